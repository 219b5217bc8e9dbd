/*
 * Carries a list of PlacePerson entries together with the inherited cmdId and two boolean flags.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.PlacePerson;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class TeamMembersEvent extends BaseEvent {

	public List<PlacePerson> data;

	public TeamMembersEvent(long cmdId, boolean isFromCache,
			boolean isFetchingMore, List<PlacePerson> data) {
		super();
		this.cmdId = cmdId;
		this.isFromCache = isFromCache;
		this.isFetchingMore = isFetchingMore;
		// The list reference is stored directly, so changes the caller makes afterward are visible
		// through data.
		this.data = data;
	}

	public TeamMembersEvent() {
	}

}
