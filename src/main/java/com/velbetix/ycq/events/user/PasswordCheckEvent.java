/*
 * Carries a PasswordCheckEntity.Data payload with the inherited command id and cache and
 * fetching-more flags, each copied unchanged from the four-argument constructor.
 */
package com.velbetix.ycq.events.user;

import com.velbetix.ycq.entities.user.PasswordCheckEntity;
import com.velbetix.ycq.events.BaseEvent;

public class PasswordCheckEvent extends BaseEvent {
    public PasswordCheckEntity.Data data;

    public PasswordCheckEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, PasswordCheckEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public PasswordCheckEvent() {}
}
