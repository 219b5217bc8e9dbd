/*
 * Carries a url string and an int index with the inherited command id and cache and fetching-more
 * flags.
 */
package com.velbetix.ycq.events.upload;

import com.velbetix.ycq.events.BaseEvent;

public class UploadPostPicEvent extends BaseEvent {
    public String url;
    /**
     * Stored as passed with no range check; the no-argument constructor leaves it 0.
     */
    public int index;

    public UploadPostPicEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, String url, int index) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.url = url;
        this.index = index;
    }

    public UploadPostPicEvent() {
    }
}
