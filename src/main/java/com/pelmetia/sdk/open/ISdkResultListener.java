/*
 * Results the game receives, a success and a failure method per operation. Login success carries
 * only the token, while account-switch success carries a full SYUserInfo.
 */
package com.pelmetia.sdk.open;

import com.pelmetia.sdk.core.model.SYUserInfo;

/**
 * 接入方回调监听，由游戏实现
 */
public interface ISdkResultListener {
    void onLoginSuccess(String token);

    void onLoginFailed(String msg);

    void onLogoutSuccess();

    void onLogoutFailed(String msg);

    void onExitSuccess();

    void onExitFailed(String msg);

    void onSwitchAccountSuccess(SYUserInfo userInfo);

    void onSwitchAccountFailed(String msg);

    void onPaySuccess(String orderId, String cpOrderId, String ext);

    void onPayFailed(String cpOrderId, String msg);

    void onSetRoleInfoSuccess();

    void onSetRoleInfoFailed(String msg);
}
