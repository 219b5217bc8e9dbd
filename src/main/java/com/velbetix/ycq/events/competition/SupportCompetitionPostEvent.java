/*
 * Event carrying a SupportPostStatusEntity.Data payload plus the command id and the cache and
 * fetching-more flags from BaseEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.group.SupportPostStatusEntity;
import com.velbetix.ycq.events.BaseEvent;

public class SupportCompetitionPostEvent  extends BaseEvent {
   public SupportPostStatusEntity.Data data ;
   public SupportCompetitionPostEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,SupportPostStatusEntity.Data data) {
      this.cmdId = _cmdId;
      this.isFromCache = _isFromCache;
      this.isFetchingMore = _isFetchingMore;
      this.data = data;
   }
   
   /**
    * Leaves data null, so consumers must not assume a status payload exists.
    */
   public SupportCompetitionPostEvent(){
   
   }
}
