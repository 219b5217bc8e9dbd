/*
 * Holds a single Post payload plus a double ts on a BaseEntity subclass; both pass through
 * unchanged, and ts reads 0.0 until set.
 */
package com.velbetix.ycq.entities.group;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.Post;

import java.io.Serializable;

public class PostEntity extends BaseEntity implements Serializable {
    private Post data;
    private double ts;

    public Post getData() {
        return data;
    }

    public void setData(Post data) {
        this.data = data;
    }

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }
}
