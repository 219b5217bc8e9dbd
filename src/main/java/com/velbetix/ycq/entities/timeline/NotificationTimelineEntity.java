/*
 * Holds a batch of NotificationTimeline entries in the BaseEntity envelope. It has the same ts,
 * list and last_id layout as the other timeline entities, with the fields declared in a different
 * order.
 */
package com.velbetix.ycq.entities.timeline;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class NotificationTimelineEntity extends BaseEntity implements Serializable {

    private Data data;
    private double ts;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    /**
     * Declares last_id before list; the getters and setters behave the same as in the other
     * timeline Data types.
     */
    public static class Data implements Serializable {

        private String last_id;
        /**
         * Holds NotificationTimeline elements, not HomeTimeline, so this list cannot be swapped
         * with the home timeline list.
         */
        private List<NotificationTimeline> list;

        public List<NotificationTimeline> getList() {
            return list;
        }

        public void setList(List<NotificationTimeline> list) {
            this.list = list;
        }

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }
    }
}
