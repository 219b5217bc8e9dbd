/*
 * Holds a MatchInfo list and a word string with the inherited cmdId and flags, like ABMatchEvent
 * but with public fields instead of getters.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class DailyHotMatchEvent extends BaseEvent {
    public List<MatchInfo> data;
    public String word;

    /**
     * Leaves data and word null.
     */
    public DailyHotMatchEvent(){}

    public DailyHotMatchEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<MatchInfo> data,
                              String word) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
        this.word = word;
    }
}
