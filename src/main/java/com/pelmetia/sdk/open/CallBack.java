/*
 * Receives the results that the channel integration reports and passes them on to the integrator's
 * ISdkResultListener. Login and account-switch successes are not forwarded directly: the channel
 * token is posted to the SDKConfing.LOGIN endpoint, and only a server reply with code 200 stores
 * the server's token in UserInfoManage and notifies the listener. Any failure notifies the
 * listener and then logs out of the channel. The initSdk callback must arrive before any other,
 * because it is what fills thirdApi and SDKListener from SYSDK. Logout and exit both end by
 * clearing UserInfoManage.
 */
package com.pelmetia.sdk.open;

import com.pelmetia.sdk.certification.SYCertification;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.core.http.HttpCallBack;
import com.pelmetia.sdk.core.http.HttpUtils;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.core.model.manage.UserInfoManage;
import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.flaot.FloatUtils;
import com.pelmetia.sdk.qudao.LoginInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallBack implements ICallBack {
    private static final String TAG = "CallBack";
    /**
     * 成功
     */
    public static final int CODE_SUCCESS = 1;
    /**
     * 失败
     */
    public static final int CODE_FAILURE = 2;
    /**
     * 取消
     */
    public static final int CODE_CANCEL = 3;
    /**
     * 其他
     */
    public static final int CODE_OTHER = 4;

    /**
     * 接入方回调监听
     */
    public ISdkResultListener SDKListener;

    /**
     * Channel API taken from SYSDK in setThirdParam; it is used only to log out of the channel
     * after a failed server verification.
     */
    private ISYApi thirdApi;

    /**
     * 初始化回调
     */
    @Override
    public void initSdk(String object, int code) {
        // Binds thirdApi and SDKListener whatever object and code say, so an init failure binds
        // them too. Every other callback dereferences SDKListener, so none may run before this
        // one.
        setThirdParam();
    }

    @Override
    public void login(Object object, int code) {
        // On success the object must be a LoginInfo. A success with a null object makes no
        // listener call at all. On failure the object is read as the message string.
        if (code == CODE_SUCCESS) {
            if (object != null) {
                LoginInfo userInfo = (LoginInfo) object;
                postLogin(userInfo);
            }
        } else {
            SDKListener.onLoginFailed((String) object);
        }

    }

    @Override
    public void logout(String object, int code) {
        if (code == CODE_SUCCESS) {
            // Stops certification before the listener is told, and the float window is hidden only
            // in test mode. Channel account changes and deregistration from ThirdApi also arrive
            // through this success branch.
            SYCertification.getInstance().stopCertification(SYSDK.getInstance().getActivity());
            if (SDKConfing.TEST_MODE){
                FloatUtils.getInstance().hideFloat();
            }
            SDKListener.onLogoutSuccess();
            // Runs after the listener call, so the stored token is still readable inside
            // onLogoutSuccess.
            selfExit();
        } else {
            SDKListener.onLogoutFailed(object);
        }
    }

    @Override
    public void exit(String object, int code) {
        if (code == CODE_SUCCESS) {
            SDKListener.onExitSuccess();
            selfExit();
        } else {
            SDKListener.onExitFailed(object);
        }
    }

    /**
     * 切换账户回调
     */
    @Override
    public void switchAccount(Object object, int code) {
        if (code == CODE_SUCCESS) {
            // A null object is passed on, and postSwitchAccount only logs it, so the listener
            // hears nothing.
            SYUserInfo userInfo = (SYUserInfo) object;
            postSwitchAccount(userInfo);
        } else {
            SDKListener.onSwitchAccountFailed((String) object);
        }
    }

    @Override
    public void pay(int code, String... objects) {
        // At least three entries are required, read by position as outOrderId, orderId and ext.
        // Fewer entries throw ArrayIndexOutOfBoundsException.
        String outOrderId = objects[0];
        String orderId = objects[1];
        String ext = objects[2];
        if (code == CODE_SUCCESS) {
            SDKListener.onPaySuccess(outOrderId, orderId, ext);
        } else {
            // Failure reports only objects[1] with an empty message.
            SDKListener.onPayFailed(orderId, "");
        }
    }

    @Override
    public void submitRoleInfo(String object, int code) {
        if (code == CODE_SUCCESS) {
            SDKListener.onSetRoleInfoSuccess();
        } else {
            SDKListener.onSetRoleInfoFailed(object);
        }
    }

    /**
     * Float window results are ignored.
     */
    @Override
    public void showFloatWindow(String object, int code) {
    }

    private void postLogin(LoginInfo userInfo) {
        if (userInfo == null) {
            LogUtils.e(TAG, "loginSYUserInfo null");
            return;
        }
        /**
         * 登录渠道
         */
        UserInfoManage mUserInfo = UserInfoManage.getInstance();
        // The channel token is stored before the request. It is replaced only on a 200 reply, so
        // after a failure the channel token stays stored.
        mUserInfo.setToken(userInfo.getToken());

        Map<String, String> map = new HashMap<>();
        map.put("token", userInfo.getToken());
        // The map is replaced by what getRequestParamString returns for the "login" action. Only
        // that returned map is posted.
        map = HttpUtils.getRequestParamString(map, "login");
        HttpUtils.doPost(SDKConfing.LOGIN, map,
                new HttpCallBack() {
                    @Override
                    public void doSucess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONObject datas = json.optJSONObject("data");
                            int code = json.optInt("code");
                            // Only code 200 counts as success. Any other code reports the server's
                            // "info" text as the failure message.
                            if (code == 200) {
                                String token = datas.optString("val");
                                LogUtils.i(TAG, "login token received");
                                UserInfoManage mUserInfo = UserInfoManage.getInstance();
                                mUserInfo.setToken(token);
                                /**
                                 * 设置实名认证
                                 */
                                SYCertification.getInstance().startCertification(SYSDK.getInstance().getActivity(), token, false);

                                // The integrator gets the server-issued token from data.val, not
                                // the channel token.
                                SDKListener.onLoginSuccess(token);
                            } else {
                                String msg = json.optString("info");
                                postFailure(msg);
                                LogUtils.i(TAG, "login请求失败：code:" + code + "__msg:" + msg);
                            }
                        } catch (JSONException e) {
                            LogUtils.e(TAG, "login数据解析错误", e);
                            postFailure("登录失败");
                        }
                    }

                    @Override
                    public void doFailure(String error, int code) {
                        LogUtils.e(TAG, "login_" + error);
                        postFailure("登录失败");
                    }

                    // Used by all three failure paths. ThirdApi.logout reports a logout success
                    // back into logout(), so a failed login is followed by onLogoutSuccess and
                    // cleared user info.
                    private void postFailure(String error) {
                        SDKListener.onLoginFailed(error);
                        thirdApi.logout(SYSDK.getInstance().getActivity());
                    }
                }, "login");
    }

    /**
     * Same endpoint as login, but it also sends user_id and is tagged "switchAccount".
     */
    private void postSwitchAccount(SYUserInfo userInfo) {
        if (userInfo == null) {
            LogUtils.e(TAG, "switchAccountSYUserInfo null");
            return;
        }
        UserInfoManage mUserInfo = UserInfoManage.getInstance();
        mUserInfo.setToken(userInfo.getToken());
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userInfo.getUid());
        params.put("token", userInfo.getToken());
        params = HttpUtils.getRequestParamString(params, "switchAccount");
        HttpUtils.doPost(SDKConfing.LOGIN, params,
                new HttpCallBack() {
                    @Override
                    public void doSucess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONObject datas = json.optJSONObject("data");
                            int code = json.optInt("code");
                            if (code == 200) {
                                String token = datas.optString("val");
                                LogUtils.i(TAG, "switchAccount token received");
                                UserInfoManage mUserInfo = UserInfoManage.getInstance();
                                mUserInfo.setToken(token);
                                // The listener's SYUserInfo is built from an empty string and the
                                // server token. The uid that was sent is not carried over.
                                SYUserInfo syUserInfo = new SYUserInfo("", token);
                                SDKListener.onSwitchAccountSuccess(syUserInfo);
                            } else {
                                String msg = json.optString("info");
                                postFailure(msg);
                                LogUtils.i(TAG, "switchAccount请求失败：code:" + code + "__msg:" + msg);
                            }
                        } catch (JSONException e) {
                            LogUtils.e(TAG, "switchAccount数据解析错误", e);
                            postFailure("切换账户失败");
                        }
                    }

                    @Override
                    public void doFailure(String error, int code) {
                        LogUtils.e(TAG, "switchAccount_" + error);
                        postFailure("切换账户失败");
                    }

                    private void postFailure(String error) {
                        SDKListener.onSwitchAccountFailed(error);
                        thirdApi.logout(SYSDK.getInstance().getActivity());
                    }
                }, "switchAccount");

    }

    private void selfExit() {
        // After logout or exit, UserInfoManage no longer holds a token.
        UserInfoManage.getInstance().clear();
    }

    private void setThirdParam() {
        thirdApi = SYSDK.getInstance().getThirdApi();
        SDKListener = SYSDK.getInstance().getSDKListener();
    }
}
