/*
 * Wraps an UpgradeEntity.Data payload with the inherited BaseEvent fields. Here data is private,
 * with a getter and no setter, so only the full constructor sets it; after the empty constructor,
 * getData returns null.
 */
package com.velbetix.ycq.events.other;

import com.velbetix.ycq.entities.other.UpgradeEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UpgradeEvent extends BaseEvent {

    private UpgradeEntity.Data data;

    public UpgradeEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, UpgradeEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public UpgradeEvent() {
    }

    public UpgradeEntity.Data getData() {
        return data;
    }

}
