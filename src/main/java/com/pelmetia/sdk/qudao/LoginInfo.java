/*
 * Mutable pair of channel uid and token, of which only the token can be read back. The test builds
 * one with an empty token to reach the missing-token login failure.
 */
package com.pelmetia.sdk.qudao;

/**
 * 渠道登录信息
 */
public class LoginInfo {
    private String uid;
    private String token;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
