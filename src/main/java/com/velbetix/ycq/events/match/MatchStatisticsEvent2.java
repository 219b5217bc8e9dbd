/*
 * Has the same shape as MatchStatisticsEvent, but its list holds Statistics2 items; the word
 * string and the inherited request values are set the same way.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.Statistics2;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class MatchStatisticsEvent2 extends BaseEvent {
    public List<Statistics2> data;
    public String word;

    public MatchStatisticsEvent2(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Statistics2> data,
                                String word) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
        this.word = word;
    }

    /**
     * Leaves data and word null.
     */
    public MatchStatisticsEvent2(){}
}
