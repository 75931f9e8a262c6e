package com.selrivia.woaiphonics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;

import app.config2.ApiUrls;
import app.widget.dialog.BuyHintDialog;
import app.widget.dialog.LoginDialog;

import com.blankj.utilcode.util.SPUtils;
import com.selrivia.woaiphonics.activity.MainTabActivity;
import com.selrivia.woaiphonics.activity.RechargeActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 5, membership purchase: RechargeActivity from the member gate, the buy hint, the plan request and both pay
 * types, each as far as the blank literals (GAPS §5) let it run.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /** "path answer" of every API request the app made since {@link #recordRequests()}. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer relay;

    @After
    public void finish() {
        AppRun.until("plan answers", () -> !loading()); // they land in this test, not the next
        if (relay != null) relay.stop(0);
    }

    /** First visit: the hint shows and is recorded; closing it reaches Color.parseColor("") (showBuyHintDialog's
     *  dismiss listener), later visits reach it in onCreate. Both throw on the main looper. */
    @Test
    public void buyHintOnFirstVisitThenBlankColourStopsTheScreen() {
        MainTabActivity main = startLoggedIn();
        RechargeActivity recharge = openFromGate(main);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof BuyHintDialog && hint.isShowing());
        assertTrue(SPUtils.getInstance().getBoolean("SHOW_BUY_HINT_DIALOG"));
        assertEquals(129600000L, SPUtils.getInstance().getLong("SP_TIME_CUR_DURATION"));
        hint.findViewById(R.id.confirm_btn).performClick();
        stopsAt(assertThrows(StringIndexOutOfBoundsException.class, () -> AppRun.idle(50)), "onDismiss");
        assertEquals("", recharge.priceTv.getText().toString());

        main.findViewById(R.id.rlyt_letter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_protocol_confirm_btn).performClick();
        stopsAt(assertThrows(StringIndexOutOfBoundsException.class, () -> AppRun.next(main, RechargeActivity.class)), "onCreate");
    }

    /** memberconfig/list reaches the server and its plans come back; the row loop stops at (int) bean.get(""). */
    @Test
    public void planRequestReachesServerButBlankKeyLeavesNoRows() throws Exception {
        MainTabActivity main = startLoggedIn();
        recordRequests();
        RechargeActivity recharge = openFromGate(main);
        AppRun.until("plan answer", () -> !requests.isEmpty() && !loading());
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("memberconfig/list "));
        assertNull(recharge.rechargeAdapter);
        assertNull(recharge.mCountDownTimerSupport);
        assertEquals(0, recharge.rvRecharge.getChildCount());
    }

    /** WeChat (the default): WeChat missing shows LoginDialog; with WeChat there, fetchWechatOrder returns at the
     *  missing plan list (rechargeAdapter == null): no wxpay/order. */
    @Test
    public void wechatPayStopsBeforeTheOrder() throws Exception {
        MainTabActivity main = startLoggedIn();
        RechargeActivity recharge = openFromGate(main);
        recordRequests();
        recharge.btnPay.performClick();
        Dialog missing = ShadowDialog.getLatestDialog();
        assertTrue(missing instanceof LoginDialog && missing.isShowing());
        assertTrue(AppRun.texts(missing.getWindow().getDecorView()).contains("请安装微信客户端"));
        missing.findViewById(R.id.confirm_btn).performClick();
        assertFalse(missing.isShowing());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        int dialogs = ShadowDialog.getShownDialogs().size();
        recharge.btnPay.performClick();
        AppRun.idle(300);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(requests.toString(), requests.isEmpty());
    }

    /** Alipay: selected, then fetchAlipayOrder returns at rechargeAdapter == null: no alipay/order, nothing shown. */
    @Test
    public void alipayStopsBeforeTheOrder() throws Exception {
        MainTabActivity main = startLoggedIn();
        RechargeActivity recharge = openFromGate(main);
        recordRequests();
        recharge.findViewById(R.id.rlyt_alipay).performClick();
        assertEquals(1, recharge.mPayType);
        assertEquals(R.drawable.ic_pay_balance_selected, shadowOf(recharge.ivalipay.getDrawable()).getCreatedFromResId());
        int dialogs = ShadowDialog.getShownDialogs().size();
        recharge.btnPay.performClick();
        AppRun.idle(300);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(requests.toString(), requests.isEmpty());
    }

    // The exception came from Color.parseColor called by the named method of RechargeActivity (or its listener).
    private static void stopsAt(Throwable error, String method) {
        StackTraceElement[] at = error.getStackTrace();
        int i = 0;
        while (!at[i].getClassName().startsWith(RechargeActivity.class.getName())) i++;
        assertEquals("parseColor", at[i - 1].getMethodName());
        assertEquals(method, at[i].getMethodName());
    }

    // A screen's loading dialog still shows: a plan answer is still to come.
    private static boolean loading() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    // A user made by the server's users/login (INVALID), saved in the app's own store, then the app's start.
    private static MainTabActivity startLoggedIn() {
        AppRun.login(false);
        return AppRun.start();
    }

    // The home menu's member gate (an INVALID user taps the letters) and its recharge prompt's confirm.
    private static RechargeActivity openFromGate(MainTabActivity main) {
        main.findViewById(R.id.rlyt_letter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_protocol_confirm_btn).performClick();
        return AppRun.next(main, RechargeActivity.class);
    }

    // Points the app's API base at a loopback relay that records each request and the server's answer.
    private void recordRequests() throws Exception {
        String target = AppRun.server.baseUrl();
        relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        relay.createContext("/api/", ex -> {
            String rest = ex.getRequestURI().toString().substring("/api/".length());
            HttpURLConnection c = (HttpURLConnection) new URL(target + rest).openConnection();
            byte[] body;
            try (InputStream in = c.getInputStream()) {
                body = in.readAllBytes();
            }
            requests.add(ex.getRequestURI().getPath().substring(5) + " " + new String(body, "UTF-8"));
            ex.sendResponseHeaders(c.getResponseCode(), body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        relay.start();
        ApiUrls.baseUrl = "http://127.0.0.1:" + relay.getAddress().getPort() + "/api/";
    }
}
