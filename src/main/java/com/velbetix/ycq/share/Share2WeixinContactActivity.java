package com.velbetix.ycq.share;

import com.velbetix.ycq.R;

/**
 * Shares a post to one WeChat friend: the same screen as Share2WeixinFriendGroupActivity, sending
 * to a chat instead of Moments.
 */
public class Share2WeixinContactActivity extends Share2WeixinFriendGroupActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_weixin_contact;
    }

    @Override
    protected String getScreenTitle() {
        return "分享给微信好友";
    }

    @Override
    protected int getScene() {
        return SCENE_SESSION;
    }
}
