/*
 * Carries a list of Post results with the command id and the cache and fetch-more flags, which are
 * stored on BaseEvent.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class SearchGroupPostEvent extends BaseEvent {
    public List<Post> posts;

    public SearchGroupPostEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Post> posts) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.posts = posts;
    }

    /**
     * posts stays null here.
     */
    public SearchGroupPostEvent() {
    }
}
