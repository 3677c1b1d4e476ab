package com.dorteno.hsp.samadhicomics;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorteno.hsp.samadhicomics.db.ReadHistoryDB;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.repository.ReadHistoryRepository;
import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import comics.stub.ComicsServer;

import static org.junit.Assert.fail;

/**
 * Runs each test against the API server replacement on 127.0.0.1, seeded anew before each test.
 * The app's hosts are pointed at it through the system properties it reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ComicsServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ComicsServer.start(0);
        }
    }

    @Before
    public void resetState() throws Exception {
        // Set before each test: a test class with another Robolectric configuration runs in its
        // own sandbox, with its own server.
        for (String host : new String[]{"comics.api", "comics.stats", "comics.web", "comics.pay", "comics.cdn", "comics.wxlogin"}) {
            System.setProperty(host, server.baseUrl());
        }
        server.reset();
        // The local history database belongs to the application of one test.
        clearStatic(ReadHistoryDB.class, "instance");
        clearStatic(ReadHistoryRepository.class, "instance");
    }

    /**
     * Closes every window the test left open: their views detach, so timers they run (danmu,
     * banners) stop instead of posting into the next test.
     */
    @After
    public void closeWindows() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null) {
                windows.removeView(root, true);
            }
        }
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** A repository whose API host refuses every connection, as while offline. */
    protected static SanmeiRepository offline() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Field instance = SanmeiRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object shared = instance.get(null);
        System.setProperty("comics.api", "http://127.0.0.1:" + closedPort + "/");
        instance.set(null, null);
        try {
            return SanmeiRepository.getInstance();
        } finally {
            System.setProperty("comics.api", server.baseUrl());
            instance.set(null, shared);
        }
    }

    /** Runs the main looper, letting the app's network calls come back, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** A user's tap: past the app's 500 ms click debounce, then the click and its effects. */
    protected static void tap(View view) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text of every TextView on the activity's screen, joined by " | ". */
    protected static String visibleText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collectText(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Logs the user in on the server and stores the answer as LoginActivity does. */
    protected static JSONObject loginAs(String phone, String pwd) throws Exception {
        URL url = new URL(server.baseUrl() + "login/submit?phone=" + phone + "&pwd=" + pwd);
        JSONObject user;
        try (InputStream in = url.openStream()) {
            user = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
        UserInfoBean.Editor.edit(RuntimeEnvironment.getApplication())
                .setLoginType("user")
                .setToken(user.getString("token"))
                .setLoginToken(true)
                .setId(user.getString("uid"))
                .setUuid(user.getString("uuid"))
                .setName(user.getString("nickname"))
                .setPicture(user.getString("headUrl"))
                .setSex(user.getString("sex"))
                .setStatus(user.getString("intro"))
                .setLocation(user.getString("city"))
                .setBirthday(user.getString("birthday"))
                .setPhone(user.getString("phone"))
                .commit();
        return user;
    }
}
