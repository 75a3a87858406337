package com.pelbenix.izijia.dfyli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.froyo.commonjar.utils.SpUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.TestBackend;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** What the car-rental tests share: the server, sign-in, hosting, and reading what is shown. */
public final class RentTests {

    private RentTests() {
    }

    public static BackendServer server() {
        return TestBackend.start();
    }

    /** Signs uid in under the keys the screens read, with the user name they show as the phone. */
    public static String signIn(String uid, String userName) {
        String token = server().newToken(uid);
        SpUtil sp = new SpUtil(RuntimeEnvironment.getApplication());
        sp.setValue("com.pelbenix.izijia.uid", uid);
        sp.setValue("com.pelbenix.izijia.auth", token);
        sp.setValue("com.pelbenix.izijia.username", userName);
        return token;
    }

    /** Starts the activity of the intent (as the app started it) and brings it to the screen. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the screen started, which must be of the type. */
    public static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("nothing started from " + from);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return intent;
    }

    /** Shows the fragment in a plain activity, as its host would. */
    public static <T extends Fragment> T host(T fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Every shown text of the view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The texts of the list row at position, once it is laid out. */
    public static List<String> row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? new ArrayList<String>() : texts(holder.itemView);
    }

    public static View rowView(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the shown view whose text is exactly text. */
    public static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        v.performClick();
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

    /** The view of the dialog shown last. */
    public static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) throw new AssertionError("no dialog is showing");
        return d.getWindow().getDecorView();
    }

    /** The texts of the dialog shown last, none when no dialog shows. */
    public static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<String>() : texts(d.getWindow().getDecorView());
    }

    /** Picks row position of the list dialog shown last. */
    public static void pick(int position) {
        ListView list = findList(dialog());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What pulling the list up at its end does (the gesture itself needs a real scroll). */
    public static void loadMore(SmartRefreshLayout refresh) {
        if (!(Boolean) field(refresh, "mEnableLoadmore")) throw new AssertionError("load-more is off");
        ((OnLoadmoreListener) field(refresh, "mLoadmoreListener")).onLoadmore(refresh);
    }

    public static boolean canLoadMore(SmartRefreshLayout refresh) {
        return (Boolean) field(refresh, "mEnableLoadmore");
    }

    private static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many times the route was served so far. */
    public static int served(String route) {
        int n = 0;
        for (String r : server().requests()) if (r.equals(route)) n++;
        return n;
    }

    /** Whether every call sent through OkGo has had its answer posted to the main looper. */
    public static boolean answersPosted() {
        return TestBackend.answered(com.lzy.okgo.request.base.Request.class, "CLIENT");
    }

    /** The order with this id as the server holds it. */
    public static JsonObject order(String id) {
        for (JsonElement e : server().data("rent_orders").getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("order_id").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no order " + id);
    }

    /** The user's wallet as the server holds it. */
    public static JsonObject account(String uid) {
        return server().data("rent_accounts").getAsJsonObject().getAsJsonObject("users").getAsJsonObject(uid);
    }
}
