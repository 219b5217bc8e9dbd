/*
 * Bundles a list of TeamRecord entries with the inherited cmdId, isFromCache and isFetchingMore
 * fields.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.TeamRecord;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class SeasonTeamsStatisticsEvent extends BaseEvent {

	public List<TeamRecord> data;

	public SeasonTeamsStatisticsEvent(long cmdId, boolean isFromCache,boolean isFetchingMore, List<TeamRecord> data) {
		super();
		this.cmdId = cmdId;
		this.isFromCache = isFromCache;
		this.isFetchingMore=isFetchingMore;
		this.data = data;

	}

	/**
	 * Leaves data null, so code reading an event built this way must handle a missing list.
	 */
	public SeasonTeamsStatisticsEvent() {
	}

}
