package com.pelbenix.izijia.entity.activityBulletin;

import com.pelbenix.izijia.gbSearch.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of activity bulletins (ACTIVITY_BULLENTIN_URL with catid=3), parsed with Gson:
 * {"pageinfo": {"page_count", "page_index"}, "data": [...]}.
 */
public class BullenDataEntity {

    private PageInfo pageinfo;
    private List<BullentinListDataEntity> data;

    /**
     * Never null: a missing page info reads as zero pages.
     */
    public PageInfo getPageinfo() {
        if (pageinfo == null) {
            pageinfo = new PageInfo();
        }
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    /**
     * Never null: a missing list reads as empty.
     */
    public List<BullentinListDataEntity> getData() {
        if (data == null) {
            data = new ArrayList<BullentinListDataEntity>();
        }
        return data;
    }

    public void setData(List<BullentinListDataEntity> data) {
        this.data = data;
    }
}
