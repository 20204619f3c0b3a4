package com.ql.shor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.SPUtils;
import com.ql.lib.utils.AppManager;
import com.ql.shor.qlive_jpush.QLiveJPushReceiver;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.UrlManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.jpush.android.api.NotificationMessage;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import qlive.server.StubServer;

/**
 * Runs the app as Android would under Robolectric: the replacement backend on 127.0.0.1, the
 * launcher activity from the manifest, and every activity the app starts after it. As a test's
 * {@code @Rule} it stops all of it after each test.
 */
public final class AppDriver extends ExternalResource {
    public final StubServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public AppDriver() {
        // the app's own static state outlives a test within one run: start each test afresh
        SPUtils.getInstance().clear();
        MyUserInstance.instance = null;
        MyUserInstance.Companion.setConfig(null);
        MyUserInstance.Companion.setUserInfo(null);
        // ButterKnife blocks clicks until the main looper's next turn; a test that ended first left it blocked
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        try {
            server = StubServer.start(0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        System.setProperty("stubs.server", server.baseUrl());
        UrlManager.getInstance().baseUrls = new String[]{server.baseUrl(), server.baseUrl()};
    }

    /** As on any start after the first: the privacy terms were agreed to, so the splash goes straight to its countdown. */
    public AppDriver afterFirstStart() {
        SPUtils.getInstance().put("isFirst", false);
        return this;
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        for (ActivityController<? extends Activity> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        AppManager.getAppManager().finishAllActivity();
        server.stop();
    }

    /** Starts the launcher activity that the manifest names. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            started.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the splash's countdown to show, then lets its four seconds run out. */
    public void passSplash(Activity splash) {
        if (!pumpUntil(() -> splash.findViewById(R.id.tv_time).getVisibility() == View.VISIBLE, 10000)) {
            throw new AssertionError("the splash's countdown did not show");
        }
        advance(Duration.ofSeconds(4));
    }

    /** The app from its launcher icon, past the splash, to the Home it opens. */
    public QLiveHomeActivity startHome() {
        passSplash(launch());
        Activity home = followStarts();
        if (!(home instanceof QLiveHomeActivity)) throw new AssertionError(String.valueOf(home));
        return (QLiveHomeActivity) home;
    }

    /** Waits for the app to ask for an activity, then starts what it asked for; answers the last one. */
    public Activity nextStarted() {
        if (!pumpUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000)) throw new AssertionError("no activity was started");
        return followStarts();
    }

    /** Runs the main looper, letting background requests finish, until the condition holds. */
    public boolean pumpUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Lets the clock of the main looper run forward, e.g. through a countdown. */
    public void advance(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Starts the activities the app asked for since the last call; returns the last one. */
    public Activity followStarts() {
        Activity last = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            last = start(next);
        }
        return last;
    }

    /**
     * A tapped notification: Home is singleTask, so Android hands the push to the Home already running, which a second
     * later asks for what the push names; answers that screen once started (null if none was asked for).
     */
    public Activity openPush(String extras) {
        NotificationMessage m = new NotificationMessage();
        m.notificationExtras = extras;
        new QLiveJPushReceiver().onNotifyMessageOpened(app, m);
        Intent home = shadowOf(app).getNextStartedActivity();
        for (ActivityController<? extends Activity> c : started) if (c.get() instanceof QLiveHomeActivity) c.newIntent(home);
        advance(Duration.ofSeconds(1));
        pumpUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        return followStarts();
    }

    /** A call to the backend as another client would make it; answers the envelope. */
    public JsonObject post(String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path).post(form.build()).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A returning user: what the backend's login answers, stored as the app stores it before launch. */
    public JsonObject returningUser(String account) {
        JsonObject user = post("api/user/login", "account", account, "pwd", "123456").getAsJsonObject("data");
        SPUtils.getInstance().put("USER_REGIST", user.toString());
        return user;
    }

    /** Taps a view as a user would, then lets the main looper run what the tap posted. */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The latest dialog of the type that is showing (fragments may show loading dialogs after it), or null. */
    public static Dialog showing(Class<? extends Dialog> type) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) if (type.isInstance(all.get(i)) && all.get(i).isShowing()) return all.get(i);
        return null;
    }

    /** The fragment of the type in the activity, or in one of its fragments, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return (T) c;
        }
        return null;
    }

    /** The first visible view under root whose text is exactly the text, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The first view of the type under a view, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T f = find(g.getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
