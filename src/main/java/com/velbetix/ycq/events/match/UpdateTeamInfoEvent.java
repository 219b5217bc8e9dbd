/*
 * Wraps a BaseEntity with the inherited request fields, so it accepts any subtype of that class.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UpdateTeamInfoEvent extends BaseEvent {

	public BaseEntity data;

	public UpdateTeamInfoEvent(long cmdId, boolean isFromCache,
			boolean isFetchingMore, BaseEntity data) {
		super();
		this.cmdId = cmdId;
		this.isFromCache = isFromCache;
		this.isFetchingMore = isFetchingMore;
		this.data = data;
	}

	/**
	 * Leaves data null; only the four-argument constructor sets it.
	 */
	public UpdateTeamInfoEvent() {
	}

}
