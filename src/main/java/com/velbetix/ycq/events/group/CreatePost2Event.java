/*
 * Holds the created Post next to the inherited cmdId and flags; the full constructor stores the
 * post as passed, and the empty constructor leaves it null.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Event carrying the post created through CreatePostRequest, possibly null.
 */
public class CreatePost2Event extends BaseEvent {
    public Post post;

    public CreatePost2Event(long cmdId, boolean isFromCache, boolean isFetchingMore, Post post) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.post = post;
    }

    public CreatePost2Event() {
    }
}
