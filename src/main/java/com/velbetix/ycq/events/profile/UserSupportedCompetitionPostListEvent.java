/*
 * Holds a List of Post under the name data, where UserCreatedCompetitionPostListEvent uses posts
 * for the same element type, plus the BaseEvent fields.
 */
package com.velbetix.ycq.events.profile;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserSupportedCompetitionPostListEvent extends BaseEvent {
    public List<Post> data;

    public UserSupportedCompetitionPostListEvent() {
        super();
    }

    /**
     * Assigns the four arguments without validation or copying.
     */
    public UserSupportedCompetitionPostListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                                 List<Post> data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
