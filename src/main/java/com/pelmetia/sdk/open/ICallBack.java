/*
 * Channel-side result callbacks, one per operation, each with a code. Results are typed loosely as
 * Object or String, and pay takes its result strings as varargs after the code.
 */
package com.pelmetia.sdk.open;

/**
 * 渠道结果回调，由CallBack实现
 */
public interface ICallBack {
    void initSdk(String object, int code);

    void login(Object object, int code);

    void logout(String object, int code);

    void exit(String object, int code);

    void switchAccount(Object object, int code);

    void pay(int code, String... objects);

    void submitRoleInfo(String object, int code);

    void showFloatWindow(String object, int code);
}
