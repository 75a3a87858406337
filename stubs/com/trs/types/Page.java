// Stand-in for the TRS app framework's Page: one page of a WCM list document, written from this project's callers.
package com.trs.types;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads {"page_info":{"page_index":0,"page_count":3},"datas":[item, ...]}, the list shape of the
 * mobilesearch and interaction list endpoints. page_index is the 0-based index of this page (the
 * pageIndex the request asked for) and page_count the number of pages; both may also sit at the
 * top level. Each item is read by ListItem.
 */
public class Page {
    private int count;
    private int index;
    private ArrayList<ListItem> dataList = new ArrayList<ListItem>();

    public Page(JSONObject json) {
        JSONObject info = json.optJSONObject("page_info");
        if (info == null) {
            info = json;
        }
        index = info.optInt("page_index", 0);
        count = info.optInt("page_count", 1);
        JSONArray datas = json.optJSONArray("datas");
        if (datas != null) {
            for (int i = 0; i < datas.length(); i++) {
                JSONObject item = datas.optJSONObject(i);
                if (item != null) {
                    dataList.add(new ListItem(item));
                }
            }
        }
    }

    /** Number of pages. */
    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public ArrayList<ListItem> getDataList() {
        return dataList;
    }
}
