/*
 * Maps one page of the news feed. The top level keeps ts next to data, and data pairs a list of
 * News from the base package with the cursor last_id.
 */
package com.velbetix.ycq.entities.news;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.News;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the news feed.
 */
public class NewsListEntity extends BaseEntity implements Serializable {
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
     * The news items plus last_id, the value to pass for the next page.
     */
    public static class Data implements Serializable {
        private String last_id;
        /**
         * This is null when the reply has no list key, so callers that iterate it need a null
         * check.
         */
        private List<News> list;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public List<News> getList() {
            return list;
        }

        public void setList(List<News> list) {
            this.list = list;
        }
    }
}
