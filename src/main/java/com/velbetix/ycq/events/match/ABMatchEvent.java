/*
 * Carries a MatchInfo list and a word string with the inherited request values; both of its own
 * fields are private and exposed only through getters, so nothing outside can reassign them after
 * construction.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class ABMatchEvent extends BaseEvent {
    private List<MatchInfo> matches;
    private String word;

    /**
     * With this constructor, getMatches and getWord both return null.
     */
    public ABMatchEvent(){
    }

    public ABMatchEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<MatchInfo> matches
        , String word) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.matches = matches;
        this.word = word;
    }

    public List<MatchInfo> getMatches() {
        return matches;
    }

    public String getWord() {
        return word;
    }
}
