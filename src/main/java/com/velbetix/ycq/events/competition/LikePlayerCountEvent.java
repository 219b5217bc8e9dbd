/*
 * Event holding a FollowCountEntity.Data payload together with the command id and the cache and
 * fetching-more flags inherited from BaseEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.relation.FollowCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class LikePlayerCountEvent  extends BaseEvent {
   public FollowCountEntity.Data data ;
   public LikePlayerCountEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,FollowCountEntity.Data data) {
      this.cmdId = _cmdId;
      this.isFromCache = _isFromCache;
      this.isFetchingMore = _isFetchingMore;
      this.data = data;
   }
   
   /**
    * Leaves data null, so a reader of this event must handle a missing payload.
    */
   public LikePlayerCountEvent(){
   
   }
}
