/*
 * Runs the SDK the way a game would, inside a Robolectric activity. It initializes SYSDK with a
 * listener that prints each callback, and starts a local SdkServer on the port from server_url. It
 * then drives login, certification, role upload, payment, account switch, logout and exit through
 * getThirdApi(). HTTP results are posted back to the main looper, so settle() follows each step
 * whose result comes from the server or a dialog.
 */
package com.pelmetia.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.pelmetia.sdk.R;
import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.open.ISYApi;
import com.pelmetia.sdk.open.ISdkResultListener;
import com.pelmetia.sdk.open.SYSDK;
import com.pelmetia.sdk.server.SdkServer;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * 示例：游戏一方的接入，Robolectric作宿主，运行：mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The proxy answers every ISdkResultListener method by printing its name and arguments;
        // returning null is fine because all of that interface's methods return void.
        ISdkResultListener listener = (ISdkResultListener) Proxy.newProxyInstance(
                ISdkResultListener.class.getClassLoader(), new Class<?>[]{ISdkResultListener.class}, (proxy, method, args) -> {
                    System.out.println("游戏收到: " + method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        SYSDK.getInstance().init(activity, listener);
        // 服务端替身运行在配置的地址上
        URI serverUrl = URI.create(ConfigInfo.getInstance().getConfigInfo().getProperty("server_url"));
        // Must come after init, because server_url is only loaded from assets there; the server
        // listens on that URL's port so SDK requests reach it.
        SdkServer server = new SdkServer(serverUrl.getPort());
        ISYApi api = SYSDK.getInstance().getThirdApi();

        api.login(activity);
        settle();
        // Login is expected to open the certification dialog, whose fields are then filled and
        // submitted like a player would.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sy_certification_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.sy_certification_number)).setText("11010119900307123X");
        dialog.findViewById(R.id.sy_certification_submit).performClick();
        settle();
        System.out.println("服务端实名记录: " + server.certifications);

        api.submitRoleInfo(new SYRoleInfo("勇者", "role1", "10", "1200", "s1", "一区"), activity);
        api.pay(new SYOrderInfo("order1", "cp1", "s1", "6", "role1", "ext"), activity);
        api.switchAccount(activity);
        api.login(activity);
        settle();
        api.logout(activity);
        api.exit(activity);
        // exit() shows an AlertDialog, and only its positive button reports the exit to the
        // listener.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        server.stop();
    }

    /**
     * Waits about half a second: 50 rounds of a 10 ms sleep, each followed by running the
     * main-looper messages, so results posted late by HTTP worker threads still get delivered.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
