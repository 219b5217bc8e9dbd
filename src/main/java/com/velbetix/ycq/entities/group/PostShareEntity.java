package com.velbetix.ycq.entities.group;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Response wrapper of the share calls on a post or news item; data holds the text and link
 * to share.
 */
public class PostShareEntity extends BaseEntity implements Serializable {
    /**
     * A primitive, so a missing ts reads as 0.0.
     */
    private double ts;
    /**
     * Null when the response has no data key.
     */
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
     * Share text and link.
     */
    public static class Data implements Serializable {
        /**
         * Text and link arrive as separate keys; either stays null if the server omits it.
         */
        private String text;
        private String link;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
