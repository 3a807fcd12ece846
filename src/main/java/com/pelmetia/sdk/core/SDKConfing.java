package com.pelmetia.sdk.core;

/**
 * SDK设置与服务端接口路径，服务端地址见ConfigInfo的server_url
 */
public class SDKConfing {
    /**
     * 测试模式，显示悬浮窗，须在初始化前设置
     */
    public static boolean TEST_MODE = false;
    /**
     * 登录与切换账号
     */
    public static final String LOGIN = "sdk/login";
    /**
     * 实名认证
     */
    public static final String CERTIFICATION = "sdk/certification";
}
