/*
 * Reuses HomeTimeline as its element type, so its entries can go through the same handling as the
 * home timeline's. The nested Data keeps last_id and the list, alongside the envelope's ts.
 */
package com.velbetix.ycq.entities.visitor;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;

import java.io.Serializable;
import java.util.List;

/**
 * 最新话题
 */
public class LatestTimelineEntity extends BaseEntity implements Serializable {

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
     * Separate from HomeTimelineEntity.Data even though it holds the same fields, so this response
     * type stays apart from that one.
     */
    public static class Data implements Serializable {
        private String last_id;
        private List<HomeTimeline> list;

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
