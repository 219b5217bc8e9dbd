/*
 * Describes one competition as a flat bean of string fields plus a list of MatchInfo. The
 * accessors keep the snake_case names, so under bean-property binding each field maps to the key
 * of the same name. Fields that a given list does not send stay null, so readers of season_short,
 * season_result or match must allow for null.
 */
package com.velbetix.ycq.entities.match;

import java.io.Serializable;
import java.util.List;

/**
 * One competition as listed by the hot, daily and per-team competition lists; match is filled
 * only by the daily hot list, and season_short/season_result only by per-team lists.
 */
public class Competition implements Serializable {
    private String competition_id;
    private String name;
    private String competition_short;
    /**
     * Kept as the raw string the response gives, and nothing here interprets it.
     */
    private String format;
    private String season_short;
    private String season_result;
    /**
     * Left null whenever the response has no match key, so callers should test for null before
     * iterating.
     */
    private List<MatchInfo> match;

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

    public String getCompetition_short() {
        return competition_short;
    }

    public void setCompetition_short(String competition_short) {
        this.competition_short = competition_short;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getSeason_short() {
        return season_short;
    }

    public void setSeason_short(String season_short) {
        this.season_short = season_short;
    }

    public String getSeason_result() {
        return season_result;
    }

    public void setSeason_result(String season_result) {
        this.season_result = season_result;
    }

    public List<MatchInfo> getMatch() {
        return match;
    }

    public void setMatch(List<MatchInfo> match) {
        this.match = match;
    }
}
