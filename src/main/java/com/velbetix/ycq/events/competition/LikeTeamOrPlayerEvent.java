/*
 * Event carrying a FollowCompetitionStatus result plus the command id and the cache and
 * fetching-more flags set on BaseEvent fields.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.events.BaseEvent;

public class LikeTeamOrPlayerEvent  extends BaseEvent {
   public FollowCompetitionStatus data ;
   public LikeTeamOrPlayerEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,FollowCompetitionStatus data) {
      this.cmdId = _cmdId;
      this.isFromCache = _isFromCache;
      this.isFetchingMore = _isFetchingMore;
      this.data = data;
   }
   
   /**
    * Leaves data null; the public field can be filled in after construction.
    */
   public LikeTeamOrPlayerEvent(){
   
   }
}
