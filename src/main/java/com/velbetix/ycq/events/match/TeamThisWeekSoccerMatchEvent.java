/*
 * Carries a list of MatchInfo entries with the inherited request fields; its structure matches the
 * basketball variant, and only the type differs.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class TeamThisWeekSoccerMatchEvent extends BaseEvent {

    public List<MatchInfo> matchInfoList;

    /**
     * This is the only constructor, so each instance receives all four values.
     */
    public TeamThisWeekSoccerMatchEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<MatchInfo> matchInfoList) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.matchInfoList = matchInfoList;
    }

}
