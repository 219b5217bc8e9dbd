package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.base.Player;

import java.io.Serializable;
import java.util.List;

/**
 * The squad members of one position (forward, midfield, defender, goalkeeper, coach).
 * sortIndex is not sent by the server; TeamMemberFragment sets it to order the sections.
 */
public class PlacePerson implements Serializable {
    private String position;
    /**
     * Null until set; the getter returns this same list.
     */
    private List<Player> list;
    /**
     * An int that defaults to 0, so every section that is never given an index ties with the
     * others at 0.
     */
    private int sortIndex;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public List<Player> getList() {
        return list;
    }

    public void setList(List<Player> list) {
        this.list = list;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
