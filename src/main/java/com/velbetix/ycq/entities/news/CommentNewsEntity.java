package com.velbetix.ycq.entities.news;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.Comment;

import java.io.Serializable;

/**
 * Response to posting a comment on a news item; data is the created comment.
 */
public class CommentNewsEntity extends BaseEntity implements Serializable {
    private double ts;
    /**
     * The created Comment. It must be Serializable for this reply to serialize, and it is null
     * when the reply has no data.
     */
    private Comment data;

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public Comment getData() {
        return data;
    }

    public void setData(Comment data) {
        this.data = data;
    }
}
