/*
 * Carries a LogoutEntity result with the inherited command id and cache and fetching-more flags;
 * the no-argument constructor leaves logoutEntity null.
 */
package com.velbetix.ycq.events.user;

import com.velbetix.ycq.entities.user.LogoutEntity;
import com.velbetix.ycq.events.BaseEvent;

public class LogoutEvent extends BaseEvent {
    public LogoutEntity logoutEntity;

    public LogoutEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, LogoutEntity e) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.logoutEntity = e;
    }

    public LogoutEvent() {}
}
