/*
 * Carries a Post list in a field named data rather than posts, with the command id and both flags
 * written into BaseEvent fields.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserSupportedPostListEvent extends BaseEvent {
    public List<Post> data;

    public UserSupportedPostListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Post> data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null here.
     */
    public UserSupportedPostListEvent() {
    }
}
