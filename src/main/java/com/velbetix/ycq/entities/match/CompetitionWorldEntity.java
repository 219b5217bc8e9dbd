/*
 * Holds all competitions as a three-level tree. data has a list of AreaBig continents, each
 * AreaBig lists Area countries or regions, and each Area lists Competition entries with its own
 * area_id and name. To reach a competition, walk data.list, then AreaBig.area, then
 * Area.competition. Every level only stores and returns references, and any list left unset is
 * null rather than empty, so each step of the walk needs its own check.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * All competitions by continent and country, for the competition picker.
 */
public class CompetitionWorldEntity extends BaseEntity implements Serializable {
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
     * The continents; word is passed on as the request's ext1.
     */
    public static class Data implements Serializable {
        private List<AreaBig> list;
        private String word;

        public List<AreaBig> getList() {
            return list;
        }

        public void setList(List<AreaBig> list) {
            this.list = list;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

    /**
     * A continent and its countries or regions.
     */
    public static class AreaBig implements Serializable {
        private String name;
        /**
         * The field is named area in the singular, though it holds every country or region of the
         * continent.
         */
        private List<Area> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Area> getArea() {
            return area;
        }

        public void setArea(List<Area> area) {
            this.area = area;
        }
    }

    /**
     * A country or region and its competitions.
     */
    public static class Area implements Serializable {
        /**
         * Kept as a string, so ids must be compared with equals, not with ==.
         */
        private String area_id;
        private String name;
        /**
         * The leaf of the tree: the Competition objects of this country or region. It is null if
         * none were set.
         */
        private List<Competition> competition;

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Competition> getCompetition() {
            return competition;
        }

        public void setCompetition(List<Competition> competition) {
            this.competition = competition;
        }
    }
}
