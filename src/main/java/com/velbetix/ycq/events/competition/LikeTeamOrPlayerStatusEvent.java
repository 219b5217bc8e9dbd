/*
 * Event wrapping a FollowCompetitionStatus payload with the command id and the flags stored on the
 * inherited BaseEvent fields.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.events.BaseEvent;

public class LikeTeamOrPlayerStatusEvent  extends BaseEvent {
    public FollowCompetitionStatus data ;   
    public LikeTeamOrPlayerStatusEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,FollowCompetitionStatus data) {
	this.cmdId = _cmdId;
		this.isFromCache = _isFromCache;
		this.isFetchingMore = _isFetchingMore;
		this.data = data;
    }
    /**
     * Leaves data null, so consumers must not assume a status is present.
     */
    public LikeTeamOrPlayerStatusEvent(){

    }
}
