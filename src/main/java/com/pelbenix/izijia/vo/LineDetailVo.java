/*
 * Only the nested types carry data: a Travel groups one date with the Images taken that day, and
 * each Images wraps a single picture string.
 */
package com.pelbenix.izijia.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A route's travel record: per date, the photos taken that day.
 */
public class LineDetailVo {

    public static class Travel {
        private String date;
        private List<Images> images;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Never null: an unset list reads as empty.
         */
        public List<Images> getImages() {
            // The list is created and kept on first read, so items added through the returned list
            // stay in this Travel and callers need no null check.
            if (images == null) {
                images = new ArrayList<Images>();
            }
            return images;
        }

        public void setImages(List<Images> images) {
            this.images = images;
        }

        public static class Images {
            private String image;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
