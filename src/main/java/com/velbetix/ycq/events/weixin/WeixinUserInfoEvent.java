package com.velbetix.ycq.events.weixin;

import com.velbetix.ycq.entities.weixin.WeixinUserInfoEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Event carrying WeChat's user info reply; data is null when the call failed.
 */
public class WeixinUserInfoEvent extends BaseEvent {
    public WeixinUserInfoEntity data;

    /**
     * Stores the full WeixinUserInfoEntity rather than a nested Data, and fills the inherited
     * cmdId and flags.
     */
    public WeixinUserInfoEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                               WeixinUserInfoEntity data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * No-arg constructor, used when error events are created by reflection.
     */
    public WeixinUserInfoEvent() {
    }
}
