/*
 * Carries a list of Post in a field named posts, not data as in the other list events, with the
 * three BaseEvent fields.
 */
package com.velbetix.ycq.events.profile;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserCreatedCompetitionPostListEvent extends BaseEvent {
    public List<Post> posts;

    public UserCreatedCompetitionPostListEvent() {
        super();
    }

    /**
     * The list is kept as given, neither copied nor checked for null.
     */
    public UserCreatedCompetitionPostListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                               List<Post> posts) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.posts = posts;
    }
}
