package com.pelbenix.izijia.microdrive;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.froyo.commonjar.utils.SpUtil;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.microdrive.main.MicroDriveFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

/** What the community tests share: the server, a stored sign-in, the community tab, what is shown. */
public final class Community {

    private Community() {
    }

    private static Object lastApp;

    /**
     * The server. The first call of a test also drops the event bus of earlier tests, whose
     * screens would otherwise still answer its events, as a fresh app process would.
     */
    public static BackendServer server() {
        if (RuntimeEnvironment.getApplication() != lastApp) {
            lastApp = RuntimeEnvironment.getApplication();
            try {
                java.lang.reflect.Field bus = com.pelbenix.izijia.microdrive.utils.RxBus.class.getDeclaredField("instance");
                bus.setAccessible(true);
                bus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return TestBackend.start();
    }

    /** Stores uid with a fresh token under the keys the community screens read; returns the token. */
    public static String signIn(String uid) {
        String token = server().newToken(uid);
        SpUtil sp = new SpUtil(RuntimeEnvironment.getApplication());
        sp.setValue("com.pelbenix.izijia.uid", uid);
        sp.setValue("com.pelbenix.izijia.auth", token);
        return token;
    }

    /** Stores uid with a token the server never gave (an expired sign-in). */
    public static void signInExpired(String uid) {
        server();
        SpUtil sp = new SpUtil(RuntimeEnvironment.getApplication());
        sp.setValue("com.pelbenix.izijia.uid", uid);
        sp.setValue("com.pelbenix.izijia.auth", "expired");
    }

    /** Forgets any stored sign-in. */
    public static void signOut() {
        server();
        SpUtil sp = new SpUtil(RuntimeEnvironment.getApplication());
        sp.setValue("com.pelbenix.izijia.uid", "");
        sp.setValue("com.pelbenix.izijia.auth", "");
    }

    /** The community tab of the main screen as the program starts it, tapped by the user. */
    public static MicroDriveFragment home() {
        server();
        return MainScreen.tab(MainScreen.start(), R.id.main_tab_community, MicroDriveFragment.class);
    }

    /** A small JPEG file, as the image picker hands back a path on the device. */
    public static java.io.File photo() {
        try {
            java.io.File file = java.io.File.createTempFile("photo", ".jpg");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
            return file;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The community tab of the main screen, and its page of the given type. */
    public static <T extends Fragment> T tab(Class<T> type) {
        MicroDriveFragment home = home();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : home.getActivity().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no tab " + type);
    }

    /** The texts of the row at position, once it is laid out. */
    public static List<String> row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? new ArrayList<String>() : texts(holder.itemView);
    }

    /** Every shown text of the view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Taps 收藏 twice on an opened note or activity, then sends a comment, as the user would; the
     * last toast once every answer is in.
     */
    public static String favouriteTwiceAndComment(Activity detail, String comment) {
        detail.findViewById(R.id.travel_detail_collect_layout).performClick();
        detail.findViewById(R.id.travel_detail_collect_layout).performClick();
        detail.findViewById(R.id.edit_comment_id).performClick();
        android.app.Dialog reply = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) reply.findViewById(R.id.edit_reply_id)).setText(comment);
        reply.findViewById(R.id.text_reply_ok).performClick();
        TestBackend.waitFor(com.pelbenix.izijia.dfyli.RentTests::answersPosted);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return toast();
    }

    /** Taps the first shown view with this text, as the user would. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("nothing shows " + text);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The seeded or posted item of a store whose key holds the value, or null. */
    public static com.google.gson.JsonObject item(String store, String key, String value) {
        while (true) {
            try {
                for (com.google.gson.JsonElement e : server().data(store).getAsJsonArray()) {
                    com.google.gson.JsonElement v = e.getAsJsonObject().get(key);
                    if (v != null && value.equals(v.getAsString())) return e.getAsJsonObject();
                }
                return null;
            } catch (java.util.ConcurrentModificationException e) {
                // the server is adding to the store right now; look again
            }
        }
    }

    /**
     * Follows and then unfollows the author from a detail screen signed in as uid, each time until
     * the server keeps it and the screen has said so; both requests must have gone over TLS.
     */
    public static void followAndUnfollow(Activity detail, String uid, String author) {
        String follow = "\"uid\":\"" + uid + "\",\"follow_uid\":\"" + author + "\"";
        detail.findViewById(R.id.follow_image_id).performClick();
        TestBackend.waitFor(() -> server().data("md_follows").toString().contains(follow));
        TestBackend.waitFor(() -> "关注成功".equals(toast()));
        detail.findViewById(R.id.un_follow_text_id).performClick();
        TestBackend.waitFor(() -> !server().data("md_follows").toString().contains(follow));
        TestBackend.waitFor(() -> "取消关注成功".equals(toast()));
        TestBackend.assertSentOverTls("/ucenter/app/follow");
        TestBackend.assertSentOverTls("/ucenter/app/unfollow");
    }

    /** The text of the latest toast (the app's ToastUtil shows its own view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        TextView text = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.text_message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** How many times the route was served so far. */
    public static int served(String route) {
        int n = 0;
        for (String r : server().requests()) if (r.equals(route)) n++;
        return n;
    }
}
