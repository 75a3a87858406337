package com.pelbenix.izijia.activity.line;

import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleDaySpotMapActivity;

/**
 * 编辑我的线路某一天的看点（地图与可拖动排序的看点列表）。
 */
public class LineEditActivity extends TimeScheduleDaySpotMapActivity {

    /** 看点增删或排序后由列表发出，通知页面按列表重画 */
    public static class GetAddViewPointsEvent extends TimeScheduleDaySpotMapActivity.GetAddViewPointsEvent {
    }
}
