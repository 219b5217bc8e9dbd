/*
 * Wraps one page of comments and is shared by several list requests. data.list holds Comment
 * items, and data.last_id is the cursor for the next page. data.before_count counts the comments
 * that come before this page. All members are plain getters and setters, with no checks.
 */
package com.velbetix.ycq.entities.group;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.Comment;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper of the comment list requests (post, news, competition post, my comments).
 */
public class CommentListEntity extends BaseEntity implements Serializable {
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
     * One page of comments; before_count is the number of comments before this page.
     */
    public static class Data implements Serializable {
        /**
         * Stays null unless set; handed back unchanged to fetch the following page.
         */
        private String last_id;
        /**
         * An int, so it reads 0 when never set, the same as having no earlier comments; a page
         * that follows 20 earlier comments holds 20.
         */
        private int before_count;
        private List<Comment> list;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public int getBefore_count() {
            return before_count;
        }

        public void setBefore_count(int before_count) {
            this.before_count = before_count;
        }

        public List<Comment> getList() {
            return list;
        }

        public void setList(List<Comment> list) {
            this.list = list;
        }
    }
}
