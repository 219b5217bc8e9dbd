/*
 * Holds one team's row of a cup group table as nine string fields, each with a getter that returns
 * exactly the stored text. Nothing here converts or checks the values, so "07" stays "07", and any
 * field absent from the input reads as null.
 */
package com.velbetix.ycq.entities.match;

import java.io.Serializable;

/**
 * One team's row in a cup group table. The counts arrive as strings and are shown as text;
 * goals_pro and goals_against are parsed to compute the goal difference.
 */
public class GroupStatistics implements Serializable {
    /**
     * An id kept as text, so compare it with equals, not ==.
     */
    private String team_id;
    private String club_name;
    /**
     * No sum is computed here: matches_total is stored as given, independently of won, draw and
     * lost.
     */
    private String matches_total;
    private String matches_won;
    private String matches_draw;
    private String matches_lost;
    /**
     * Accepts any string, including null or non-numeric text, so parsing it for arithmetic can
     * fail on such input.
     */
    private String goals_pro;
    private String goals_against;
    /**
     * Points are text too, so sorting by this field as a string puts "10" before "9". Parse it to
     * a number before ordering rows.
     */
    private String points;

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public String getMatches_total() {
        return matches_total;
    }

    public void setMatches_total(String matches_total) {
        this.matches_total = matches_total;
    }

    public String getMatches_won() {
        return matches_won;
    }

    public void setMatches_won(String matches_won) {
        this.matches_won = matches_won;
    }

    public String getMatches_draw() {
        return matches_draw;
    }

    public void setMatches_draw(String matches_draw) {
        this.matches_draw = matches_draw;
    }

    public String getMatches_lost() {
        return matches_lost;
    }

    public void setMatches_lost(String matches_lost) {
        this.matches_lost = matches_lost;
    }

    public String getGoals_pro() {
        return goals_pro;
    }

    public void setGoals_pro(String goals_pro) {
        this.goals_pro = goals_pro;
    }

    public String getGoals_against() {
        return goals_against;
    }

    public void setGoals_against(String goals_against) {
        this.goals_against = goals_against;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
