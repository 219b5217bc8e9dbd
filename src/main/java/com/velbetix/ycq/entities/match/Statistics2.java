/*
 * Models a basketball box score as plain text: the outer type names the club and holds one nested
 * row per player, and each row keeps every figure as a string. Nothing here parses, totals or
 * validates, so any sum, such as a team's points, must be computed by the reader from the rows. A
 * binder fills both levels through the bean setters, and the underscore accessor names keep each
 * bean property name equal to its field name, so getClub_name maps to club_name.
 */
package com.velbetix.ycq.entities.match;

import java.io.Serializable;
import java.util.List;

/**
 * Basketball box score of one team: the club name and one StatisticsData2 per player. The soccer
 * counterpart is Statistics.
 */
public class Statistics2 implements Serializable {
    private String club_name;
    /**
     * Order is whatever the list was given; a null list and an empty one both leave the score
     * without rows, so a reader must check for null before iterating.
     */
    private List<StatisticsData2> list;

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public List<StatisticsData2> getList() {
        return list;
    }

    public void setList(List<StatisticsData2> list) {
        this.list = list;
    }

    /**
     * One player's (or, inside MatchInfo.matchstatistics, one team's) basketball figures,
     * all kept as the strings the server sends.
     */
    public static class StatisticsData2 implements Serializable {
        /**
         * Identifies the player the row belongs to; kept as text, so compare it with equals rather
         * than numerically.
         */
        private String person_id;
        private String person_name;
        private String position;
        /**
         * Kept as the server's string, so its format is not fixed here; a reader must parse it
         * before any time arithmetic.
         */
        private String played_time;
        /**
         * Numeric text such as "12": Integer.parseInt turns it into 12 but throws
         * NumberFormatException on null or on text that is not an integer, so parsing needs a
         * guard.
         */
        private String total_points;
        private String total_rebounds;
        private String assists;
        private String steals;
        private String blocks;
        /**
         * The accessor pair makes the bean property turnover, singular, unlike assists, steals and
         * blocks.
         */
        private String turnover;
        /**
         * Made and attempts are separate strings, and a rate such as 5 of 10 giving 50 is not
         * derived here; the percent field is read as sent, and nothing in this class keeps it
         * consistent with these two.
         */
        private String field_goals_made;
        private String field_goals_attempts;
        private String field_goals_percent;
        /**
         * The three-point and free-throw groups follow the same in, tries and percent pattern as
         * field goals, each field stored independently.
         */
        private String three_points_in;
        private String three_points_tries;
        private String three_points_percent;
        private String free_throws_in;
        private String free_throws_tries;
        private String free_throws_percent;

        public String getPerson_id() {
            return person_id;
        }

        public void setPerson_id(String person_id) {
            this.person_id = person_id;
        }

        public String getPerson_name() {
            return person_name;
        }

        public void setPerson_name(String person_name) {
            this.person_name = person_name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getPlayed_time() {
            return played_time;
        }

        public void setPlayed_time(String played_time) {
            this.played_time = played_time;
        }

        public String getTotal_points() {
            return total_points;
        }

        public void setTotal_points(String total_points) {
            this.total_points = total_points;
        }

        public String getTotal_rebounds() {
            return total_rebounds;
        }

        public void setTotal_rebounds(String total_rebounds) {
            this.total_rebounds = total_rebounds;
        }

        public String getAssists() {
            return assists;
        }

        public void setAssists(String assists) {
            this.assists = assists;
        }

        public String getSteals() {
            return steals;
        }

        public void setSteals(String steals) {
            this.steals = steals;
        }

        public String getBlocks() {
            return blocks;
        }

        public void setBlocks(String blocks) {
            this.blocks = blocks;
        }

        public String getTurnover() {
            return turnover;
        }

        public void setTurnover(String turnover) {
            this.turnover = turnover;
        }

        public String getField_goals_made() {
            return field_goals_made;
        }

        public void setField_goals_made(String field_goals_made) {
            this.field_goals_made = field_goals_made;
        }

        public String getField_goals_attempts() {
            return field_goals_attempts;
        }

        public void setField_goals_attempts(String field_goals_attempts) {
            this.field_goals_attempts = field_goals_attempts;
        }

        public String getField_goals_percent() {
            return field_goals_percent;
        }

        public void setField_goals_percent(String field_goals_percent) {
            this.field_goals_percent = field_goals_percent;
        }

        public String getThree_points_in() {
            return three_points_in;
        }

        public void setThree_points_in(String three_points_in) {
            this.three_points_in = three_points_in;
        }

        public String getThree_points_tries() {
            return three_points_tries;
        }

        public void setThree_points_tries(String three_points_tries) {
            this.three_points_tries = three_points_tries;
        }

        public String getThree_points_percent() {
            return three_points_percent;
        }

        public void setThree_points_percent(String three_points_percent) {
            this.three_points_percent = three_points_percent;
        }

        public String getFree_throws_in() {
            return free_throws_in;
        }

        public void setFree_throws_in(String free_throws_in) {
            this.free_throws_in = free_throws_in;
        }

        public String getFree_throws_tries() {
            return free_throws_tries;
        }

        public void setFree_throws_tries(String free_throws_tries) {
            this.free_throws_tries = free_throws_tries;
        }

        public String getFree_throws_percent() {
            return free_throws_percent;
        }

        public void setFree_throws_percent(String free_throws_percent) {
            this.free_throws_percent = free_throws_percent;
        }
    }
}
