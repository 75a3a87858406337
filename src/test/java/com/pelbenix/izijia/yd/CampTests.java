package com.pelbenix.izijia.yd;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.froyo.commonjar.utils.SpUtil;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

/** What the camp, car-section, tour-group and custom-trip tests share. */
public final class CampTests {

    private CampTests() {
    }

    public static BackendServer server() {
        return TestBackend.start();
    }

    /** Stores uid with a fresh token under the keys the screens read; returns the token. */
    public static String signIn(String uid) {
        String token = server().newToken(uid);
        SpUtil sp = new SpUtil(RuntimeEnvironment.getApplication());
        sp.setValue("com.pelbenix.izijia.uid", uid);
        sp.setValue("com.pelbenix.izijia.auth", token);
        return token;
    }

    /** Shows the fragment in a plain activity, as its host would. */
    public static <T extends Fragment> T host(T fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The list inside a PullLoadMoreRecyclerView. */
    public static RecyclerView list(PullLoadMoreRecyclerView view) {
        ViewGroup refresh = (ViewGroup) view.getChildAt(0);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof RecyclerView) return (RecyclerView) refresh.getChildAt(i);
        }
        throw new AssertionError("no list in " + view);
    }

    /** The texts of the row at position, once it is laid out. */
    public static List<String> row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? new ArrayList<String>() : texts(holder.itemView);
    }

    /** The texts of every laid-out row. */
    public static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.addAll(row(list, i));
        return out;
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

    /** What the list's pull-up at its end does (the gesture itself needs a real scroll). */
    public static void pullUp(PullLoadMoreRecyclerView view) {
        try {
            Field f = PullLoadMoreRecyclerView.class.getDeclaredField("mPullLoadMoreListener");
            f.setAccessible(true);
            ((PullLoadMoreRecyclerView.PullLoadMoreListener) f.get(view)).onLoadMore();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What scrolling to the last row does: onLoadMore runs unless a load is still in progress. */
    public static void scrollToEnd(PullLoadMoreRecyclerView view) {
        try {
            Method m = PullLoadMoreRecyclerView.class.getDeclaredMethod("loadMore");
            m.setAccessible(true);
            m.invoke(view);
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
}
