/*
 * Receives the outcome of HttpUtils.doPost, which calls either method on the main thread.
 */
package com.pelmetia.sdk.core.http;

/**
 * 请求结果，在主线程回调
 */
public interface HttpCallBack {
    void doSucess(String response);

    void doFailure(String error, int code);
}
