/*
 * Maps an image-search reply and, unlike the other replies, does not extend BaseEntity. The outer
 * object's d holds a Data, whose results list carries ImageItem entries with a title and a media
 * URL.
 */
package com.velbetix.ycq.entities.other;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Raw reply of the online image search (not a server envelope): {"d": {"results": [...]}}.
 */
public class SearchOnlineImageEntity implements Serializable {
    private Data d;

    public Data getD() {
        return d;
    }

    public void setD(Data d) {
        this.d = d;
    }

    /**
     * The result page.
     */
    public static class Data implements Serializable {
        private List<ImageItem> results;

        public List<ImageItem> getResults() {
            return results;
        }

        public void setResults(List<ImageItem> results) {
            this.results = results;
        }
    }

    /**
     * One found image; the search service capitalises its keys.
     */
    public static class ImageItem implements Serializable {
        /**
         * JsonProperty binds the capitalised keys Title and MediaUrl to these fields. Without it,
         * Jackson would derive title and mediaUrl from the accessors, match neither key and leave
         * both fields null.
         */
        @JsonProperty("Title")
        private String title;
        @JsonProperty("MediaUrl")
        private String mediaUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }
    }
}
