/*
 * Wraps the basic-info response for one competition: a ts value and a Data payload holding the
 * competition's id, name and format, a current season given by id and name, and the list of Season
 * entries. Data and Season are separate static classes, so a Season can be handled without the
 * outer wrapper. Both are Serializable, so the whole response can be serialized.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Basic info of one competition.
 */
public class CompetitionInfoEntity extends BaseEntity implements Serializable {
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
     * The competition's id, name and format, its current season (id and name), which the
     * competition screen's season selector starts from, and the seasons it offers.
     */
    public static class Data implements Serializable {
        private String competition_id;
        private String competition_name;
        private String competition_format;
        /**
         * season_id and season_name repeat the Season shape as flat fields rather than as a Season
         * object. A caller that wants to preselect one entry of seasons has to match on season_id
         * itself, since nothing here links the two.
         */
        private String season_id;
        private String season_name;
        /**
         * Stays null when the seasons key is missing, which a caller must tell apart from an empty
         * list before iterating.
         */
        private List<Season> seasons;

        public String getCompetition_id() {
            return competition_id;
        }

        public void setCompetition_id(String competition_id) {
            this.competition_id = competition_id;
        }

        public String getCompetition_name() {
            return competition_name;
        }

        public void setCompetition_name(String competition_name) {
            this.competition_name = competition_name;
        }

        public String getCompetition_format() {
            return competition_format;
        }

        public void setCompetition_format(String competition_format) {
            this.competition_format = competition_format;
        }

        public String getSeason_id() {
            return season_id;
        }

        public void setSeason_id(String season_id) {
            this.season_id = season_id;
        }

        public String getSeason_name() {
            return season_name;
        }

        public void setSeason_name(String season_name) {
            this.season_name = season_name;
        }

        public List<Season> getSeasons() {
            return seasons;
        }

        public void setSeasons(List<Season> seasons) {
            this.seasons = seasons;
        }
    }

    /**
     * One season of the competition.
     */
    public static class Season implements Serializable {
        /**
         * Uses the same key names as the flat current-season fields in Data.
         */
        private String season_id;
        private String season_name;

        public String getSeason_id() {
            return season_id;
        }

        public void setSeason_id(String season_id) {
            this.season_id = season_id;
        }

        public String getSeason_name() {
            return season_name;
        }

        public void setSeason_name(String season_name) {
            this.season_name = season_name;
        }
    }
}
