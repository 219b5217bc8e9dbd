/*
 * Delivers a list of PersonRank entries alongside the inherited cmdId and the two boolean flags.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.PersonRank;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class PersonRankEvent extends BaseEvent {

    public List<PersonRank> data;

    public PersonRankEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<PersonRank> data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * The explicit super() call matches the one Java would insert anyway, and data stays null.
     */
    public PersonRankEvent() {
        super();
    }

}
