/*
 * Carries a LoginEntity result with the inherited command id and cache and fetching-more flags;
 * the constructor stores parameter e in loginEntity.
 */
package com.velbetix.ycq.events.user;

import com.velbetix.ycq.entities.user.LoginEntity;
import com.velbetix.ycq.events.BaseEvent;

public class LoginEvent extends BaseEvent{
    public LoginEntity loginEntity;

    public LoginEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, LoginEntity e) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.loginEntity = e;
    }

    public LoginEvent() {}
}
