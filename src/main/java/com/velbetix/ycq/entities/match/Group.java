/*
 * Pairs a cup group's name with its list of GroupStatistics rows. The setters store references as
 * given, so the table list is shared, and it is null until set.
 */
package com.velbetix.ycq.entities.match;

import java.io.Serializable;
import java.util.List;

/**
 * One group of a cup round, with its standings table.
 */
public class Group implements Serializable {
    private String name;
    private List<GroupStatistics> statistics;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GroupStatistics> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<GroupStatistics> statistics) {
        this.statistics = statistics;
    }
}
