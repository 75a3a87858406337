/*
 * Holds the parsed reply of the notification list request: a result string and a list of
 * notifications, each with id, title, content and add_time, which MessageListAdapter shows as
 * rows.
 */
package com.pelbenix.izijia.iCar.entity;

import java.util.List;

/**
 * message_list.php 的返回：系统通知列表
 */
public class MessageInfo {
    private String result;
    private String msg;
    private List<Data> data;

    public String getResult() {
        return result;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Data is a non-static inner class, so each instance is tied to an enclosing MessageInfo.
     */
    public class Data {
        private String id;
        private String title;
        private String content;
        private String add_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        @Override
        public String toString() {
            return "Data{id='" + id + "', title='" + title + "', content='" + content + "', add_time='" + add_time + "'}";
        }
    }
}
