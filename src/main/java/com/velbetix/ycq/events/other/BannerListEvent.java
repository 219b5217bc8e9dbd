/*
 * Carries a List of Banner objects as data, together with the cmdId, isFromCache and
 * isFetchingMore fields inherited from BaseEvent. The no-argument constructor leaves data null.
 */
package com.velbetix.ycq.events.other;

import com.velbetix.ycq.entities.other.Banner;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class BannerListEvent extends BaseEvent {

    public List<Banner> data;

    public BannerListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Banner> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public BannerListEvent() {}

}
