/*
 * Carries a list of Competition entries and a word string alongside the three request values
 * inherited from BaseEvent; both of its own fields are public.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class DailyHotCompetitionEvent extends BaseEvent {
    public List<Competition> data;
    public String word;

    public DailyHotCompetitionEvent(){}

    /**
     * Sets all five fields directly and checks neither data nor word for null.
     */
    public DailyHotCompetitionEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Competition> data,
                                    String word) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
        this.word = word;
    }
}
