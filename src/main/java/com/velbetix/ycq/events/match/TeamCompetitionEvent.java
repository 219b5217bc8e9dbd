/*
 * Carries a list of Competition entries and a word string, both private and read through getters,
 * alongside the inherited request fields.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class TeamCompetitionEvent extends BaseEvent {

	/**
	 * Only the five-argument constructor sets this field, and outside code can read it only
	 * through getWord.
	 */
	private String word;
	
	private List<Competition> competitions;

	public TeamCompetitionEvent(long cmdId, boolean isFromCache,
			boolean isFetchingMore, List<Competition> competitions, String word) {
		super();
		this.cmdId = cmdId;
		this.isFromCache = isFromCache;
		this.isFetchingMore = isFetchingMore;
		this.competitions = competitions;
		this.word = word;
	}


	public TeamCompetitionEvent() {
		super();
	}

	public String getWord() {
		return word;
	}

	public List<Competition> getCompetitions() {
		// Returns the stored reference, not a copy, so callers can change the list the event
		// holds.
		return competitions;
	}

}
