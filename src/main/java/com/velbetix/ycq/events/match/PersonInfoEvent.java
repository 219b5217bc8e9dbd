/*
 * Wraps a single Player with the inherited cmdId, isFromCache and isFetchingMore values.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.events.BaseEvent;

public class PersonInfoEvent extends BaseEvent {

	public Player data;

	public PersonInfoEvent(long cmdId, boolean isFromCache,
			boolean isFetchingMore, Player data) {
		super();
		this.cmdId = cmdId;
		this.isFromCache = isFromCache;
		this.isFetchingMore = isFetchingMore;
		this.data = data;
	}

	/**
	 * Leaves data null and the inherited fields at whatever BaseEvent's constructor sets.
	 */
	public PersonInfoEvent() {
	}

}
