package com.velbetix.ycq.entities.group;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.Post;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper of the post list requests (group, competition, user created/supported).
 */
public class PostListEntity extends BaseEntity implements Serializable {
    /**
     * A primitive, so a missing ts reads as 0.0.
     */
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
     * One page of results; last_id is the value to pass when fetching the next page.
     */
    public static class Data implements Serializable {
        /**
         * Handed back unchanged to fetch the next page.
         */
        private String last_id;
        /**
         * Shared by the group, competition and user lists; null when the key is missing.
         */
        private List<Post> list;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public List<Post> getList() {
            return list;
        }

        public void setList(List<Post> list) {
            this.list = list;
        }
    }
}
