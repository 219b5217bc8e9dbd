package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Recent matches of the day; data is the match list itself, not a nested holder.
 */
public class RecentTwoMatchListEntity extends BaseEntity implements Serializable {
    /**
     * Read getData() as the list directly. It stays null until setData is called.
     */
    private List<MatchInfo> data;
    /**
     * Timestamp held as a double.
     */
    private double ts;

    public List<MatchInfo> getData() {
        return data;
    }

    public void setData(List<MatchInfo> data) {
        this.data = data;
    }

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }
}
