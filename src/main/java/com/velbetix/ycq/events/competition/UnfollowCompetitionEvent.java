/*
 * Event carrying a FollowCompetitionStatus payload with the command id and the two boolean flags
 * held in the inherited BaseEvent fields.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.events.BaseEvent;

public class UnfollowCompetitionEvent  extends BaseEvent {
   public FollowCompetitionStatus data ;
   public UnfollowCompetitionEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,FollowCompetitionStatus data) {
      this.cmdId = _cmdId;
      this.isFromCache = _isFromCache;
      this.isFetchingMore = _isFetchingMore;
      this.data = data;
   }
   
   /**
    * Leaves data null; the public field may be assigned after construction.
    */
   public UnfollowCompetitionEvent(){
   
   }
}
