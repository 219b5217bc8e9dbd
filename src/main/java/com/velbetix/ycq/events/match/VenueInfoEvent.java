/*
 * Wraps one Venue object with the inherited cmdId, isFromCache and isFetchingMore values.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.Venue;
import com.velbetix.ycq.events.BaseEvent;

public class VenueInfoEvent extends BaseEvent {

	public Venue data;

	public VenueInfoEvent(long cmdId, boolean isFromCache,
			boolean isFetchingMore, Venue data) {
		super();
		this.cmdId = cmdId;
		this.isFromCache = isFromCache;
		this.isFetchingMore = isFetchingMore;
		this.data = data;
	}

	/**
	 * Leaves data null, so code reading this event must handle a missing venue.
	 */
	public VenueInfoEvent() {
	}

}
