package com.pelbenix.izijia.entity.activityBulletin;

import com.pelbenix.izijia.entity.PageDataEntity;

/**
 * A page of activity bulletins (ACTIVITY_BULLENTIN_URL with catid=3), parsed with Gson:
 * {"pageinfo": {"page_count", "page_index"}, "data": [...]}.
 */
public class BullenDataEntity extends PageDataEntity<BullentinListDataEntity> {
}
