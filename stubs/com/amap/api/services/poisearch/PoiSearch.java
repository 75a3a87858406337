// Stand-in for AMap search SDK's PoiSearch: the caller (TimeScheduleHotelListActivity) only declares fields of PoiSearch and PoiSearch.Query and searches hotels over the web API instead, so both are bare types, written from this project's callers.
package com.amap.api.services.poisearch;

public class PoiSearch {
    public static class Query {
    }
}
