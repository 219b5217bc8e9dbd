/*
 * Carries a List of ComplainReason objects as data, along with the cmdId, isFromCache and
 * isFetchingMore values inherited from BaseEvent. The list reference is stored as passed, with no
 * copy or null check.
 */
package com.velbetix.ycq.events.other;

import com.velbetix.ycq.entities.other.ComplainReason;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class ComplainReasonListEvent extends BaseEvent {

    public List<ComplainReason> data;

    public ComplainReasonListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<ComplainReason> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public ComplainReasonListEvent() {
    }

}
