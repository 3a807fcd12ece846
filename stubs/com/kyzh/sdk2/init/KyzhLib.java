// 替身：渠道SDK KyzhLib（无仓库提供），只含本项目调用的成员。
// 初始化在主线程异步应答；三个渠道监听保存在静态字段中，供示例和测试触发；支付为计费替身，默认未支付。
package com.kyzh.sdk2.init;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import java.util.UUID;

public class KyzhLib {
    /**
     * 切换账号监听
     */
    public static LogoutListener changeAmountListener;
    /**
     * 小号切换监听
     */
    public static AccountListener changeSmallListener;
    /**
     * 注销监听
     */
    public static GuestLoginListener logoffListener;
    /**
     * 是否已支付，只由测试自己设置
     */
    public static boolean paid;
    /**
     * 不为空时登录失败并给出此消息，只由测试自己设置
     */
    public static String loginError;

    public static void init(Activity activity, final String appId, final String loginKey, final String payKey,
                            boolean isLandscape, boolean showLog, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(loginKey) || TextUtils.isEmpty(payKey)) {
                    listener.error();
                } else {
                    listener.success();
                }
            }
        });
    }

    public static void setChangeAmountListener(LogoutListener listener) {
        changeAmountListener = listener;
    }

    public static void setChangeSmallListener(AccountListener listener) {
        changeSmallListener = listener;
    }

    public static void LogoffAmount(GuestLoginListener listener) {
        logoffListener = listener;
    }

    /**
     * 每次登录给出新的token和uid
     */
    public static void startLogin(AccountListener listener) {
        if (loginError != null) {
            listener.error(loginError);
            return;
        }
        listener.success(UUID.randomUUID().toString(), UUID.randomUUID().toString());
    }

    public static void startPay(Activity activity, String cpOrderId, String serverId, String money, String roleId,
                                String ext, PayListener listener) {
        if (paid) {
            listener.success(cpOrderId);
        } else {
            listener.error("未支付");
        }
    }

    public static void pushRoleInfo(String roleName, String roleId, String level, String power, String serverId,
                                    String serverName, GuestLoginListener listener) {
        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(serverId)) {
            listener.error("角色id或区服id为空");
        } else {
            listener.success();
        }
    }
}
