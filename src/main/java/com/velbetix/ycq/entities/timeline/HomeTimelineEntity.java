/*
 * Carries a batch of HomeTimeline entries, built the same way as CompetitionTimelineEntity. It has
 * a ts plus a nested Data holding the list and a last_id string.
 */
package com.velbetix.ycq.entities.timeline;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class HomeTimelineEntity extends BaseEntity implements Serializable {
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
     * Distinct from the nested Data types in the other timeline entities, so each response type
     * keeps its own element class.
     */
    public static class Data implements Serializable {
        /**
         * No copy is made: getList returns the same list reference that setList stored.
         */
        private List<HomeTimeline> list;
        private String last_id;

        public List<HomeTimeline> getList() {
            return list;
        }

        public void setList(List<HomeTimeline> list) {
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
