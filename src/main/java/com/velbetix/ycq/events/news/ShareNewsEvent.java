/*
 * Carries a PostShareEntity.Data payload, a result type from the group entities package, together
 * with the three fields inherited from BaseEvent.
 */
package com.velbetix.ycq.events.news;

import com.velbetix.ycq.entities.group.PostShareEntity;
import com.velbetix.ycq.events.BaseEvent;

public class ShareNewsEvent extends BaseEvent {

    public PostShareEntity.Data data;

    public ShareNewsEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, PostShareEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public ShareNewsEvent() {}

}
