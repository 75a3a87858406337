/*
 * Stores one post through PostDataDBManager and reads it back. toadd takes the photo URIs, media
 * entries, coordinates and text fields; query returns the queued posts; delete removes a post by
 * its id. ifHaveDatas is 0 before the post is added and again after it is deleted, so every check
 * counts only this post.
 */
package com.pelbenix.izijia.yhm;

import com.amap.api.services.core.LatLonPoint;
import com.pelbenix.izijia.entity.MediaEntity;
import com.pelbenix.izijia.yhm.PostDataBase.PostDataDBManager;
import com.pelbenix.izijia.yhm.PostDataBase.PostMsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A post waits in the local queue with its photos and places until it is sent. */
@RunWith(RobolectricTestRunner.class)
public class PostDataDBManagerTest {

    @Test
    public void aQueuedPostIsKeptWhole() {
        PostDataDBManager queue = new PostDataDBManager(RuntimeEnvironment.getApplication());
        // A fresh application database, so the queue starts empty.
        assertEquals(0, queue.ifHaveDatas());
        ArrayList<MediaEntity> media = new ArrayList<>();
        for (String path : new String[]{"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"}) {
            MediaEntity m = new MediaEntity();
            m.setPath(path);
            media.add(m);
        }
        // Two URIs, two media paths and two points go in together; the first three strings come
        // back as the message, the tag and the city.
        queue.toadd(new ArrayList<>(Arrays.asList("content://media/1", "content://media/2")), media,
                new ArrayList<>(Arrays.asList(new LatLonPoint(30.25, 120.15), new LatLonPoint(29.6, 119.04))),
                "湖边露营第一晚", "露营", "杭州", "2024-06-01 18:20", "千岛湖");

        List<PostMsgEntity> posts = queue.query();
        assertEquals(1, posts.size());
        PostMsgEntity post = posts.get(0);
        assertEquals("湖边露营第一晚", post.getMsg());
        assertEquals("露营", post.getTag());
        assertEquals("杭州", post.getCityStr());
        assertEquals(Arrays.asList("content://media/1", "content://media/2"), post.getPhotoList());
        assertEquals(2, post.getLatLonList().size());
        // The second point's longitude, 119.04, shows that both the order and the values of the
        // stored points survive.
        assertEquals(119.04, post.getLatLonList().get(1).getLongitude(), 1e-6);

        // delete is asserted to return false, yet the queue still ends up empty on the next line.
        assertFalse(queue.delete(post.getId()));
        assertEquals(0, queue.ifHaveDatas());
    }
}
