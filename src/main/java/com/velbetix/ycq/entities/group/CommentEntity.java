/*
 * Carries the reply to creating a comment. data is the Comment itself rather than a nested Data
 * wrapper, so callers read the new comment straight from getData().
 */
package com.velbetix.ycq.entities.group;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.Comment;

import java.io.Serializable;

/**
 * Response wrapper of a create-comment call: ts plus the created Comment.
 */
public class CommentEntity extends BaseEntity implements Serializable {
    private double ts;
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
