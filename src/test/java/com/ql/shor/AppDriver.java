package com.ql.shor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.SPUtils;
import com.ql.lib.utils.AppManager;
import com.ql.shor.qlive_jpush.QLiveJPushReceiver;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSuperPlayerActivity;
import com.ql.shor.qlive_ui.qlive_fragment.QLiveChatFragment;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.UrlManager;
import com.ql.shor.qlive_widget.QLiveDragImageView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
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
    /** A pushed link to live room 501. */
    public static final String ROOM_501 = "{\"action\":\"live\",\"data\":{\"live_id\":\"501\"}}";

    public final StubServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private TimeZone zone;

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

    /** The device in the backend's time zone, China time, as on the phones the app serves; put back after the test. */
    public AppDriver inChinaTime() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        return this;
    }

    @Override
    protected void after() {
        stop();
        if (zone != null) TimeZone.setDefault(zone);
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

    /** Waits for the app to ask for an activity of the class, then starts what it asked for; answers the last one. */
    public Activity awaitStart(Class<? extends Activity> cls) {
        if (!pumpUntil(() -> startedNext(cls), 10000)) throw new AssertionError(cls.getSimpleName());
        return followStarts();
    }

    /** Whether the next activity the app asked for is of the class. */
    public boolean startedNext(Class<? extends Activity> cls) {
        Intent next = shadowOf(app).peekNextStartedActivity();
        return next != null && cls.getName().equals(next.getComponent().getClassName());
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

    /** From the running Home's link to live room 501, with the room's chat tab built. */
    public QLiveSuperPlayerActivity enterRoom() {
        Activity room = openPush(ROOM_501);
        if (!(room instanceof QLiveSuperPlayerActivity)) throw new AssertionError(String.valueOf(room));
        if (!pumpUntil(() -> chat(room) != null && chat(room).getView() != null, 10000)) throw new AssertionError("no chat tab");
        return (QLiveSuperPlayerActivity) room;
    }

    /** The chat tab of a live room, or null. */
    public static QLiveChatFragment chat(Activity room) {
        return fragment((FragmentActivity) room, QLiveChatFragment.class);
    }

    /** An IM message element of the custom type, as the app's notices are sent. */
    public static String customElem(String data) {
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "custom");
        elem.addProperty("data", data);
        return elem.toString();
    }

    /** What another viewer says in room 501, sent to the room's IM group through the backend. */
    public JsonObject otherSays(String uid, String nick, String text) {
        String msg = "{\"Action\":\"RoomMessage\",\"Data\":{\"chat\":{\"nick_name\":\"" + nick + "\",\"message\":\"" + text
                + "\",\"sender\":{\"id\":\"" + uid + "\",\"nick_name\":\"" + nick + "\",\"is_anchor\":\"0\",\"user_level\":1}}}}";
        return post("api/im/send", "from", uid, "groupID", "room_501", "elem", customElem(msg));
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

    /** What the backend's login answers for a seed user (password 123456), as another client signs in. */
    public JsonObject login(String account) {
        return post("api/user/login", "account", account, "pwd", "123456").getAsJsonObject("data");
    }

    /** A returning user: what the backend's login answers, stored as the app stores it before launch. */
    public JsonObject returningUser(String account) {
        JsonObject user = login(account);
        SPUtils.getInstance().put("USER_REGIST", user.toString());
        return user;
    }

    /** Answers the activity's picture picker with a PNG of one colour, as a gallery would. */
    public static void pickPicture(Activity a, String name, int width, int height, int color) throws IOException {
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        if (!Intent.ACTION_GET_CONTENT.equals(pick.intent.getAction())) throw new AssertionError(pick.intent.getAction());
        File picture = new File(a.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Types the text into the activity's field. */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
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

    /** The tab Home shows in its fragment frame, or null. */
    public static Fragment shown(FragmentActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.fl_fragment) return f;
        }
        return null;
    }

    /** The red-packet float over an activity's content, or null. */
    public static QLiveDragImageView packetFloat(Activity a) {
        return find(a.findViewById(android.R.id.content), QLiveDragImageView.class);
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
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T f = find(g.getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The texts of a list, laid out as on a phone's screen. */
    public static List<String> rows(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return texts(list);
    }

    /** The latest toast's text, also when it is shown through a custom view (blankj's ToastUtils). */
    public static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        Toast t = ShadowToast.getLatestToast();
        if (text == null && t != null && t.getView() != null && !texts(t.getView()).isEmpty()) {
            text = texts(t.getView()).get(0);
        }
        return text;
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
