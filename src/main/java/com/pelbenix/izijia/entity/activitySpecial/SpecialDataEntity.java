package com.pelbenix.izijia.entity.activitySpecial;

import com.pelbenix.izijia.entity.PageDataEntity;

/**
 * A page of special activities (ACTIVITY_BULLENTIN_URL with catid=1), parsed with Gson:
 * {"pageinfo": {"page_count", "page_index"}, "data": [...]}.
 */
public class SpecialDataEntity extends PageDataEntity<SpecialListDataEntity> {
}
