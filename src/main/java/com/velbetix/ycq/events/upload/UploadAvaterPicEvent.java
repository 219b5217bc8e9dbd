/*
 * Carries a single url string with the inherited command id and cache and fetching-more flags; the
 * no-argument constructor leaves url null.
 */
package com.velbetix.ycq.events.upload;

import com.velbetix.ycq.events.BaseEvent;

public class UploadAvaterPicEvent extends BaseEvent{

    public String url;

    public UploadAvaterPicEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, String url) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.url = url;
    }

    public UploadAvaterPicEvent() {
    }
}
