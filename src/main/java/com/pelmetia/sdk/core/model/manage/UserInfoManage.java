/*
 * One shared instance holds the current session token. clear() resets it to null, the state the
 * tests expect after logout, failed login or exit.
 */
package com.pelmetia.sdk.core.model.manage;

/**
 * 当前用户的token，保存在内存中
 */
public class UserInfoManage {
    private static final UserInfoManage instance = new UserInfoManage();

    private String token;

    public static UserInfoManage getInstance() {
        return instance;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void clear() {
        token = null;
    }
}
