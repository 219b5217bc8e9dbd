package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.base.Player;

import java.io.Serializable;
import java.util.List;

/**
 * Players who appeared for a team at one position; position is the Chinese position label.
 */
public class TeamPlayerAppearedInfo implements Serializable {
    /**
     * Matches only the exact label text. Any other spelling, or null, fits no position.
     */
    private String position;
    /**
     * Null until set; returned without copying.
     */
    private List<Player> list;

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
}
