/*
 * Pairs a BaseEntity with a double ts and a FollowCompetitionStatus under data; ts reads 0.0 when
 * absent and data stays null until set.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

public class UnfollowMatchEntity extends BaseEntity implements Serializable {
    private double ts;

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public FollowCompetitionStatus getData() {
        return data;
    }

    public void setData(FollowCompetitionStatus data) {
        this.data = data;
    }

    private FollowCompetitionStatus data;
}
