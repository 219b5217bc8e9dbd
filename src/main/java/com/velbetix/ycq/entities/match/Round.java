package com.velbetix.ycq.entities.match;

import java.io.Serializable;
import java.util.List;

/**
 * One round of a cup competition: either a list of matches or a list of groups, or both.
 */
public class Round implements Serializable {
    private String name;
    /**
     * Either list can be null, so test both before choosing how to show the round.
     */
    private List<MatchInfo> match;
    /**
     * Null when the round carries no groups.
     */
    private List<Group> group;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MatchInfo> getMatch() {
        return match;
    }

    public void setMatch(List<MatchInfo> match) {
        this.match = match;
    }

    public List<Group> getGroup() {
        return group;
    }

    public void setGroup(List<Group> group) {
        this.group = group;
    }
}
