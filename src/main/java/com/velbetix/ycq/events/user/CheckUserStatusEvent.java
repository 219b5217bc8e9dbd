/*
 * Carries a CheckUserStatusEntity.Data payload with the inherited command id and cache and
 * fetching-more flags.
 */
package com.velbetix.ycq.events.user;

import com.velbetix.ycq.entities.user.CheckUserStatusEntity;
import com.velbetix.ycq.events.BaseEvent;

public class CheckUserStatusEvent extends BaseEvent {
    /**
     * Package-private, so only classes in this package can read it.
     */
    CheckUserStatusEntity.Data data;

    public CheckUserStatusEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, CheckUserStatusEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public CheckUserStatusEvent() {}
}
