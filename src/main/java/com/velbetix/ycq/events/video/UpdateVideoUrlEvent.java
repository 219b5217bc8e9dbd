package com.velbetix.ycq.events.video;

import com.velbetix.ycq.events.BaseEvent;

/**
 * Posted when a video url update has been sent; it carries nothing but the inherited fields.
 */
public class UpdateVideoUrlEvent extends BaseEvent {

    /**
     * The only constructor; it sets none of the inherited fields.
     */
    public UpdateVideoUrlEvent() {
    }
}
