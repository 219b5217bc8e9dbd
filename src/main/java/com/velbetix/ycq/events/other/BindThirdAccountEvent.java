/*
 * Wraps a BindThirdAccountEntity.Data payload. The full constructor copies cmdId, isFromCache and
 * isFetchingMore into the inherited BaseEvent fields, then stores the payload without any null
 * check.
 */
package com.velbetix.ycq.events.other;

import com.velbetix.ycq.entities.other.BindThirdAccountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class BindThirdAccountEvent extends BaseEvent {

    public BindThirdAccountEntity.Data data;

    public BindThirdAccountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, BindThirdAccountEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public BindThirdAccountEvent() {}

}
