/*
 * Event carrying a FollowCompetitionStatus payload along with the command id and the cache and
 * fetching-more flags inherited from BaseEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.events.BaseEvent;

public class UnlikeTeamOrPlayerEvent  extends BaseEvent {
   public FollowCompetitionStatus data ;
   public UnlikeTeamOrPlayerEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,FollowCompetitionStatus data) {
      this.cmdId = _cmdId;
      this.isFromCache = _isFromCache;
      this.isFetchingMore = _isFetchingMore;
      this.data = data;
   }
   
   /**
    * Leaves data null, so readers must handle a missing status.
    */
   public UnlikeTeamOrPlayerEvent(){
   
   }
}
