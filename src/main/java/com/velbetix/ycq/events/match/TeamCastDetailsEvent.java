/*
 * Carries a list of player appearance records, a shirt-number color string and the inherited
 * request fields.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.TeamPlayerAppearedInfo;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class TeamCastDetailsEvent extends BaseEvent {
	public List<TeamPlayerAppearedInfo> list;
	/**
	 * Stored exactly as the caller passed it; the constructor does not parse or validate the
	 * string.
	 */
	public String team_shirtnumber_color;

	public TeamCastDetailsEvent(long cmdId, boolean isFromCache,
			boolean isFetchingMore, List<TeamPlayerAppearedInfo> list,
			String team_shirtnumber_color) {
		super();
		this.cmdId = cmdId;
		this.isFromCache = isFromCache;
		this.isFetchingMore = isFetchingMore;
		this.list = list;
		this.team_shirtnumber_color=team_shirtnumber_color;
	}

	/**
	 * Leaves both list and team_shirtnumber_color null.
	 */
	public TeamCastDetailsEvent() {
	}
}
