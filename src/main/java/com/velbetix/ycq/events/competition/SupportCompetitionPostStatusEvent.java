/*
 * Event wrapping a SupportPostStatusEntity.Data payload with the command id and the two flags
 * assigned to inherited BaseEvent fields.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.group.SupportPostStatusEntity;
import com.velbetix.ycq.events.BaseEvent;

public class SupportCompetitionPostStatusEvent  extends BaseEvent {
   public SupportPostStatusEntity.Data data ;
   public SupportCompetitionPostStatusEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,SupportPostStatusEntity.Data data) {
      this.cmdId = _cmdId;
      this.isFromCache = _isFromCache;
      this.isFetchingMore = _isFetchingMore;
      this.data = data;
   }
   
   /**
    * With this constructor data stays null until the public field is assigned directly.
    */
   public SupportCompetitionPostStatusEvent(){
   
   }
}
