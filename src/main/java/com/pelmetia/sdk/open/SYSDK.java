/*
 * Shared entry point. init stores the activity and listener, loads the assets config and creates a
 * new CallBack and ThirdApi. It then shows the test float if TEST_MODE is set and starts the
 * channel init. The getters return these stored objects, which are null until init runs.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;
import android.content.Context;

import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.flaot.FloatUtils;
import com.pelmetia.sdk.third.ThirdApi;

/**
 * SDK入口，游戏调用init后通过getThirdApi()使用各功能
 */
public class SYSDK {
    private static final SYSDK instance = new SYSDK();

    /**
     * 游戏的Activity
     */
    public Context context;

    private ISdkResultListener sdkListener;
    private CallBack callBack;
    private ISYApi thirdApi;

    public static SYSDK getInstance() {
        return instance;
    }

    /**
     * 初始化，结果回调到CallBack.initSdk
     */
    public void init(Activity activity, ISdkResultListener listener) {
        context = activity;
        sdkListener = listener;
        ConfigInfo.getInstance().init(activity);
        // Each init replaces CallBack and ThirdApi, so references taken before a second init still
        // point to the old objects.
        callBack = new CallBack();
        thirdApi = new ThirdApi();
        if (SDKConfing.TEST_MODE) {
            // TEST_MODE is only read here, so it must be set before init to have any effect.
            FloatUtils.getInstance().showFloat(activity);
        }
        thirdApi.initSdk(activity);
    }

    public Activity getActivity() {
        // Casts the public context field, so any non-Activity value assigned to it makes this
        // throw ClassCastException.
        return (Activity) context;
    }

    public ISYApi getThirdApi() {
        return thirdApi;
    }

    public ISdkResultListener getSDKListener() {
        return sdkListener;
    }

    public CallBack getCallBack() {
        return callBack;
    }
}
