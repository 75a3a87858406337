/*
 * Checks the stored login and the addresses built from it. The uid and auth are written through
 * SpUtil under the same keys that PersonalCenterUtils.isLogin and Util.getUserInfo read back.
 * buildUrl appends uid and auth, buildUrlMy appends uid and token, and both percent-encode the
 * token. Util.getSaveUrl builds a cache key whose parameter order does not follow the map's order.
 */
package com.pelbenix.izijia.utils;

import android.content.Context;

import com.froyo.commonjar.utils.SpUtil;
import com.pelbenix.izijia.dfy.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stored login and the URLs built from it. */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the two keys that the login checks read back.
     */
    private void storeLogin(String uid, String auth) {
        SpUtil sp = new SpUtil(context);
        sp.setValue("com.pelbenix.izijia.uid", uid);
        sp.setValue("com.pelbenix.izijia.auth", auth);
    }

    @Test
    public void aStoredUidAndAuthCountAsSignedIn() {
        // Nothing is stored yet, so the user counts as signed out and the uid reads as an empty
        // string.
        assertFalse(PersonalCenterUtils.isLogin(context));
        assertEquals("", Util.getUserInfo().getUid());
        storeLogin("10086", "t0k+n/1");
        assertTrue(PersonalCenterUtils.isLogin(context));
        assertEquals("10086", Util.getUserInfo().getUid());
        assertEquals("t0k+n/1", Util.getUserInfo().getAuth());
        // A uid with an empty auth counts as signed out.
        storeLogin("10086", "");
        assertFalse(PersonalCenterUtils.isLogin(context));
    }

    @Test
    public void urlsCarryTheLoginWithTheTokenEncoded() {
        storeLogin("10086", "t0k+n/1");
        // The token t0k+n/1 is encoded as t0k%2Bn%2F1: "+" becomes %2B and "/" becomes %2F.
        // buildUrl names it auth, while buildUrlMy names it token.
        assertEquals("http://member.example/index.php?s=/fleet/app/all_team&uid=10086&auth=t0k%2Bn%2F1",
                PersonalCenterUtils.buildUrl(context, "http://member.example/index.php?s=/fleet/app/all_team"));
        assertEquals("http://api.example/index.php?s=/interaction/service/searchUser&keyword=a&uid=10086&token=t0k%2Bn%2F1",
                PersonalCenterUtils.buildUrlMy(context, "http://api.example/index.php?s=/interaction/service/searchUser&keyword=a"));
    }

    @Test
    public void theCacheKeyDoesNotDependOnTheParameterOrder() {
        // A HashMap does not keep insertion order, yet the key must list id before page whichever
        // way round the map returns them.
        Map<String, Object> a = new HashMap<>();
        a.put("page", 2);
        a.put("id", "1");
        assertEquals("http://biz.example/tour/api/category.php?id=1&page=2",
                Util.getSaveUrl(a, "http://biz.example/tour/api/category.php"));
        // With a null map the base address comes back unchanged.
        assertEquals("http://biz.example/x.php", Util.getSaveUrl(null, "http://biz.example/x.php"));
    }
}
