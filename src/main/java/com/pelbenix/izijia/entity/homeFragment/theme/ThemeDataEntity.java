package com.pelbenix.izijia.entity.homeFragment.theme;

import com.pelbenix.izijia.entity.PageDataEntity;

/**
 * A page of theme activities (ACTIVITY_BULLENTIN_URL with catid=2), parsed with Gson:
 * {"pageinfo": {"page_count", "page_index"}, "data": [...]}.
 */
public class ThemeDataEntity extends PageDataEntity<ThemeListDataEntity> {
}
