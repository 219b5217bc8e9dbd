package com.velbetix.ycq.events.video;

import com.velbetix.ycq.events.BaseEvent;

/**
 * The poster url found for a video; mention is the video url (as written in the post) that the
 * poster belongs to.
 */
public class PosterUrlEvent extends BaseEvent {
    public String videoId;
    public String posterUrl;
    public String mention;

    /**
     * Unlike ConvertVideoEvent, this fills the inherited cmdId and flags; mention ties the poster
     * to the video url as written in the post.
     */
    public PosterUrlEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, String videoId,
                          String posterUrl, String mention) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.videoId = videoId;
        this.posterUrl = posterUrl;
        this.mention = mention;
    }

    /**
     * No-arg constructor, used when error events are created by reflection.
     */
    public PosterUrlEvent() {
    }
}
