// Stand-in for the TRS app framework's SplashActivity: loads the first-level menu in the background while the subclass shows its splash, written from this project's callers.
package com.trs.app;

import android.os.Bundle;

import com.trs.types.Channel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends TRSFragmentActivity {

    /**
     * Sets no content view, so the subclass may still request window features after calling
     * super.onCreate. initData() runs on a worker thread because it may read from the network.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, "SplashActivity-initData");
        worker.setDaemon(true);
        worker.start();
    }

    /** Loads what the app needs before its main screen; runs off the UI thread. */
    protected void initData() {
    }

    /**
     * Builds the first-level menu from the channel list JSON: {"datas":[{"cid":..,"name":..,"url":..}]}
     * or a bare array of such objects.
     */
    protected ArrayList<Channel> createFirstClassMenu(String json) throws Exception {
        String text = json == null ? "" : json.trim();
        JSONArray array = text.startsWith("[") ? new JSONArray(text)
                : new JSONObject(text).optJSONArray("datas");
        ArrayList<Channel> menu = new ArrayList<Channel>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    menu.add(new Channel(item));
                }
            }
        }
        return menu;
    }
}
