/*
 * Carries a public GetAnoneyUserTokenEntity.Data payload alongside the inherited command id and
 * cache and fetching-more flags, all set by the four-argument constructor.
 */
package com.velbetix.ycq.events.user;

import com.velbetix.ycq.entities.user.GetAnoneyUserTokenEntity;
import com.velbetix.ycq.events.BaseEvent;

public class GetAnoneyUserTokenEvent extends BaseEvent {
    public GetAnoneyUserTokenEntity.Data data;

    public GetAnoneyUserTokenEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, GetAnoneyUserTokenEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public GetAnoneyUserTokenEvent() {}
}
