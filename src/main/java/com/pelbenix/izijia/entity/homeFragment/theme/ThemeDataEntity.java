package com.pelbenix.izijia.entity.homeFragment.theme;

import com.pelbenix.izijia.gbSearch.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of theme activities (ACTIVITY_BULLENTIN_URL with catid=2), parsed with Gson:
 * {"pageinfo": {"page_count", "page_index"}, "data": [...]}.
 */
public class ThemeDataEntity {

    private PageInfo pageinfo;
    private List<ThemeListDataEntity> data;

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
    public List<ThemeListDataEntity> getData() {
        if (data == null) {
            data = new ArrayList<ThemeListDataEntity>();
        }
        return data;
    }

    public void setData(List<ThemeListDataEntity> data) {
        this.data = data;
    }
}
