package com.velbetix.ycq.entities.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Response carrying the comment count of one news item.
 */
public class CommentCountEntity extends BaseEntity implements Serializable {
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
     * Payload passed on in NewsCommentCountEvent; no member of it is read yet, and unknown keys are ignored when parsing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements Serializable {
    }
}
