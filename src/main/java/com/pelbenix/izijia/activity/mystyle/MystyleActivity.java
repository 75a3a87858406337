package com.pelbenix.izijia.activity.mystyle;

import com.pelbenix.izijia.activity.line.NewLineActivity;

/**
 * 我的定制：当前用户定制过的线路列表，点击进入线路预览。
 */
public class MystyleActivity extends NewLineActivity {
}
