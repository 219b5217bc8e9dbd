/*
 * Holds a player's basketball career in two levels. data lists CompetitionPerformance entries, and
 * each entry pairs a competition name with a career list of SeasonPerformance rows. A reader walks
 * data.list, then each entry's career, so both lists need null checks. The season rows keep
 * per-game averages as strings, and the accessors store and return them untouched, without
 * rounding or parsing.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Basketball career of a player, per competition.
 */
public class PersonCareerEntity2 extends BaseEntity implements Serializable {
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
     * The competitions the player played in.
     */
    public static class Data implements Serializable {
        /**
         * Null, not empty, when unset. The order is whatever order the setter was given.
         */
        private List<CompetitionPerformance> list;

        public List<CompetitionPerformance> getList() {
            return list;
        }

        public void setList(List<CompetitionPerformance> list) {
            this.list = list;
        }
    }

    /**
     * One competition and the player's seasons in it.
     */
    public static class CompetitionPerformance implements Serializable {
        private String name;
        /**
         * Named career, though it holds only the seasons of this one competition, as
         * SeasonPerformance rows.
         */
        private List<SeasonPerformance> career;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SeasonPerformance> getCareer() {
            return career;
        }

        public void setCareer(List<SeasonPerformance> career) {
            this.career = career;
        }
    }

    /**
     * Per-game averages of one season, kept as strings.
     */
    public static class SeasonPerformance implements Serializable {
        /**
         * The season's label. It shares the field name "name" with the competition one level up.
         */
        private String name;
        private String club_name;
        /**
         * Averages are stored exactly as given, so "7.50" keeps its trailing zero and "7.5" does
         * not gain one.
         */
        private String avg_played_time;
        /**
         * Compared as strings, "9.8" sorts after "12.4", so parse these to numbers before sorting
         * or summing.
         */
        private String avg_total_points;
        private String avg_total_rebounds;
        private String avg_assists;
        private String avg_turnover;
        private String avg_steals;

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

        public String getAvg_played_time() {
            return avg_played_time;
        }

        public void setAvg_played_time(String avg_played_time) {
            this.avg_played_time = avg_played_time;
        }

        public String getAvg_total_points() {
            return avg_total_points;
        }

        public void setAvg_total_points(String avg_total_points) {
            this.avg_total_points = avg_total_points;
        }

        public String getAvg_total_rebounds() {
            return avg_total_rebounds;
        }

        public void setAvg_total_rebounds(String avg_total_rebounds) {
            this.avg_total_rebounds = avg_total_rebounds;
        }

        public String getAvg_assists() {
            return avg_assists;
        }

        public void setAvg_assists(String avg_assists) {
            this.avg_assists = avg_assists;
        }

        public String getAvg_turnover() {
            return avg_turnover;
        }

        public void setAvg_turnover(String avg_turnover) {
            this.avg_turnover = avg_turnover;
        }

        public String getAvg_steals() {
            return avg_steals;
        }

        public void setAvg_steals(String avg_steals) {
            this.avg_steals = avg_steals;
        }
    }
}
