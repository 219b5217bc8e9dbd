/*
 * Carries a TokenUserIdEntity.Data payload with the inherited command id and cache and
 * fetching-more flags.
 */
package com.velbetix.ycq.events.user;

import com.velbetix.ycq.entities.user.TokenUserIdEntity;
import com.velbetix.ycq.events.BaseEvent;

public class TokenUserIdEvent extends BaseEvent {
    /**
     * Package-private, unlike most payload fields in these events, so only this package can read
     * it.
     */
    TokenUserIdEntity.Data data;

    public TokenUserIdEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, TokenUserIdEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public TokenUserIdEvent() {}
}
