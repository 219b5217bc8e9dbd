/*
 * Holds a single Group payload plus a double ts on a BaseEntity subclass; both pass through
 * unchanged, and ts reads 0.0 until set.
 */
package com.velbetix.ycq.entities.group;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.Group;

import java.io.Serializable;

public class GroupEntity extends BaseEntity implements Serializable {
    private Group data;
    private double ts;

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public Group getData() {
        return data;
    }

    public void setData(Group data) {
        this.data = data;
    }
}
