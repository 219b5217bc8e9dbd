package com.velbetix.ycq.events.video;

import com.velbetix.ycq.events.BaseEvent;

/**
 * Result of resolving a video: its play url and the local file of its poster, with the id, name
 * and tag the asker gave to VideoConvertTask.
 */
public class ConvertVideoEvent extends BaseEvent {
    public String convertId;
    public String convertName;
    public String url;
    public String posterPath;
    public String convertTag;

    /**
     * Sets none of the inherited fields; convertId, convertName and convertTag come back as the
     * asker passed them, so matching relies on them.
     */
    public ConvertVideoEvent(String convertId, String convertName, String url, String posterPath,
                             String convertTag) {
        this.convertId = convertId;
        this.convertName = convertName;
        this.url = url;
        this.posterPath = posterPath;
        this.convertTag = convertTag;
    }

    /**
     * No-arg constructor, used when error events are created by reflection.
     */
    public ConvertVideoEvent() {
    }
}
