/*
 * Groups one competition's id and name with a list of SeasonResult objects. The accessors store
 * and return values unchanged, and any field not set stays null.
 */
package com.velbetix.ycq.entities.match;

import java.io.Serializable;
import java.util.List;

/**
 * A competition a team or player took part in, with one SeasonResult per season.
 */
public class CompetitionSeason implements Serializable {
    private String competition_id;
    private String name;
    private List<SeasonResult> season;

    public String getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(String competition_id) {
        this.competition_id = competition_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SeasonResult> getSeason() {
        return season;
    }

    /**
     * The list object set here is the one getSeason returns, so changes made through either
     * reference are shared.
     */
    public void setSeason(List<SeasonResult> season) {
        this.season = season;
    }
}
