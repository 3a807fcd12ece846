/*
 * Adapts KyzhLib to the ISYApi interface and funnels every result into SYSDK's CallBack as
 * CODE_SUCCESS or CODE_FAILURE. Init splits the comma-separated "channel_param" config into app
 * id, login key and pay key. Only after a successful init does it register KyzhLib's
 * account-change listeners. A login requested before init sets autoLogin and starts init, and the
 * init success handler then logs in once. A sub-account switch inside the channel caches its
 * credentials, sets isSwitch and reports a logout, so the next login call replays those
 * credentials without opening the channel login. The lifecycle hooks do nothing.
 */
package com.pelmetia.sdk.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;
import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.open.CallBack;
import com.pelmetia.sdk.open.ISYApi;
import com.pelmetia.sdk.open.SYSDK;
import com.pelmetia.sdk.qudao.LoginInfo;

/**
 * ThirdApi封装
 */
public class ThirdApi implements ISYApi {

    private static final String TAG = "dianfengsdk";

    /**
     * This is set when login is called before init has finished, so the init success handler then
     * logs in once.
     */
    private boolean autoLogin;
    /**
     * Set only by the init success handler; login checks it to choose between logging in and
     * starting init.
     */
    private boolean initSuccess;
    private boolean isShowLog = true;
    /**
     * Set by a sub-account switch and cleared by the login call that replays loginInfo.
     */
    private boolean isSwitch;
    /**
     * Token and uid from the most recent channel login or sub-account switch.
     */
    private LoginInfo loginInfo;

    private String app_id;
    private String login_key;
    private String pay_key;

    /**
     * SYSDK must hold an activity, because the log line dereferences it.
     */
    private Activity getActivity() {
        Activity activity = SYSDK.getInstance().getActivity();
        showLog("activity:" + activity.getClass().getName());
        return activity;
    }

    /**
     * 将渠道接入商传的参数通过,分割成数组
     *
     * @return String[]
     */
    private String[] getParams() {
        // String.valueOf turns a missing key into "null". "a,b,c" splits to ["a","b","c"] with no
        // trimming, and initSdk reads indexes 0 to 2, so fewer than three entries throws
        // ArrayIndexOutOfBoundsException.
        String channelParam = String.valueOf(ConfigInfo.getInstance().getConfigInfo().get("channel_param"));
        showLog("third api param:" + channelParam);
        return channelParam.split(",");
    }

    private void showLog(String msg) {
        if (isShowLog)
            Log.d(TAG, msg);
    }

    /**
     * 初始化回调到SDK接入方
     */
    @Override
    public void initSdk(Context appContext) {


        showLog("调用初始化");
        app_id = getParams()[0];
        login_key = getParams()[1];
        pay_key = getParams()[2];
        // Init uses the current activity rather than appContext; the two true flags are passed
        // through as they are.
        KyzhLib.init(getActivity(), app_id, login_key, pay_key, true, true, new InitListener() {
            @Override
            public void success() {
                showLog("初始化成功");
                initSuccess = true;
                // The listeners are registered only here, so no account-change events are reported
                // before a successful init.
                setListener();
                SYSDK.getInstance().getCallBack().initSdk("初始化成功", CallBack.CODE_SUCCESS);
                if (autoLogin) {
                    // Cleared before login runs, so a deferred login is replayed once.
                    autoLogin = false;
                    login(getActivity());
                }
            }

            @Override
            public void error() {
                showLog("初始化失败");
                // autoLogin stays set after an error, and only a later init success clears it.
                SYSDK.getInstance().getCallBack().initSdk("初始化失败", CallBack.CODE_FAILURE);
            }
        });
    }

    private void setListener() {
        // A channel account change is reported as a logout success. CallBack then clears the user
        // info and calls onLogoutSuccess.
        KyzhLib.setChangeAmountListener(new LogoutListener() {
            @Override
            public void success() {
                showLog("切换账号");
                SYSDK.getInstance().getCallBack().logout("切换账号", CallBack.CODE_SUCCESS);
            }

            @Override
            public void error(String msg) {
                showLog("切换账号失败,msg:" + msg);
                SYSDK.getInstance().getCallBack().logout("切换账号", CallBack.CODE_FAILURE);
            }
        });
        KyzhLib.setChangeSmallListener(new AccountListener() {
            @Override
            public void success(String token, String uid) {
                showLog("小号切换,uid:" + uid);
                // The switch is reported as a logout. The integrator's next login call is answered
                // from loginInfo through the isSwitch branch.
                isSwitch = true;

                loginInfo = new LoginInfo();
                loginInfo.setUid(uid);
                loginInfo.setToken(token);

                SYSDK.getInstance().getCallBack().logout("小号切换", CallBack.CODE_SUCCESS);
            }

            @Override
            public void error(String msg) {
                showLog("小号切换失败,msg:" + msg);
                SYSDK.getInstance().getCallBack().logout("小号切换失败", CallBack.CODE_FAILURE);
            }
        });
        // Channel deregistration is also reported through the logout callback.
        KyzhLib.LogoffAmount(new GuestLoginListener() {
            @Override
            public void success() {
                showLog("注销");
                SYSDK.getInstance().getCallBack().logout("注销", CallBack.CODE_SUCCESS);
            }

            @Override
            public void error(String s) {
                showLog("注销失败,msg:" + s);
                SYSDK.getInstance().getCallBack().logout("注销失败", CallBack.CODE_FAILURE);
            }
        });
    }

    /**
     * 登录成功后，务必回调到SYSDK.getInstance().getCallBack().login()方法
     */
    @Override
    public void login(Activity context) {
        showLog("调用登录");
        if (initSuccess) {
            // Replays the cached credentials without opening the KyzhLib login. isSwitch is reset
            // afterwards, so only one login is replayed.
            if (isSwitch & loginInfo != null) {
                loginSuccess(loginInfo);
                isSwitch = false;
            } else {
                KyzhLib.startLogin(new AccountListener() {
                    @Override
                    public void success(String token, String uid) {
                        // Logs the uid through Log.e, bypassing the isShowLog switch.
                        Log.e("success: ", uid);
                        loginInfo = new LoginInfo();
                        loginInfo.setUid(uid);
                        loginInfo.setToken(token);
                        loginSuccess(loginInfo);
                    }

                    @Override
                    public void error(String msg) {
                        showLog("登录失败,msg:" + msg);
                        SYSDK.getInstance().getCallBack().login(msg, CallBack.CODE_FAILURE);
                    }
                });
            }
        } else {
            // Each login call made before init succeeds starts another init; the init success
            // handler calls login again.
            autoLogin = true;//是否自动登录
            initSdk(getActivity());
        }
    }

    private void loginSuccess(LoginInfo loginInfo) {
        showLog("登录成功");
        // CallBack.login then sends the token for server verification before the integrator is
        // notified.
        SYSDK.getInstance().getCallBack().login(loginInfo, CallBack.CODE_SUCCESS);
    }


    /**
     * 切换账号
     */
    @Override
    public void switchAccount(Activity context) {
        /**
         * 这里则直接登出即可
         */
        showLog("调用切换账号");
        // KyzhLib is not called; reporting a logout success makes CallBack clear the user info and
        // call onLogoutSuccess.
        SYSDK.getInstance().getCallBack().logout("切换账号", CallBack.CODE_SUCCESS);
    }

    @Override
    public void showFloatWindow(Activity activity) {

    }

    /**
     * 登出成功后，务必回调到SYSDK.getInstance().getCallBack().logout()方法
     */
    @Override
    public void logout(Activity context) {
        showLog("调用注销");
        // Also reports success without calling KyzhLib. CallBack's login failure path calls this,
        // so those failures end in onLogoutSuccess.
        SYSDK.getInstance().getCallBack().logout("注销", CallBack.CODE_SUCCESS);
    }


    /**
     * 退出成功后，务必回调到SYSDK.getInstance().getCallBack().exit()方法
     */
    @Override
    public void exit(Activity context) {
        showLog("调用退出");
        new AlertDialog.Builder(getActivity()).setMessage("退出游戏？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SYSDK.getInstance().getCallBack().exit("退出", CallBack.CODE_SUCCESS);
                    }
                }).create().show();
    }

    @Override
    public void pay(final SYOrderInfo payOrderInfo, Activity context) {
        // toString runs before the try, so a null order throws here and no failure is reported.
        showLog("调用支付," + payOrderInfo.toString());
        try {
            final String cpOrderId = payOrderInfo.getCpOrderId();
            final String serverId = payOrderInfo.getServerId();
            final String amount = payOrderInfo.getMoney();
            final String charid = payOrderInfo.getRoleId();
            final String extinfo = payOrderInfo.getExtString();
            // The channel payment starts on the UI thread. Exceptions thrown inside run are not
            // caught by this try.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //调用支付
                    KyzhLib.startPay(getActivity(), cpOrderId, serverId, amount,charid, extinfo, new PayListener() {
                        @Override
                        public void success(String orderid) {
                            showLog("支付成功,msg；" + orderid);
                            // Both outcomes send order id, cp order id and ext in that order. The
                            // channel's own order id is only logged.
                            SYSDK.getInstance().getCallBack().pay(CallBack.CODE_SUCCESS, payOrderInfo.getOrderId(), payOrderInfo.getCpOrderId(), payOrderInfo.getExtString());
                        }

                        @Override
                        public void error(String msg) {
                            showLog("支付失败,msg:" + msg);
                            SYSDK.getInstance().getCallBack().pay(CallBack.CODE_FAILURE, payOrderInfo.getOrderId(), payOrderInfo.getCpOrderId(), payOrderInfo.getExtString());
                        }
                    });
                }
            });
        } catch (Exception e) {
            showLog("创建支付订单出错,msg：" + e.getMessage());
            // Catches only errors from the getters and from posting the runnable.
            SYSDK.getInstance().getCallBack().pay(CallBack.CODE_FAILURE, payOrderInfo.getOrderId(), payOrderInfo.getCpOrderId(), payOrderInfo.getExtString());
        }
    }

    @Override
    public void submitRoleInfo(SYRoleInfo roleInfo, Activity context) {
        try {

            showLog("上传角色信息," + roleInfo.toString());
            final String roleName = roleInfo.getRoleName();
            final String charId = roleInfo.getRoleId();
            final String level = roleInfo.getRoleLevel();
            final String power = roleInfo.getFightValue();
            final String serverId = roleInfo.getServerId();
            final String serverName = roleInfo.getServerName();
            // Each role field is passed through unchanged, and the result comes back through
            // submitRoleInfo.
            KyzhLib.pushRoleInfo(roleName, charId, level, power, serverId, serverName, new GuestLoginListener() {
                @Override
                public void success() {
                    showLog("上传角色信息成功");
                    SYSDK.getInstance().getCallBack().submitRoleInfo("上传角色信息成功", CallBack.CODE_SUCCESS);
                }

                @Override
                public void error(String msg) {
                    showLog("上传角色信息失败,msg:" + msg);
                    SYSDK.getInstance().getCallBack().submitRoleInfo("上传角色信息失败", CallBack.CODE_FAILURE);
                }
            });
        } catch (Exception e) {
            // A null roleInfo throws inside the try and is reported here as a failure.
            showLog("上传角色信息出错,msg:" + e.getMessage());
            SYSDK.getInstance().getCallBack().submitRoleInfo("上传角色信息出错", CallBack.CODE_FAILURE);
        }
    }

    /**
     * The lifecycle hooks are empty, so nothing is forwarded to KyzhLib.
     */
    @Override
    public void onCreate(Activity context) {

    }

    @Override
    public void onRestart(Activity context) {

    }

    @Override
    public void onStart(Activity context) {

    }

    @Override
    public void onStop(Activity context) {

    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onDestroy(Activity context) {

    }

    @Override
    public void onBackPressed(Activity context) {

    }

    @Override
    public void onConfigurationChanged(Activity context, Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
    }


}
