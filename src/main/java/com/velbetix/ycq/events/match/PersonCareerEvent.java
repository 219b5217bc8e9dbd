/*
 * Wraps a single PersonCareerEntity.Data payload with the three request values inherited from
 * BaseEvent.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.PersonCareerEntity;
import com.velbetix.ycq.events.BaseEvent;

public class PersonCareerEvent extends BaseEvent {
    public PersonCareerEntity.Data data;

    public PersonCareerEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, PersonCareerEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null until it is assigned directly.
     */
    public PersonCareerEvent(){}
}
