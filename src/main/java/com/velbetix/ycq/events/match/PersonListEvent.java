/*
 * Carries a list of Player objects plus the inherited request flags as one event.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class PersonListEvent extends BaseEvent {

	public List<Player> data;

	public PersonListEvent(long cmdId, boolean isFromCache,
			boolean isFetchingMore, List<Player> data) {
		super();
		this.cmdId = cmdId;
		this.isFromCache = isFromCache;
		this.isFetchingMore = isFetchingMore;
		// Stores the list reference itself, so later changes to that list show through data.
		this.data = data;
	}

	public PersonListEvent() {
	}

}
