/*
 * Drives SYSDK and ThirdApi through a Robolectric activity, against a new local SdkServer in each
 * test and the channel class, and records every listener callback as a string in events. Channel
 * init and results posted by HttpUtils wait on the main looper, which idle() runs. HTTP calls run
 * on worker threads, so await() polls until their results arrive. init() must run first, because
 * it rewrites server_url after SYSDK.init so requests reach this test's server.
 */
package com.pelmetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.kyzh.sdk2.init.KyzhLib;
import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.core.model.manage.UserInfoManage;
import com.pelmetia.sdk.open.CallBack;
import com.pelmetia.sdk.open.ISYApi;
import com.pelmetia.sdk.open.ISdkResultListener;
import com.pelmetia.sdk.open.SYSDK;
import com.pelmetia.sdk.qudao.LoginInfo;
import com.pelmetia.sdk.server.SdkServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 各功能经SYSDK.init和ThirdApi调用，渠道为KyzhLib替身，服务端为本机的SdkServer替身
 */
@RunWith(RobolectricTestRunner.class)
public class SYSDKTest {
    /**
     * Each entry is the method name followed by :arg per argument, and an SYUserInfo contributes
     * only its token. For example, a call with cp1 and an empty message records onPayFailed:cp1:.
     */
    private final List<String> events = new ArrayList<>();
    private final ISdkResultListener listener = (ISdkResultListener) Proxy.newProxyInstance(
            ISdkResultListener.class.getClassLoader(), new Class<?>[]{ISdkResultListener.class}, (proxy, method, args) -> {
                StringBuilder event = new StringBuilder(method.getName());
                for (Object arg : args == null ? new Object[0] : args) {
                    event.append(':').append(arg instanceof SYUserInfo ? ((SYUserInfo) arg).getToken() : arg);
                }
                events.add(event.toString());
                return null;
            });
    private SdkServer server;
    private Activity activity;

    /**
     * The server is started with port 0, and init() reads the port actually used back through
     * getPort().
     */
    @Before
    public void setUp() throws Exception {
        server = new SdkServer(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The channel class keeps these switches in static fields, and TEST_MODE is static too, so
        // they are reset here to keep one test's settings from leaking into the next.
        KyzhLib.paid = false;
        KyzhLib.loginError = null;
        SDKConfing.TEST_MODE = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 初始化，渠道初始化在主线程消息中完成 */
    private ISYApi init() {
        SYSDK.getInstance().init(activity, listener);
        // Replaces the server_url loaded from assets; the trailing slash lets HttpUtils append
        // paths like sdk/login directly.
        ConfigInfo.getInstance().getConfigInfo().setProperty("server_url", "http://localhost:" + server.getPort() + "/");
        return SYSDK.getInstance().getThirdApi();
    }

    private String loggedIn() throws Exception {
        ISYApi api = init();
        // Runs the channel init posted to the main looper before logging in.
        idle();
        api.login(activity);
        // Login goes through the server on a worker thread, so this waits for the first listener
        // event and then returns the token the SDK stored.
        await(() -> !events.isEmpty());
        return UserInfoManage.getInstance().getToken();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(BooleanSupplier done) throws Exception {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, running main-looper
        // messages each round; the final assert fails the test if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Here login comes before idle(), so the channel init has not run yet. The test expects the
     * listener to reach CallBack only after that init, and exactly one login with one server
     * token.
     */
    @Test
    public void initHandsListenerToCallBackAndLogsInOnceWhenLoginCameFirst() throws Exception {
        ISYApi api = init();
        api.login(activity);
        // Until the posted channel init runs, CallBack has no listener.
        assertNull(SYSDK.getInstance().getCallBack().SDKListener);
        await(() -> !events.isEmpty());
        assertSame(listener, SYSDK.getInstance().getCallBack().SDKListener);
        // The extra wait gives a duplicate login time to appear as a second event or a second
        // server token.
        Thread.sleep(300);
        idle();
        assertEquals(List.of("onLoginSuccess:" + UserInfoManage.getInstance().getToken()), events);
        assertEquals(1, server.tokens.size());
    }

    @Test
    public void loginTradesChannelTokenForServerTokenAndStartsCertification() throws Exception {
        String token = loggedIn();
        assertEquals(List.of("onLoginSuccess:" + token), events);
        String channelToken = server.tokens.get(token);
        // The token given to the game must differ from the channel token the server recorded for
        // it, and that channel token must not be empty.
        assertFalse(token.equals(channelToken) || channelToken.isEmpty());
        // A successful login is expected to open the certification dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedOrUnreachableLoginFailsThenLogsOut() throws Exception {
        ISYApi api = init();
        idle();
        LoginInfo noToken = new LoginInfo();
        // An empty channel token sent with a success code must fail with the missing-token
        // message, then report logout and leave no token.
        noToken.setToken("");
        SYSDK.getInstance().getCallBack().login(noToken, CallBack.CODE_SUCCESS);
        await(() -> events.size() == 2);
        assertEquals(List.of("onLoginFailed:缺少token", "onLogoutSuccess"), events);
        assertNull(UserInfoManage.getInstance().getToken());

        events.clear();
        // With the server stopped, the request cannot connect, which is expected to show as the
        // generic login failure followed by logout.
        server.stop();
        api.login(activity);
        await(() -> events.size() == 2);
        assertEquals(List.of("onLoginFailed:登录失败", "onLogoutSuccess"), events);
        assertNull(UserInfoManage.getInstance().getToken());

        events.clear();
        // A channel-side login error is expected to reach the game with the channel's own message.
        KyzhLib.loginError = "取消登录";
        api.login(activity);
        await(() -> !events.isEmpty());
        assertEquals(List.of("onLoginFailed:取消登录"), events);
    }

    @Test
    public void certificationPostsFilledFieldsAndClosesOnceServerRecordsThem() throws Exception {
        String token = loggedIn();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.sy_certification_name);
        EditText number = dialog.findViewById(R.id.sy_certification_number);
        View submit = dialog.findViewById(R.id.sy_certification_submit);
        name.setText("张三");
        // With the ID number empty, the check is local, so the toast appears at once without any
        // request.
        submit.performClick();
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());

        number.setText("12345");
        submit.performClick();
        // A short number reaches the server, whose rejection text is shown as a toast while the
        // dialog stays open.
        await(() -> "姓名或身份证号无效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        number.setText("11010119900307123X");
        submit.performClick();
        await(() -> !dialog.isShowing());
        // The server is expected to store the name and number joined by / under the session token.
        assertEquals("张三/11010119900307123X", server.certifications.get(token));
    }

    @Test
    public void switchAccountReportsLogoutOrTradesTokenThroughServer() throws Exception {
        ISYApi api = init();
        idle();
        // With no login done, switchAccount is expected to report only a logout, right away.
        api.switchAccount(activity);
        assertEquals(List.of("onLogoutSuccess"), events);

        events.clear();
        CallBack callBack = SYSDK.getInstance().getCallBack();
        // Calling CallBack directly plays the channel's switch result; the server should map the
        // new session token to uid1.
        callBack.switchAccount(new SYUserInfo("uid1", "channelToken"), CallBack.CODE_SUCCESS);
        await(() -> !events.isEmpty());
        String token = UserInfoManage.getInstance().getToken();
        assertEquals(List.of("onSwitchAccountSuccess:" + token), events);
        assertEquals("uid1", server.tokens.get(token));

        events.clear();
        // An empty user id must fail with the missing-fields message and then report logout.
        callBack.switchAccount(new SYUserInfo("", "channelToken"), CallBack.CODE_SUCCESS);
        await(() -> events.size() == 2);
        assertEquals(List.of("onSwitchAccountFailed:缺少user_id或token", "onLogoutSuccess"), events);
    }

    @Test
    public void logoutClosesCertificationAndTestFloatAndClearsToken() throws Exception {
        // Set before init so SYSDK shows the float.
        SDKConfing.TEST_MODE = true;
        loggedIn();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame holds only the test float.
        assertEquals(1, content.getChildCount());
        events.clear();
        SYSDK.getInstance().getThirdApi().logout(activity);
        // Logout reports at once, without idle(), and must also dismiss the certification dialog
        // and remove the float.
        assertEquals(List.of("onLogoutSuccess"), events);
        assertNull(UserInfoManage.getInstance().getToken());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void exitReportsOnlyOnConfirm() {
        ISYApi api = init();
        idle();
        UserInfoManage.getInstance().setToken("token");
        api.exit(activity);
        // Cancelling exit must neither notify the game nor clear the token.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(events.isEmpty());
        assertEquals("token", UserInfoManage.getInstance().getToken());

        api.exit(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("onExitSuccess"), events);
        assertNull(UserInfoManage.getInstance().getToken());
    }

    @Test
    public void payFailsUnpaidAndSucceedsOncePaid() {
        ISYApi api = init();
        idle();
        SYOrderInfo order = new SYOrderInfo("order1", "cp1", "s1", "6", "role1", "ext1");
        // While unpaid, the first pay fails with cp1 and an empty message. After paid is set, the
        // second succeeds with order id, CP order id and extra text.
        api.pay(order, activity);
        KyzhLib.paid = true;
        api.pay(order, activity);
        idle();
        assertEquals(List.of("onPayFailed:cp1:", "onPaySuccess:order1:cp1:ext1"), events);
    }

    @Test
    public void submitRoleInfoNeedsRoleAndServerIds() {
        ISYApi api = init();
        idle();
        // Role upload is reported at once: success with both ids, one failure message when they
        // are empty, and a different error for a null role.
        api.submitRoleInfo(new SYRoleInfo("name", "r1", "10", "999", "s1", "server"), activity);
        api.submitRoleInfo(new SYRoleInfo("name", "", "10", "999", "", "server"), activity);
        api.submitRoleInfo(null, activity);
        assertEquals(List.of("onSetRoleInfoSuccess", "onSetRoleInfoFailed:上传角色信息失败",
                "onSetRoleInfoFailed:上传角色信息出错"), events);
    }

    @Test
    public void channelEventsReportLogoutAndSubAccountLogsInWithItsToken() throws Exception {
        ISYApi api = init();
        idle();
        // Invokes the listener the SDK registered with the channel during init. The test expects a
        // logout event, and the next login to use subToken as its channel token.
        KyzhLib.changeSmallListener.success("subToken", "subUid");
        api.login(activity);
        await(() -> events.size() == 2);
        String token = UserInfoManage.getInstance().getToken();
        assertEquals(List.of("onLogoutSuccess", "onLoginSuccess:" + token), events);
        assertEquals("subToken", server.tokens.get(token));

        events.clear();
        // Both remaining channel listeners are expected to report a logout immediately.
        KyzhLib.changeAmountListener.success();
        KyzhLib.logoffListener.success();
        assertEquals(List.of("onLogoutSuccess", "onLogoutSuccess"), events);
    }
}
