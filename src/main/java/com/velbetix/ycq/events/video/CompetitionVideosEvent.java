package com.velbetix.ycq.events.video;

import com.velbetix.ycq.entities.video.CompetitionVideosEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Event carrying the live video streams of a competition.
 */
public class CompetitionVideosEvent extends BaseEvent {
    public CompetitionVideosEntity.Data data;

    /**
     * Fills the inherited cmdId and flags so a subscriber can ignore cached replies and replies
     * meant for other requests.
     */
    public CompetitionVideosEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                  CompetitionVideosEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * No-arg constructor, used when error events are created by reflection.
     */
    public CompetitionVideosEvent() {
    }
}
