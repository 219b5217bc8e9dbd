package com.velbetix.ycq.events.weixin;

import com.velbetix.ycq.entities.weixin.WeixinAccessTokenEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Event carrying WeChat's access token reply; data is null when the call failed.
 */
public class WeixinAccessTokenEvent extends BaseEvent {
    /**
     * Holds the whole entity, not a nested Data as most events do.
     */
    public WeixinAccessTokenEntity data;

    /**
     * Copies cmdId and both flags onto the inherited fields.
     */
    public WeixinAccessTokenEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                  WeixinAccessTokenEntity data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * No-arg constructor, used when error events are created by reflection.
     */
    public WeixinAccessTokenEvent() {
    }
}
