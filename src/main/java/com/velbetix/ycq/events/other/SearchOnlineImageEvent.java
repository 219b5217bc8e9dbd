/*
 * Carries a List of SearchOnlineImageEntity.ImageItem, a type nested in SearchOnlineImageEntity,
 * as data, together with the three fields inherited from BaseEvent. The no-argument constructor
 * leaves data null.
 */
package com.velbetix.ycq.events.other;

import com.velbetix.ycq.entities.other.SearchOnlineImageEntity;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class SearchOnlineImageEvent extends BaseEvent {

    public List<SearchOnlineImageEntity.ImageItem> data;

    public SearchOnlineImageEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<SearchOnlineImageEntity.ImageItem> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public SearchOnlineImageEvent() {}

}
