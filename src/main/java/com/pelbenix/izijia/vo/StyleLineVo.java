package com.pelbenix.izijia.vo;

/**
 * One custom route of the user's route list (/route/app/getRouteList "data" items), parsed with
 * Gson. Callers only count the items, so it declares no fields; Gson skips the item's keys.
 */
public class StyleLineVo {
}
