/*
 * Parsed region reply: a result string and a list of regions, each with an id, a name and its own
 * list of cities, each city given by id and name.
 */
package com.pelbenix.izijia.iCar.iCarBean;

import java.util.List;

/**
 * region.php 的返回：省级地区（Data）及其下的城市（City_list）
 */
public class CountryCityBean {

    private String result;
    private List<Data> data;

    public String getResult() {
        return result;
    }

    public List<Data> getData() {
        return data;
    }

    public class Data {
        private String region_id;
        private String region_name;
        private List<City_list> city_list;

        public String getRegion_id() {
            return region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public List<City_list> getCity_list() {
            return city_list;
        }
    }

    /**
     * City_list sits beside Data as an inner class of CountryCityBean, not inside Data; like Data
     * it is non-static, so each instance is tied to an enclosing CountryCityBean.
     */
    public class City_list {
        private String region_id;
        private String region_name;

        public String getRegion_id() {
            return region_id;
        }

        public String getRegion_name() {
            return region_name;
        }
    }
}
