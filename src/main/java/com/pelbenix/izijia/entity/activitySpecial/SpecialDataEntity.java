package com.pelbenix.izijia.entity.activitySpecial;

import com.pelbenix.izijia.gbSearch.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of special activities (ACTIVITY_BULLENTIN_URL with catid=1), parsed with Gson:
 * {"pageinfo": {"page_count", "page_index"}, "data": [...]}.
 */
public class SpecialDataEntity {

    private PageInfo pageinfo;
    private List<SpecialListDataEntity> data;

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
    public List<SpecialListDataEntity> getData() {
        if (data == null) {
            data = new ArrayList<SpecialListDataEntity>();
        }
        return data;
    }

    public void setData(List<SpecialListDataEntity> data) {
        this.data = data;
    }
}
