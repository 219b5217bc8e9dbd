/*
 * Holds one user's profile as a mutable bean whose fields are set and read only through plain
 * getters and setters. A nested Third_Info type holds string ids, tokens, names and profile URLs
 * grouped under the weixin, weibo and unkonw prefixes. Nothing validates or relates the fields:
 * user_id is a String and id is an int, and the two are stored separately. toString renders most
 * fields on one line, and Post's toString prints that text for its creator. Both classes are
 * Serializable, so a User and its Third_Info list can be written with Java serialization only if
 * the Authentication and Latest objects it holds are also serializable.
 */
package com.velbetix.ycq.entities.base;

import com.velbetix.ycq.entities.hotline.Latest;
import com.velbetix.ycq.entities.user.Authentication;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {
    private String user_id;
    private String username;
    /**
     * gender, news_channel, power_level and channel are raw ints with no range check. An unset one
     * reads as 0, which cannot be told apart from an explicitly set 0.
     */
    private int gender;
    private int news_channel;
    private String phone;
    private String profile_picture;
    private String background_picture;
    /**
     * Unset booleans read as false, so email_verified, both switches, new_user, following and
     * followed all start false on a new User.
     */
    private boolean email_verified;
    private int power_level;
    private int id;
    private int channel;
    private String update_at;
    private String create_at;
    private boolean push_competition_switch;
    private boolean only_friend_message_switch;
    private boolean new_user;
    /**
     * count and post_count are separate ints; setting one leaves the other unchanged.
     */
    private int count;
    private String one_word;
    private String email;
    private Authentication authentication;
    private boolean following;
    private boolean followed;
    private String token;
    private String lang;
    private List<Third_Info> third_info_list;
    private int post_count;
    private Latest latest;
    private String home_team;
    private String home_team_uri;
    private String recommend_reason;
    /**
     * Because the fields begin with is, their accessors are isGroupMember/setGroupMember and
     * isManager/setManager. Bean tools therefore see properties named groupMember and manager, not
     * the field names.
     */
    private boolean isGroupMember;
    private boolean isManager;

    /**
     * Prints every field except home_team_uri, isGroupMember and isManager. third_info_list prints
     * through List.toString, and Third_Info has no toString override, so each element appears as
     * its class name and hash code. authentication and latest print through their own toString.
     */
    @Override
    public String toString() {
        return "User{" +
                "user_id='" + user_id + '\'' +
                ", username='" + username + '\'' +
                ", gender=" + gender +
                ", news_channel=" + news_channel +
                ", phone='" + phone + '\'' +
                ", profile_picture='" + profile_picture + '\'' +
                ", background_picture='" + background_picture + '\'' +
                ", email_verified=" + email_verified +
                ", power_level=" + power_level +
                ", id=" + id +
                ", channel=" + channel +
                ", update_at='" + update_at + '\'' +
                ", create_at='" + create_at + '\'' +
                ", push_competition_switch=" + push_competition_switch +
                ", only_friend_message_switch=" + only_friend_message_switch +
                ", new_user=" + new_user +
                ", count=" + count +
                ", one_word='" + one_word + '\'' +
                ", email='" + email + '\'' +
                ", authentication=" + authentication +
                ", following=" + following +
                ", followed=" + followed +
                ", token='" + token + '\'' +
                ", lang='" + lang + '\'' +
                ", third_info_list=" + third_info_list +
                ", post_count=" + post_count +
                ", latest=" + latest +
                ", home_team='" + home_team + '\'' +
                ", recommend_reason='" + recommend_reason + '\'' +
                '}';
    }

    /**
     * home_team_uri is kept alongside home_team but is set separately and, unlike home_team, is
     * left out of toString.
     */
    public String getHome_team_uri() {
        return home_team_uri;
    }

    public void setHome_team_uri(String home_team_uri) {
        this.home_team_uri = home_team_uri;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The getter drops the field's is prefix, so the boolean property is named groupMember;
     * setGroupMember writes the same field.
     */
    public boolean isGroupMember() {
        return isGroupMember;
    }

    public void setGroupMember(boolean groupMember) {
        isGroupMember = groupMember;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }


    public int getNews_channel() {
        return news_channel;
    }

    public void setNews_channel(int news_channel) {
        this.news_channel = news_channel;
    }


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getBackground_picture() {
        return background_picture;
    }

    public void setBackground_picture(String background_picture) {
        this.background_picture = background_picture;
    }


    public boolean isEmail_verified() {
        return email_verified;
    }

    public void setEmail_verified(boolean email_verified) {
        this.email_verified = email_verified;
    }

    public int getPower_level() {
        return power_level;
    }

    public void setPower_level(int power_level) {
        this.power_level = power_level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }


    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public boolean isPush_competition_switch() {
        return push_competition_switch;
    }

    public void setPush_competition_switch(boolean push_competition_switch) {
        this.push_competition_switch = push_competition_switch;
    }

    public boolean isOnly_friend_message_switch() {
        return only_friend_message_switch;
    }

    public void setOnly_friend_message_switch(boolean only_friend_message_switch) {
        this.only_friend_message_switch = only_friend_message_switch;
    }

    public boolean isNew_user() {
        return new_user;
    }

    public void setNew_user(boolean new_user) {
        this.new_user = new_user;
    }

    public String getOne_word() {
        return one_word;
    }

    public void setOne_word(String one_word) {
        this.one_word = one_word;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getToken() {
        return token;
    }

    /**
     * The same naming rule as isGroupMember applies here: the property is manager, backed by the
     * isManager field.
     */
    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Returns the list itself, not a copy, so additions through the result change this User. It is
     * null when never set.
     */
    public List<Third_Info> getThird_info_list() {
        return third_info_list;
    }

    public void setThird_info_list(List<Third_Info> third_info_list) {
        this.third_info_list = third_info_list;
    }

    public int getPost_count() {
        return post_count;
    }

    public void setPost_count(int post_count) {
        this.post_count = post_count;
    }

    public Latest getLatest() {
        return latest;
    }

    public void setLatest(Latest latest) {
        this.latest = latest;
    }

    public String getHome_team() {
        return home_team;
    }

    public void setHome_team(String home_team) {
        this.home_team = home_team;
    }

    /**
     * Each instance holds three groups of strings by prefix: the weixin id, token and name; the
     * weibo token, id, name and profile URL; and the unkonw name and profile URL. Any subset may
     * be set, and nothing here links an instance to its User except its place in third_info_list.
     * Being a static nested class, it can be created and serialized without an enclosing User
     * instance.
     */
    public static class Third_Info implements Serializable{
        private String weixin_id;
        private String weixin_token;
        private String weixin_name;
        private String weibo_token;
        private String weibo_id;
        private String weibo_name;
        private String weibo_profile_url;
        private String unkonw_name;
        private String unkonw_profile_url;

        public String getWeixin_id() {
            return weixin_id;
        }

        public void setWeixin_id(String weixin_id) {
            this.weixin_id = weixin_id;
        }

        public String getWeixin_name() {
            return weixin_name;
        }

        public void setWeixin_name(String weixin_name) {
            this.weixin_name = weixin_name;
        }

        public String getWeixin_token() {
            return weixin_token;
        }

        public void setWeixin_token(String weixin_token) {
            this.weixin_token = weixin_token;
        }

        /**
         * The unkonw group has no id or token field, unlike the weixin and weibo groups, so only a
         * name and a profile URL can be recorded under it.
         */
        public String getUnkonw_name() {
            return unkonw_name;
        }

        public void setUnkonw_name(String unkonw_name) {
            this.unkonw_name = unkonw_name;
        }

        public String getWeibo_profile_url() {
            return weibo_profile_url;
        }

        public void setWeibo_profile_url(String weibo_profile_url) {
            this.weibo_profile_url = weibo_profile_url;
        }

        public String getUnkonw_profile_url() {
            return unkonw_profile_url;
        }

        public void setUnkonw_profile_url(String unkonw_profile_url) {
            this.unkonw_profile_url = unkonw_profile_url;
        }

        public String getWeibo_name() {
            return weibo_name;
        }

        public void setWeibo_name(String weibo_name) {
            this.weibo_name = weibo_name;
        }

        public String getWeibo_token() {
            return weibo_token;
        }

        public void setWeibo_token(String weibo_token) {
            this.weibo_token = weibo_token;
        }

        public String getWeibo_id() {
            return weibo_id;
        }

        public void setWeibo_id(String weibo_id) {
            this.weibo_id = weibo_id;
        }

    }

    /**
     * Stored and returned as given; a User whose reason was never set returns null here.
     */
    public String getRecommend_reason() {
        return recommend_reason;
    }

    public void setRecommend_reason(String recommend_reason) {
        this.recommend_reason = recommend_reason;
    }


}
