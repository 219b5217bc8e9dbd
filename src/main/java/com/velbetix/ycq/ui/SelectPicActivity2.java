package com.velbetix.ycq.ui;

import com.velbetix.ycq.R;

/**
 * The twin of SelectPicActivity used by the comment and message editors: picks one picture from
 * the album or the camera (the callers pass "dontCrop" and "title") and returns "paths" the same
 * way.
 */
public class SelectPicActivity2 extends SelectPicActivity {

    /**
     * Only the layout differs from SelectPicActivity; everything else, including the returned
     * "paths", is inherited.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pic2;
    }
}
