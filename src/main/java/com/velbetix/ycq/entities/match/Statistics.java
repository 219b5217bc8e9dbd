/*
 * Holds one team's match statistics: the team's id and club name plus a StatisticsData block of
 * twenty string-valued figures. Jackson binds each property from its snake_case accessor names. No
 * figure is computed or checked here, so totals, shares and the split between similar keys are
 * exactly what the payload sends. A missing block leaves data null, and a missing key leaves its
 * figure null.
 */
package com.velbetix.ycq.entities.match;

import java.io.Serializable;

public class Statistics implements Serializable {
    private String team_id;
    private String club_name;
    /**
     * Null when the payload has no data object; callers must check before reading figures.
     */
    private StatisticsData data;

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

    public StatisticsData getData() {
        return data;
    }

    public void setData(StatisticsData data) {
        this.data = data;
    }

    /**
     * Static nested, so instances are created without a Statistics owner. Every figure is a
     * String, so arithmetic such as comparing both teams' corners needs parsing and a rule for
     * null or non-numeric values.
     */
    public static class StatisticsData implements Serializable {
        private String attacks;
        private String dangerous_attacks;
        private String free_kicks;
        /**
         * Stored apart from the shot fields; goals are not derived from shots_on_target or any
         * other field.
         */
        private String goals;
        private String goal_kicks;
        private String shots_blocked;
        private String shots_off_target;
        /**
         * shots_on_target and shots_target are two distinct properties, as are shots_off_target
         * and shots_wide; neither of a pair is filled from the other, so read the key the payload
         * actually uses.
         */
        private String shots_on_target;
        private String shots_woodwork;
        private String substitutions;
        private String throw_ins;
        private String yellow_cards;
        private String red_cards;
        private String penalties;
        private String corners;
        private String fouls;
        private String offsides;
        /**
         * Kept as text in whatever format the payload sends; nothing here checks that both teams'
         * values add up.
         */
        private String possession;
        /**
         * Distinct from shots_off_target above; see the note on shots_on_target.
         */
        private String shots_wide;
        private String shots_target;

        public String getAttacks() {
            return attacks;
        }

        public void setAttacks(String attacks) {
            this.attacks = attacks;
        }

        public String getDangerous_attacks() {
            return dangerous_attacks;
        }

        public void setDangerous_attacks(String dangerous_attacks) {
            this.dangerous_attacks = dangerous_attacks;
        }

        public String getFree_kicks() {
            return free_kicks;
        }

        public void setFree_kicks(String free_kicks) {
            this.free_kicks = free_kicks;
        }

        public String getGoals() {
            return goals;
        }

        public void setGoals(String goals) {
            this.goals = goals;
        }

        public String getGoal_kicks() {
            return goal_kicks;
        }

        public void setGoal_kicks(String goal_kicks) {
            this.goal_kicks = goal_kicks;
        }

        public String getShots_blocked() {
            return shots_blocked;
        }

        public void setShots_blocked(String shots_blocked) {
            this.shots_blocked = shots_blocked;
        }

        public String getShots_off_target() {
            return shots_off_target;
        }

        public void setShots_off_target(String shots_off_target) {
            this.shots_off_target = shots_off_target;
        }

        public String getShots_on_target() {
            return shots_on_target;
        }

        public void setShots_on_target(String shots_on_target) {
            this.shots_on_target = shots_on_target;
        }

        public String getShots_woodwork() {
            return shots_woodwork;
        }

        public void setShots_woodwork(String shots_woodwork) {
            this.shots_woodwork = shots_woodwork;
        }

        public String getSubstitutions() {
            return substitutions;
        }

        public void setSubstitutions(String substitutions) {
            this.substitutions = substitutions;
        }

        public String getThrow_ins() {
            return throw_ins;
        }

        public void setThrow_ins(String throw_ins) {
            this.throw_ins = throw_ins;
        }

        public String getYellow_cards() {
            return yellow_cards;
        }

        public void setYellow_cards(String yellow_cards) {
            this.yellow_cards = yellow_cards;
        }

        public String getRed_cards() {
            return red_cards;
        }

        public void setRed_cards(String red_cards) {
            this.red_cards = red_cards;
        }

        public String getPenalties() {
            return penalties;
        }

        public void setPenalties(String penalties) {
            this.penalties = penalties;
        }

        public String getCorners() {
            return corners;
        }

        public void setCorners(String corners) {
            this.corners = corners;
        }

        public String getFouls() {
            return fouls;
        }

        public void setFouls(String fouls) {
            this.fouls = fouls;
        }

        public String getOffsides() {
            return offsides;
        }

        public void setOffsides(String offsides) {
            this.offsides = offsides;
        }

        public String getPossession() {
            return possession;
        }

        public void setPossession(String possession) {
            this.possession = possession;
        }

        public String getShots_wide() {
            return shots_wide;
        }

        public void setShots_wide(String shots_wide) {
            this.shots_wide = shots_wide;
        }

        public String getShots_target() {
            return shots_target;
        }

        public void setShots_target(String shots_target) {
            this.shots_target = shots_target;
        }
    }
}
