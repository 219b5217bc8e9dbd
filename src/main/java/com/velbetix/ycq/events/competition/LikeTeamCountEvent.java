/*
 * Event carrying a FollowCountEntity.Data payload along with the command id and the two boolean
 * flags kept in BaseEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.relation.FollowCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class LikeTeamCountEvent  extends BaseEvent {
   public FollowCountEntity.Data data ;
   public LikeTeamCountEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,FollowCountEntity.Data data) {
      this.cmdId = _cmdId;
      this.isFromCache = _isFromCache;
      this.isFetchingMore = _isFetchingMore;
      this.data = data;
   }
   
   /**
    * With this constructor data stays null until a caller assigns the public field directly.
    */
   public LikeTeamCountEvent(){
   
   }
}
