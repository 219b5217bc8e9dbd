/*
 * Wraps a single Post object with the command id and both flags, which the constructor writes into
 * inherited BaseEvent fields.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.BaseEvent;

public class UpdatePostEvent extends BaseEvent {

    public Post post;

    public UpdatePostEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, Post post) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.post = post;
    }

    /**
     * post stays null here.
     */
    public UpdatePostEvent() {
    }
}
