/*
 * Checks JsonUtil's two list readers under Robolectric. json2List turns the array under a given
 * key, or a bare top-level array, into objects of the given class, and gives an empty list for
 * empty, cut-off or keyless text. json2HotAndDesList fills each group with its item array and page
 * object. The nested classes are the targets, and their field names match the JSON keys.
 */
package com.pelbenix.izijia.dfy.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    public static class Tour {
        String goods_id;
        String name;
    }

    public static class Page {
        int page_count;
        int page_index;
    }

    public static class Group {
        int type;
        /**
         * Filled from the array under the item key passed to json2HotAndDesList ("list" in the
         * test), not from a key named data.
         */
        List<Tour> data;
        Page page_info;
    }

    @Test
    public void readsTheListUnderTheKeyOrABareArray() {
        List<Tour> keyed = JsonUtil.json2List(
                "{\"code\":0,\"datas\":[{\"goods_id\":\"7\",\"name\":\"川西环线\"},{\"goods_id\":\"8\",\"name\":\"海南环岛\"}]}",
                Tour.class, "datas");
        assertEquals(2, keyed.size());
        assertEquals("川西环线", keyed.get(0).name);
        List<Tour> bare = JsonUtil.json2List("[{\"goods_id\":\"9\"}]", Tour.class, "datas");
        assertEquals("9", bare.get(0).goods_id);
    }

    @Test
    public void emptyOrBrokenTextGivesAnEmptyList() {
        assertTrue(JsonUtil.json2List("", Tour.class, "datas").isEmpty());
        // A cut-off object and an object without the key both give an empty list, not an exception
        // or null.
        assertTrue(JsonUtil.json2List("{\"datas\":", Tour.class, "datas").isEmpty());
        assertTrue(JsonUtil.json2List("{\"other\":[]}", Tour.class, "datas").isEmpty());
    }

    @Test
    public void groupsCarryTheirItemsAndPage() {
        List<Group> groups = JsonUtil.json2HotAndDesList("{\"datas\":[{\"type\":2,\"list\":[{\"goods_id\":\"1\"}],"
                + "\"page_info\":{\"page_count\":3,\"page_index\":1}}]}", Group.class, Tour.class, Page.class, "datas", "list");
        assertEquals(1, groups.size());
        assertEquals(2, groups.get(0).type);
        assertEquals("1", groups.get(0).data.get(0).goods_id);
        assertEquals(3, groups.get(0).page_info.page_count);
    }
}
