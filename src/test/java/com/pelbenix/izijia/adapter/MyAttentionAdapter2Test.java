/*
 * Tests MyAttentionAdapter2 on its own, hosted in a bare AppCompatActivity. The following list of
 * user 10086 is fetched from the backend, parsed into MyAttentionVo objects with GsonTools and
 * handed to the adapter. The first row must show the first user's nickname. Its content view must
 * open InfoActivity with that user's uid under InfoActivity.TUID.
 */
package com.pelbenix.izijia.adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.froyo.commonjar.utils.GsonTools;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.mystyle.InfoActivity;
import com.pelbenix.izijia.vo.MyAttentionVo;
import com.pelbenix.izijia.yd.CampTests;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An adapter of the (missing) personal screens binds the users someone follows and opens one. */
@RunWith(RobolectricTestRunner.class)
public class MyAttentionAdapter2Test {

    @Test
    public void bindsTheFollowedUsersAndOpensTheirPage() throws Exception {
        // The token that signIn returns is passed as the request's auth parameter.
        String token = CampTests.signIn("10086");
        String answer;
        // Asks for the first page of users that 10086 follows, as seen by 10086, and reads the
        // whole body as UTF-8.
        try (InputStream in = new URL("http://member.club.example/index.php?s=/ucenter/app/following&uid=10086&auth=" + token + "&tuid=10086&page=1").openStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The users sit under data.following in the reply; an empty list would fail the size check
        // below.
        ArrayList<MyAttentionVo> users = new ArrayList<>(GsonTools.getList(new JSONObject(answer).getJSONObject("data").getJSONArray("following"), MyAttentionVo.class));
        assertTrue(users.size() > 0);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The RecyclerView needs a layout manager before rows can be laid out, and setting it as
        // the content attaches it so that rows bind.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new MyAttentionAdapter2(host, users));
        host.setContentView(list);
        TestBackend.waitFor(() -> CampTests.row(list, 0).size() > 0);
        assertTrue(CampTests.row(list, 0).contains(users.get(0).getUser().getNickname()));
        // The click goes to rl_content inside the row, not to the row view itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(users.get(0).getUser().getUid(), next.getStringExtra(InfoActivity.TUID));
    }
}
