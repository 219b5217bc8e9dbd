/*
 * Wraps one Team object with the inherited request fields.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.BaseEvent;

public class TeamInfoEvent extends BaseEvent {

	public Team data;

	public TeamInfoEvent(long cmdId, boolean isFromCache,
			boolean isFetchingMore, Team data) {
		super();
		this.cmdId = cmdId;
		this.isFromCache = isFromCache;
		this.isFetchingMore = isFetchingMore;
		this.data = data;
	}

	/**
	 * Leaves data null; only the four-argument constructor assigns it.
	 */
	public TeamInfoEvent() {
	}

}
