/*
 * Carries a list of Post objects plus the command id and both flags; the list reference is kept as
 * passed.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserPostListEvent extends BaseEvent {
    public List<Post> posts;

    public UserPostListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Post> posts) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.posts = posts;
    }

    /**
     * posts stays null here.
     */
    public UserPostListEvent() {
    }
}
