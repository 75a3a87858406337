// Stand-in for the TRS app framework's Channel: one entry of the first-level menu, written from this project's callers.
package com.trs.types;

import org.json.JSONObject;

public class Channel {
    private final String mId;
    private final String mName;
    private final String mUrl;

    /** Reads a channel as the channel list JSON gives it: cid, name, url. */
    public Channel(JSONObject json) {
        mId = json.optString("cid");
        mName = json.optString("name");
        mUrl = json.optString("url");
    }
}
