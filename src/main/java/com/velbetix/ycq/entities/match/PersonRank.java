/*
 * Holds one ranking row as four strings that a binder fills through the bean accessors; nothing
 * here sorts or numbers rows, so any order comes from the list that holds them.
 */
package com.velbetix.ycq.entities.match;

import java.io.Serializable;

/**
 * One player's row in a competition's goals or assists ranking; count is shown as text.
 */
public class PersonRank implements Serializable {
    private String name;
    private String club_name;
    private String team_id;
    /**
     * Text, so ordering rows by count needs parsing first; a row without this key keeps null
     * rather than "0".
     */
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
