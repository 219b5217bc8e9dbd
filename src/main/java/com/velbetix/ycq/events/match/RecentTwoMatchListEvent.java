/*
 * Carries a list of MatchInfo entries plus the inherited request fields; nothing here limits how
 * many entries the list holds.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class RecentTwoMatchListEvent extends BaseEvent {


    public List<MatchInfo> data;

    /**
     * Without a written super(), Java still runs BaseEvent's no-argument constructor before these
     * assignments.
     */
    public RecentTwoMatchListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<MatchInfo> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public RecentTwoMatchListEvent() {
    }

}
