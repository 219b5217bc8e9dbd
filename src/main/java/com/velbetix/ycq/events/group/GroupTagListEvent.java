package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.hotline.Tag;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

/**
 * Event carrying a page of group tags, possibly null.
 */
public class GroupTagListEvent extends BaseEvent {
    public List<Tag> tags;

    /**
     * Stores the tag list as given and fills the inherited cmdId and flags that subscribers filter
     * on.
     */
    public GroupTagListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Tag> tags) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.tags = tags;
    }

    /**
     * No-arg constructor leaves cmdId zero, flags false and tags null.
     */
    public GroupTagListEvent() {
    }
}
