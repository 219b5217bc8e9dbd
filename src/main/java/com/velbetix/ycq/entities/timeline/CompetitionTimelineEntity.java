/*
 * Wraps a batch of CompetitionTimeline entries in the BaseEntity envelope. A ts sits beside the
 * nested Data, which holds the list and a last_id string.
 */
package com.velbetix.ycq.entities.timeline;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CompetitionTimelineEntity extends BaseEntity implements Serializable {
    private double ts;
    private Data data;

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The list may be null if nothing set it. Nothing here links last_id to the last element of
     * the list.
     */
    public static class Data implements Serializable {
        private List<CompetitionTimeline> list;
        /**
         * A plain string, returned as it was set.
         */
        private String last_id;

        public List<CompetitionTimeline> getList() {
            return list;
        }

        public void setList(List<CompetitionTimeline> list) {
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
