/*
 * Carries a List of News in newsList alongside the inherited cmdId, isFromCache and isFetchingMore
 * values. The list reference is kept as passed, so later changes to that list show through.
 */
package com.velbetix.ycq.events.news;

import com.velbetix.ycq.entities.base.News;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class NewsListEvent extends BaseEvent {

    public List<News> newsList;

    public NewsListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<News> newsList) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.newsList = newsList;
    }

    public NewsListEvent() {}

}
