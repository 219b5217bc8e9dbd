package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Players who appeared for a team, grouped by position.
 */
public class TeamCastDetailsEntity extends BaseEntity implements Serializable {
    /**
     * Null until setData is called, so test it before reading positions.
     */
    private Data data;
    /**
     * Timestamp held as a double.
     */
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
     * One entry per position; team_shirtnumber_color is passed on as ext2 and word is passed on as the request's ext1.
     */
    public static class Data implements Serializable {
        /**
         * One TeamPlayerAppearedInfo per position. The getter returns this list, not a copy.
         */
        private List<TeamPlayerAppearedInfo> list;
        /**
         * Null when the response carries none.
         */
        private String word;
        /**
         * Kept as the text the server sends and not parsed here. A null stays null when passed on.
         */
        private String team_shirtnumber_color;

        public List<TeamPlayerAppearedInfo> getList() {
            return list;
        }

        public void setList(List<TeamPlayerAppearedInfo> list) {
            this.list = list;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getTeam_shirtnumber_color() {
            return team_shirtnumber_color;
        }

        public void setTeam_shirtnumber_color(String team_shirtnumber_color) {
            this.team_shirtnumber_color = team_shirtnumber_color;
        }
    }
}
