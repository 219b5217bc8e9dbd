/*
 * Carries one page of a competition's schedule. data groups the page's matches with last_id and
 * season_status, and ts sits beside data at the top level. Every accessor only stores or returns a
 * reference, so the match list handed out is the entity's own list.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Schedule of a competition, one page at a time.
 */
public class CompetitionMatchListEntity extends BaseEntity implements Serializable {
    private Data data;
    private double ts;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    /**
     * One page of matches; season_status is "played" once the season has ended.
     */
    public static class Data implements Serializable {
        /**
         * Kept as the text it was given. An absent value leaves it null rather than empty.
         */
        private String last_id;
        private String season_status;
        /**
         * The field name is singular, although it holds every match of the page.
         */
        private List<MatchInfo> match;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public String getSeason_status() {
            return season_status;
        }

        public void setSeason_status(String season_status) {
            this.season_status = season_status;
        }

        public List<MatchInfo> getMatch() {
            return match;
        }

        public void setMatch(List<MatchInfo> match) {
            this.match = match;
        }
    }
}
