/*
 * Carries a list of MatchInfo entries with the inherited request fields; its structure matches the
 * soccer variant, and only the type tells them apart.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class PersonThisWeekBasketballMatchEvent extends BaseEvent {

    public List<MatchInfo> matchInfoList;

    /**
     * There is no no-argument constructor, so every instance is built with all four values.
     */
    public PersonThisWeekBasketballMatchEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<MatchInfo> matchInfoList) {
        this.isFromCache = isFromCache;
        this.cmdId = cmdId;
        this.isFetchingMore = isFetchingMore;
        this.matchInfoList = matchInfoList;
    }

}
