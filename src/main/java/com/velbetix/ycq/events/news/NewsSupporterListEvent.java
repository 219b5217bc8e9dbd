/*
 * Carries a List of User objects as data, together with the inherited cmdId, isFromCache and
 * isFetchingMore fields. No null or empty check is made on the list.
 */
package com.velbetix.ycq.events.news;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class NewsSupporterListEvent extends BaseEvent {

    public List<User> data;

    public NewsSupporterListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<User> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public NewsSupporterListEvent() {}

}
