/*
 * Wraps a competition's streams in the common envelope: data holds a list of Live entries, each
 * with a title and a uri, kept as set with no ordering, filtering or checks.
 */
package com.velbetix.ycq.entities.video;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the live video streams of a competition.
 */
public class CompetitionVideosEntity extends BaseEntity implements Serializable {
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
     * The streams.
     */
    public static class Data implements Serializable {
        /**
         * lives is kept by reference and is null until set, so a Data never given a list returns
         * null rather than an empty list.
         */
        private List<Live> lives;

        public List<Live> getLives() {
            return lives;
        }

        public void setLives(List<Live> lives) {
            this.lives = lives;
        }
    }

    /**
     * One stream: its title and the uri opened to watch it.
     */
    public static class Live implements Serializable {
        private String title;
        /**
         * uri is a plain string; no parsing or validation happens here.
         */
        private String uri;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
