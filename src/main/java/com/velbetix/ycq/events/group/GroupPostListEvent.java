package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

/**
 * Event carrying a page of the posts of a group, possibly null.
 */
public class GroupPostListEvent extends BaseEvent {
    public List<Post> posts;

    /**
     * The posts list is kept by reference; cmdId and both flags are copied onto the inherited
     * fields.
     */
    public GroupPostListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Post> posts) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.posts = posts;
    }

    /**
     * No-arg constructor leaves cmdId zero, flags false and posts null.
     */
    public GroupPostListEvent() {
    }
}
