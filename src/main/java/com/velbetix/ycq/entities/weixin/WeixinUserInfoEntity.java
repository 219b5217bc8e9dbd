package com.velbetix.ycq.entities.weixin;

import java.io.Serializable;

/**
 * WeChat user info reply (WeChat's own JSON, no server envelope); also kept as JSON in
 * AppPreferences.
 */
public class WeixinUserInfoEntity implements Serializable {
    /**
     * Names match WeChat's JSON keys; renaming a field stops it from being filled, both from
     * WeChat and from the stored copy.
     */
    private String nickname;
    private String headimgurl;
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
