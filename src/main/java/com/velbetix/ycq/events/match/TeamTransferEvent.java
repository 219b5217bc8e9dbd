/*
 * Carries a list of PersonTransfer entries together with the inherited request fields.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.PersonTransfer;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class TeamTransferEvent extends BaseEvent {

	public List<PersonTransfer> data;

	public TeamTransferEvent(long cmdId, boolean isFromCache,
			boolean isFetchingMore, List<PersonTransfer> data) {
		super();
		this.cmdId = cmdId;
		this.isFromCache = isFromCache;
		this.isFetchingMore = isFetchingMore;
		this.data = data;
	}

	/**
	 * Leaves data null, so code reading this event must allow for a missing list.
	 */
	public TeamTransferEvent() {
	}

}
