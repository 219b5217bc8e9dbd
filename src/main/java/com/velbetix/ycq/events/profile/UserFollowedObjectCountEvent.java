/*
 * Pairs a UserFollowedObjectCountEntity.Data payload with the cmdId, isFromCache and
 * isFetchingMore fields that BaseEvent declares.
 */
package com.velbetix.ycq.events.profile;

import com.velbetix.ycq.entities.profile.UserFollowedObjectCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UserFollowedObjectCountEvent extends BaseEvent {
    public UserFollowedObjectCountEntity.Data data;

    /**
     * data stays null until a caller sets the public field.
     */
    public UserFollowedObjectCountEvent() {
        super();
    }

    public UserFollowedObjectCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                        UserFollowedObjectCountEntity.Data data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
