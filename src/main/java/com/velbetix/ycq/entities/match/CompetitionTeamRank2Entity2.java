/*
 * Carries a league table split into groups. data holds a list of RankGroup plus one Season_Rule,
 * and each RankGroup holds its own word and its own list of TeamRank2 rows. Reading a row takes
 * two steps: first the group from data, then the row from that group's list. The accessors only
 * store and return references and check nothing.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Basketball league table split into groups.
 */
public class CompetitionTeamRank2Entity2 extends BaseEntity implements Serializable {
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
     * The groups and the season's promotion and relegation ranges.
     */
    public static class Data implements Serializable {
        /**
         * Each element is a whole group. The rows live one level down, in RankGroup's list.
         */
        private List<RankGroup> list;
        /**
         * One rule object covers the whole season and sits beside the groups, not inside each one.
         */
        private Season_Rule season_rule;

        public List<RankGroup> getList() {
            return list;
        }

        public void setList(List<RankGroup> list) {
            this.list = list;
        }

        public Season_Rule getSeason_rule() {
            return season_rule;
        }

        public void setSeason_rule(Season_Rule season_rule) {
            this.season_rule = season_rule;
        }
    }

    /**
     * One group (word is its name) and its table.
     */
    public static class RankGroup implements Serializable {
        private String word;
        /**
         * Uses the same row type as the ungrouped table in CompetitionTeamRank2Entity, so one row
         * type covers both shapes.
         */
        private List<TeamRank2> list;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public List<TeamRank2> getList() {
            return list;
        }

        public void setList(List<TeamRank2> list) {
            this.list = list;
        }
    }
}
