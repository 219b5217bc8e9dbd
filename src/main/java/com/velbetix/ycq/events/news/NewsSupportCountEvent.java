/*
 * Wraps a SupportCountEntity.Data payload. The full constructor fills the three fields inherited
 * from BaseEvent and then data, while the no-argument constructor leaves data null.
 */
package com.velbetix.ycq.events.news;

import com.velbetix.ycq.entities.news.SupportCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class NewsSupportCountEvent extends BaseEvent {

    public SupportCountEntity.Data data;

    public NewsSupportCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, SupportCountEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public NewsSupportCountEvent() {
    }

}
