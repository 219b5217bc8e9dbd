/*
 * Maps the followed-object count reply in three levels: the top level holds ts and data, data
 * holds a Count, and Count holds four int counters. Two of the counters are for competitions, one
 * is for teams and one is for team members.
 */
package com.velbetix.ycq.entities.profile;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Reply counting what a user follows: competitions, teams and players.
 */
public class UserFollowedObjectCountEntity extends BaseEntity implements Serializable {
    private double ts;
    private Data data;

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Holds the counters.
     */
    public static class Data implements Serializable {
        private Count count;

        public Count getCount() {
            return count;
        }

        public void setCount(Count count) {
            this.count = count;
        }
    }

    /**
     * Followed object counts; the profile shows competition + competition2 as one figure.
     */
    public static class Count implements Serializable {
        /**
         * All four counters are int, so a missing key reads as 0. For example, competition 3 and
         * competition2 2 give a shown figure of 5, and with competition2 absent the figure is just
         * 3.
         */
        private int competition;
        private int competition2;
        private int team;
        /**
         * team_member keeps the reply's key spelling, and getTeam_member and setTeam_member follow
         * it.
         */
        private int team_member;

        public int getCompetition() {
            return competition;
        }

        public void setCompetition(int competition) {
            this.competition = competition;
        }

        public int getCompetition2() {
            return competition2;
        }

        public void setCompetition2(int competition2) {
            this.competition2 = competition2;
        }

        public int getTeam() {
            return team;
        }

        public void setTeam(int team) {
            this.team = team;
        }

        public int getTeam_member() {
            return team_member;
        }

        public void setTeam_member(int team_member) {
            this.team_member = team_member;
        }
    }
}
