/*
 * Carries a list of MatchInfo entries with the inherited request fields, and has the same
 * structure as the future-match event.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class TeamPlayedMatchListEvent extends BaseEvent {

    public List<MatchInfo> matchInfoList;

    /**
     * This is the only constructor, so every instance receives all four values at creation.
     */
    public TeamPlayedMatchListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<MatchInfo> matchInfoList) {
        this.isFromCache = isFromCache;
        this.cmdId = cmdId;
        this.isFetchingMore = isFetchingMore;
        this.matchInfoList = matchInfoList;
    }

}
