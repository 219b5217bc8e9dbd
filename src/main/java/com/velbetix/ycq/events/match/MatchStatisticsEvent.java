/*
 * Carries a list of Statistics rows and a word string alongside the inherited cmdId, isFromCache
 * and isFetchingMore values.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.Statistics;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class MatchStatisticsEvent extends BaseEvent {
    public List<Statistics> data;
    public String word;

    /**
     * Assigns all five fields directly; the list is kept by reference, and either field accepts
     * null.
     */
    public MatchStatisticsEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Statistics> data,
                                String word) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
        this.word = word;
    }

    public MatchStatisticsEvent(){}
}
