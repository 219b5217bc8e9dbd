/*
 * Carries one Team object along with the inherited request fields.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.BaseEvent;

public class SetHomeTeamEvent extends BaseEvent {

	/**
	 * Held by reference; it is null when the no-argument constructor is used.
	 */
	public Team data;

	public SetHomeTeamEvent(long cmdId, boolean isFromCache,
			boolean isFetchingMore, Team data) {
		super();
		this.cmdId = cmdId;
		this.isFromCache = isFromCache;
		this.isFetchingMore = isFetchingMore;
		this.data = data;
	}

	public SetHomeTeamEvent() {
	}

}
