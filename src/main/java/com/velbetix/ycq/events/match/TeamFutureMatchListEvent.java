/*
 * Carries a list of MatchInfo entries with the inherited request fields, and has the same
 * structure as the other match-list events.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class TeamFutureMatchListEvent extends BaseEvent {

    public List<MatchInfo> matchInfoList;

    /**
     * With no no-argument constructor, each instance must be built with all four values.
     */
    public TeamFutureMatchListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<MatchInfo> matchInfoList) {
        this.isFromCache = isFromCache;
        this.cmdId = cmdId;
        this.isFetchingMore = isFetchingMore;
        this.matchInfoList = matchInfoList;
    }

}
