package com.velbetix.ycq.events.other;

import com.velbetix.ycq.events.BaseEvent;

/**
 * Tells that an image url has a local cached file: id is the tag of the asker, path the file
 * ("file://..."). Posted by ImagePath4UrlTask, read by MentionRenderer.
 */
public class ImagePath4UrlEvent extends BaseEvent {
    public String id;
    public String url;
    public String path;

    /**
     * Sets no inherited field, so cmdId keeps its default and the asker is recognised by id.
     */
    public ImagePath4UrlEvent(String id, String url, String path) {
        this.id = id;
        this.url = url;
        this.path = path;
    }

    /**
     * No-arg constructor, used when error events are created by reflection.
     */
    public ImagePath4UrlEvent() {
    }
}
