/*
 * Holds a player's soccer career as a tree. data.list is one Career object, and Career keeps three
 * lists of PlayerBattlePerformance: one for league seasons, one for cup seasons and one for
 * national-team seasons. To read a season, go from data to Career, choose one of the three lists,
 * then take a row. Each row keeps its values as strings, and no accessor converts, checks or
 * copies anything, so every unset field reads as null.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Soccer career of a player, split into league, cup and national team.
 */
public class PersonCareerEntity extends BaseEntity implements Serializable {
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
     * Holds the career; the server names it list although it is one object.
     */
    public static class Data implements Serializable {
        /**
         * Null until set. Check both getList() and the chosen list before calling, for example,
         * getList().getLeague().get(0).
         */
        private Career list;

        public Career getList() {
            return list;
        }

        public void setList(Career list) {
            this.list = list;
        }
    }

    /**
     * The player's seasons by kind of competition.
     */
    public static class Career implements Serializable {
        /**
         * Each of the three lists is set on its own, so one can be null while another holds rows.
         */
        private List<PlayerBattlePerformance> league;
        private List<PlayerBattlePerformance> cup;
        private List<PlayerBattlePerformance> national;

        public List<PlayerBattlePerformance> getLeague() {
            return league;
        }

        public void setLeague(List<PlayerBattlePerformance> league) {
            this.league = league;
        }

        public List<PlayerBattlePerformance> getCup() {
            return cup;
        }

        public void setCup(List<PlayerBattlePerformance> cup) {
            this.cup = cup;
        }

        public List<PlayerBattlePerformance> getNational() {
            return national;
        }

        public void setNational(List<PlayerBattlePerformance> national) {
            this.national = national;
        }
    }

    /**
     * One season of a player in one competition; start_date begins with the year.
     */
    public static class PlayerBattlePerformance implements Serializable {
        private String season_short;
        /**
         * Kept as text with no date type. The year has to be cut from the start of the string.
         */
        private String start_date;
        private String competition_short;
        private String club_name;
        /**
         * Appearances, goals and assists are strings, so totals across seasons need parsing first:
         * joining "12" and "3" as strings gives "123", not 15.
         */
        private String appearances;
        private String goals;
        private String assists;

        public String getSeason_short() {
            return season_short;
        }

        public void setSeason_short(String season_short) {
            this.season_short = season_short;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getCompetition_short() {
            return competition_short;
        }

        public void setCompetition_short(String competition_short) {
            this.competition_short = competition_short;
        }

        public String getClub_name() {
            return club_name;
        }

        public void setClub_name(String club_name) {
            this.club_name = club_name;
        }

        public String getAppearances() {
            return appearances;
        }

        public void setAppearances(String appearances) {
            this.appearances = appearances;
        }

        public String getGoals() {
            return goals;
        }

        public void setGoals(String goals) {
            this.goals = goals;
        }

        public String getAssists() {
            return assists;
        }

        public void setAssists(String assists) {
            this.assists = assists;
        }
    }
}
