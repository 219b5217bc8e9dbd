/*
 * Holds one player's statistics for a single season and competition, and Membership's converter
 * creates instances from JSON maps. Every value, counts included, is a String, so callers must
 * parse numbers and handle null or non-numeric text themselves. Jackson derives the JSON property
 * from each getter and setter name (getYellow_cards gives yellow_cards), so renaming an accessor
 * changes which key binds. Unknown keys are ignored only on that converter path.
 */
package com.velbetix.ycq.entities.match;

import java.io.Serializable;

public class PersonStatistics implements Serializable {
    /**
     * A count kept as text; a missing key leaves it null rather than "0".
     */
    private String yellow_cards;
    private String competition_name;
    /**
     * substitute_in and substitute_out are independent values; nothing here relates them to
     * appearances or minutes_played.
     */
    private String substitute_in;
    private String competition_id;
    private String minutes_played;
    private String appearances;
    /**
     * Stored per statistics row, so the same player may carry different shirt numbers across
     * seasons or competitions.
     */
    private String shirtnumber;
    private String season_name;
    /**
     * Kept separately from goals; the class does not add or subtract one from the other.
     */
    private String penalty_goals;
    private String season_id;
    private String subs_on_bench;
    private String assists;
    private String goals;
    /**
     * Separate from yellow_cards; no total of the two is computed here.
     */
    private String second_yellow_cards;
    private String substitute_out;
    private String red_cards;
    /**
     * A second identifier alongside competition_id; nothing in this class links or checks the two
     * against each other.
     */
    private String ow_competition_id;

    public String getYellow_cards() {
        return yellow_cards;
    }

    public void setYellow_cards(String yellow_cards) {
        this.yellow_cards = yellow_cards;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    public String getSubstitute_in() {
        return substitute_in;
    }

    public void setSubstitute_in(String substitute_in) {
        this.substitute_in = substitute_in;
    }

    public String getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(String competition_id) {
        this.competition_id = competition_id;
    }

    public String getMinutes_played() {
        return minutes_played;
    }

    public void setMinutes_played(String minutes_played) {
        this.minutes_played = minutes_played;
    }

    public String getAppearances() {
        return appearances;
    }

    public void setAppearances(String appearances) {
        this.appearances = appearances;
    }

    public String getShirtnumber() {
        return shirtnumber;
    }

    public void setShirtnumber(String shirtnumber) {
        this.shirtnumber = shirtnumber;
    }

    public String getSeason_name() {
        return season_name;
    }

    public void setSeason_name(String season_name) {
        this.season_name = season_name;
    }

    public String getPenalty_goals() {
        return penalty_goals;
    }

    public void setPenalty_goals(String penalty_goals) {
        this.penalty_goals = penalty_goals;
    }

    public String getSeason_id() {
        return season_id;
    }

    public void setSeason_id(String season_id) {
        this.season_id = season_id;
    }

    public String getSubs_on_bench() {
        return subs_on_bench;
    }

    public void setSubs_on_bench(String subs_on_bench) {
        this.subs_on_bench = subs_on_bench;
    }

    public String getAssists() {
        return assists;
    }

    public void setAssists(String assists) {
        this.assists = assists;
    }

    public String getGoals() {
        return goals;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public String getSecond_yellow_cards() {
        return second_yellow_cards;
    }

    public void setSecond_yellow_cards(String second_yellow_cards) {
        this.second_yellow_cards = second_yellow_cards;
    }

    public String getSubstitute_out() {
        return substitute_out;
    }

    public void setSubstitute_out(String substitute_out) {
        this.substitute_out = substitute_out;
    }

    public String getRed_cards() {
        return red_cards;
    }

    public void setRed_cards(String red_cards) {
        this.red_cards = red_cards;
    }

    public String getOw_competition_id() {
        return ow_competition_id;
    }

    public void setOw_competition_id(String ow_competition_id) {
        this.ow_competition_id = ow_competition_id;
    }
}
