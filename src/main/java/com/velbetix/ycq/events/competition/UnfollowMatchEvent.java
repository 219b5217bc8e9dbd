/*
 * Event wrapping a FollowCompetitionStatus payload plus the command id and the cache and
 * fetching-more flags from BaseEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.events.BaseEvent;

public class UnfollowMatchEvent  extends BaseEvent {
   public FollowCompetitionStatus data ;
   public UnfollowMatchEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,FollowCompetitionStatus data) {
      this.cmdId = _cmdId;
      this.isFromCache = _isFromCache;
      this.isFetchingMore = _isFetchingMore;
      this.data = data;
   }
   
   /**
    * With this constructor data stays null until set directly.
    */
   public UnfollowMatchEvent(){
   
   }
}
