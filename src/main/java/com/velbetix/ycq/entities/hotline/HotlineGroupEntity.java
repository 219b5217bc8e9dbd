/*
 * Carries a list of HomeTimeline items with a last_id string inside the nested Data object, plus a
 * double ts, on a BaseEntity subclass. Nothing is checked or copied: getData, getList and
 * getLast_id return the stored references, and each is null until its setter runs.
 */
package com.velbetix.ycq.entities.hotline;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;

import java.io.Serializable;
import java.util.List;

public class HotlineGroupEntity extends BaseEntity implements Serializable{
    private Data data;
    private double ts;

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
     * Static and Serializable, because serializing the outer entity also writes this object and
     * would fail if it could not be serialized.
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
