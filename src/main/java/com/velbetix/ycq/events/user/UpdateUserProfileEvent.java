/*
 * Carries a BaseEntity result, stored in a field named data rather than baseEntity, with the
 * inherited command id and cache and fetching-more flags.
 */
package com.velbetix.ycq.events.user;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UpdateUserProfileEvent extends BaseEvent{
    public BaseEntity data;

    public UpdateUserProfileEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, BaseEntity e) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = e;
    }

    public UpdateUserProfileEvent() {}
}
