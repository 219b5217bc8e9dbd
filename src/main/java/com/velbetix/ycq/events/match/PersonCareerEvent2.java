/*
 * Carries a list of per-competition career performance records, a type nested in
 * PersonCareerEntity2, with the three request fields inherited from BaseEvent.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.PersonCareerEntity2;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class PersonCareerEvent2 extends BaseEvent {

    /**
     * Holds the caller's list reference as passed; the no-argument constructor leaves it null.
     */
    public List<PersonCareerEntity2.CompetitionPerformance> data;

    public PersonCareerEvent2(long cmdId, boolean isFromCache, boolean isFetchingMore, List<PersonCareerEntity2.CompetitionPerformance> data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public PersonCareerEvent2() {
        super();
    }
}
