/*
 * Carries a league table. data joins the TeamRank2 rows with a Season_Rule, and ts sits next to
 * data. The accessors store and return references, so the rows and the rule object are shared with
 * whoever set them.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * League table of a competition.
 */
public class CompetitionTeamRank2Entity extends BaseEntity implements Serializable {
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
     * The table and the season's promotion and relegation ranges.
     */
    public static class Data implements Serializable {
        /**
         * Rows stay in the order they were set. The entity neither sorts nor numbers them.
         */
        private List<TeamRank2> list;
        /**
         * Null when no rule was set, so code that reads the ranges must check it first.
         */
        private Season_Rule season_rule;

        public List<TeamRank2> getList() {
            return list;
        }

        public void setList(List<TeamRank2> list) {
            this.list = list;
        }

        public Season_Rule getSeason_rule() {
            return season_rule;
        }

        public void setSeason_rule(Season_Rule season_rule) {
            this.season_rule = season_rule;
        }
    }
}
