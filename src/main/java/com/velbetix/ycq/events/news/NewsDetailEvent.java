/*
 * Carries one News object in newsDetail, copied by the full constructor along with the three
 * BaseEvent fields. The no-argument constructor leaves newsDetail null.
 */
package com.velbetix.ycq.events.news;

import com.velbetix.ycq.entities.base.News;
import com.velbetix.ycq.events.BaseEvent;

public class NewsDetailEvent extends BaseEvent {

    public News newsDetail;

    public NewsDetailEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, News newsDetail) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.newsDetail = newsDetail;
    }

    public NewsDetailEvent() {}

}
