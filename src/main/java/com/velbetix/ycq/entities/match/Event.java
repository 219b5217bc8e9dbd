package com.velbetix.ycq.entities.match;

import java.io.Serializable;

/**
 * One incident inside a goal, booking, substitution or other match event: code (such as YC, RC,
 * SI, SO, OG, PG), the person involved and that person's team.
 */
public class Event implements Serializable {
    /**
     * Compare codes with equals. A code outside the listed ones still binds as a plain string.
     */
    private String code;
    private String person;
    private String person_id;
    /**
     * Match this against the team ids of the match, using equals rather than ==, to know which
     * side the incident belongs to.
     */
    private String team_id;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }
}
