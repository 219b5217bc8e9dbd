/*
 * Carries a list of MatchInfo entries with the inherited request fields; its structure matches the
 * soccer variant, and only the type differs.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class TeamThisWeekBasketballMatchEvent extends BaseEvent {

    public List<MatchInfo> matchInfoList;

    /**
     * Without a written super(), Java still runs BaseEvent's no-argument constructor first.
     */
    public TeamThisWeekBasketballMatchEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<MatchInfo> matchInfoList) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.matchInfoList = matchInfoList;
    }

}
