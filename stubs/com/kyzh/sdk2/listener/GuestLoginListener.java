// 替身：渠道SDK KyzhLib的监听接口（无仓库提供），只含本项目调用的成员
package com.kyzh.sdk2.listener;

public interface GuestLoginListener {
    void success();

    void error(String msg);
}
