package com.pelbenix.izijia.mainfunction.bean;

import java.util.List;

/**
 * Answer of AMap's distance service (restapi.amap.com/v3/distance), parsed with Gson:
 * {"status", "results": [{"distance": metres, "duration": seconds}]}, one result per origin, in
 * the order of the origins. results is null when the service gives none.
 */
public class DistanceBean {

    private List<Results> results;

    public List<Results> getResults() {
        return results;
    }

    public void setResults(List<Results> results) {
        this.results = results;
    }

    public static class Results {
        private String distance;
        private String duration;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }
}
