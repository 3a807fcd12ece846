/*
 * Operations the game calls on the SDK, in two groups. One group covers account and payment
 * actions: init, login, switch, float, logout, exit, pay and role upload. Judging by the tests,
 * these report their results through ISdkResultListener. The other group is hooks named after the
 * Activity lifecycle and result callbacks, each taking the activity.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;

/**
 * 渠道接口，由ThirdApi实现，游戏通过SYSDK.getInstance().getThirdApi()调用
 */
public interface ISYApi {
    /**
     * SYSDK.init already calls this with the activity right after creating the implementation.
     */
    void initSdk(Context appContext);

    void login(Activity context);

    void switchAccount(Activity context);

    void showFloatWindow(Activity activity);

    void logout(Activity context);

    void exit(Activity context);

    void pay(SYOrderInfo payOrderInfo, Activity context);

    void submitRoleInfo(SYRoleInfo roleInfo, Activity context);

    void onCreate(Activity context);

    void onRestart(Activity context);

    void onStart(Activity context);

    void onStop(Activity context);

    void onResume(Activity context);

    void onNewIntent(Activity context, Intent intent);

    void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

    void onPause(Activity context);

    void onDestroy(Activity context);

    void onBackPressed(Activity context);

    void onConfigurationChanged(Activity context, Configuration newConfig);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
