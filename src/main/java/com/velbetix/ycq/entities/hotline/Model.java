/*
 * Holds one flat, serializable record whose fields cover several kinds of items: posts with a
 * body, a title and counters, groups with population and post counts, users with follow flags and
 * profile data, matches with two teams and UTC date and time strings, and player, team, venue and
 * season details. Each field is private and has a plain getter and setter that store or return the
 * value as given, with no validation, defaulting or syncing between fields. Whatever a producer
 * fills is what is set, and every other field keeps its Java default. The image URI list is the
 * one field with a Jackson deserialization converter, and the nested CompetitionLive type
 * describes the entries of the list field.
 */
package com.velbetix.ycq.entities.hotline;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbetix.ycq.entities.StringArrayConverter;
import com.velbetix.ycq.entities.base.Entitled;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.group.Latest_Comment;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.ShareDataEntity;
import com.velbetix.ycq.entities.user.Authentication;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-static, non-transient field, including lists and nested
 * objects. Every non-null object reachable from an instance must therefore itself be Serializable,
 * or writeObject throws NotSerializableException at run time. That covers the User, Group,
 * Competition, Latest, Entitled, Authentication and ShareData values and the elements of each
 * list.
 */
public class Model implements Serializable {

    private String id;
    /**
     * Boolean flags such as this one, favorited, editable, joined, commented, supported,
     * following, followed and removed default to false. A record where a flag was never set looks
     * the same as one where it was set to false.
     */
    private boolean subscribed;
    private boolean favorited;
    private String area_id;
    private String area_name;
    /**
     * Stays null until setList is called. The setter keeps the caller's list reference and getList
     * hands back that same reference, so a caller that adds to or clears the returned list changes
     * this model directly.
     */
    private List<CompetitionLive> list;
    private String body;
    /**
     * Counters are primitive ints, so an absent value reads as 0 rather than null. Nothing here
     * derives support_count, discuss_count, comment_count, post_count, population, count or total
     * from one another or from the size of any list.
     */
    private int support_count;
    private String create_at_label;
    private String title;
    private int discuss_count;
    private boolean editable;
    /**
     * The creator object and the creator_id string declared further down are separate fields.
     * Setting one never updates the other, so code that reads the id must not assume it matches
     * getCreator().
     */
    private User creator;
    private String update_at;
    private String create_at;
    private boolean joined;
    private int comment_count;
    /**
     * The same split holds for group and group_id, and for competition versus competition_id and
     * competition_name. Each is set on its own, so a Group whose own id differs from group_id is
     * accepted as is.
     */
    private Group group;
    private Competition competition;
    private List<Resource> resources;
    private List<Tag> tags;
    private Latest latest;
    private String description;
    private String background_picture;
    private String name;
    private String logo_uri;
    private int population;
    private int post_count;
    private boolean commented;
    private boolean supported;
    private String upper_id;
    private String username;
    private int count;
    private String user_id;
    /**
     * Gender is an int with no mapping or range check here. An unset value reads as 0, and any int
     * a caller passes is stored unchanged.
     */
    private int gender;
    private String profile_picture;
    private boolean following;
    private boolean followed;
    private boolean followed_creator;
    private String one_word;
    private boolean removed;
    private String source;
    private String event_type;
    /**
     * status, event_type, type, match_type, competition_type and model_type are plain Strings
     * rather than enums. Any value, including null, is accepted, and callers must compare them by
     * string equality.
     */
    private String status;
    private String first_id;
    private String match_id;
    private String competition_id;
    private String team_A_id;
    private String team_B_id;
    private String team_A_name;
    private String team_B_name;
    private String team_A_short;
    private String team_B_short;
    private String s_A;
    private String s_B;
    /**
     * Date and time are two separate Strings that this class never parses or joins. Any ordering
     * or arithmetic on match times has to parse both; comparing the raw text only works if the
     * producer uses a fixed-width format.
     */
    private String time_utc;
    private String date_utc;
    private int total;
    /**
     * Jackson first reads the JSON value into the converter's input type, then stores the
     * converter's output in this field. The conversion runs only during Jackson deserialization; a
     * direct setImage_uris call stores the list exactly as passed.
     */
    @JsonDeserialize(converter = StringArrayConverter.class)
    private List<String> image_uris;
    private Entitled entitled;
    private String type;
    private Latest_Comment latest_comment;
    /**
     * online is a String, while live further down is a boolean. online_at and online_at_label are
     * independent strings, so the label is not derived from online_at and can disagree with it.
     */
    private String online;
    private String online_at;
    private String online_at_label;
    private String group_id;
    /**
     * Because short is a Java keyword, the field carries a leading underscore and its accessors
     * are getShort and setShort. Bean-based tools such as Jackson therefore see a property named
     * short, not _short.
     */
    private String _short;
    private String short2;
    private String url;
    private String match_type;
    private String person_id;
    /**
     * shirtnumber, age, height, weight and founded are Strings, so no numeric range check happens.
     * Sorting them compares text, for example "10" sorts before "9".
     */
    private String shirtnumber;
    private String telephone;
    private String founded;
    private String address;
    private String country_name;
    private String competition_type;
    private String source_uri;
    /**
     * This live flag belongs to the model itself and is unrelated to the live flag on each
     * CompetitionLive entry in list. Changing one never changes the other, and it defaults to
     * false.
     */
    private boolean live;
    private String season_id;
    private String season_name;
    private String season_result;
    private String season_short;
    private String competition_name;
    private String competition_short;
    private String venue_id;
    private String fax;
    private String venue_name;
    private String winner;
    private String model_uri;
    /**
     * share_data and sports_data have the same ShareData type but are separate fields. Filling one
     * leaves the other null until it is set too.
     */
    private ShareDataEntity.ShareData share_data;
    private String club_name;
    private String age;
    private String height;
    private String foot;
    private String position;
    private String name_en;
    private String nationality;
    private String nationality_id;
    private String team_id;
    private String team_short;
    private String weight;
    private String competition_format;
    private String person_short;
    private String match_title;
    private String ets_A;
    private String ets_B;
    /**
     * The authentication object and the third_info_list list are stored as given. The list follows
     * the same shared-reference rule as the other list fields.
     */
    private Authentication authentication;
    private List<User.Third_Info> third_info_list;
    private ShareDataEntity.ShareData sports_data;
    private String comment_id;

    public ShareDataEntity.ShareData getSports_data() {
        return sports_data;
    }

    public void setSports_data(ShareDataEntity.ShareData sports_data) {
        this.sports_data = sports_data;
    }

    /**
     * Returns the stored reference, not a copy, and returns null if setList was never called.
     */
    public List<CompetitionLive> getList() {
        return list;
    }

    public void setList(List<CompetitionLive> list) {
        this.list = list;
    }

    /**
     * Boolean getters use the is prefix, so bean tools such as Jackson read this as a property
     * named subscribed.
     */
    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public int getDiscuss_count() {
        return discuss_count;
    }

    public void setDiscuss_count(int discuss_count) {
        this.discuss_count = discuss_count;
    }

    public String getTeam_short() {
        return team_short;
    }

    public void setTeam_short(String team_short) {
        this.team_short = team_short;
    }

    public String getModel_type() {
        return model_type;
    }

    public void setModel_type(String model_type) {
        this.model_type = model_type;
    }

    /**
     * Declared among the accessors rather than with the other fields. Java lets methods refer to a
     * field declared later in the class, and placement does not change how either serialization
     * path treats it.
     */
    private String model_type;

    public String getEts_A() {
        return ets_A;
    }

    public void setEts_A(String ets_A) {
        this.ets_A = ets_A;
    }

    public String getEts_B() {
        return ets_B;
    }

    public void setEts_B(String ets_B) {
        this.ets_B = ets_B;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getCompetition_format() {
        return competition_format;
    }

    public void setCompetition_format(String competition_format) {
        this.competition_format = competition_format;
    }

    public boolean isFollowed_creator() {
        return followed_creator;
    }

    public void setFollowed_creator(boolean followed_creator) {
        this.followed_creator = followed_creator;
    }

    public String getPerson_short() {
        return person_short;
    }

    public void setPerson_short(String person_short) {
        this.person_short = person_short;
    }

    public String getMatch_title() {
        return match_title;
    }

    public void setMatch_title(String match_title) {
        this.match_title = match_title;
    }

    public String getTeam_A_short() {
        return team_A_short;
    }

    public void setTeam_A_short(String team_A_short) {
        this.team_A_short = team_A_short;
    }

    public String getTeam_B_short() {
        return team_B_short;
    }

    public void setTeam_B_short(String team_B_short) {
        this.team_B_short = team_B_short;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getSeason_id() {
        return season_id;
    }

    public void setSeason_id(String season_id) {
        this.season_id = season_id;
    }

    public String getSeason_name() {
        return season_name;
    }

    public void setSeason_name(String season_name) {
        this.season_name = season_name;
    }

    public String getSeason_result() {
        return season_result;
    }

    public void setSeason_result(String season_result) {
        this.season_result = season_result;
    }

    public String getSeason_short() {
        return season_short;
    }

    public void setSeason_short(String season_short) {
        this.season_short = season_short;
    }

    public String getCompetition_short() {
        return competition_short;
    }

    public void setCompetition_short(String competition_short) {
        this.competition_short = competition_short;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    /**
     * Like model_type and creator_id, this field sits below the methods that use it. It behaves
     * exactly like the fields declared at the top.
     */
    private String university;

    public String getOnline_at_label() {
        return online_at_label;
    }

    public void setOnline_at_label(String online_at_label) {
        this.online_at_label = online_at_label;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getSource_uri() {
        return source_uri;
    }

    public void setSource_uri(String source_uri) {
        this.source_uri = source_uri;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public Latest_Comment getLatest_comment() {
        return latest_comment;
    }

    public void setLatest_comment(Latest_Comment latest_comment) {
        this.latest_comment = latest_comment;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    /**
     * Kept separately from the creator User object. See the note on the creator field about
     * keeping the two in step.
     */
    private String creator_id;

    public String getShort2() {
        return short2;
    }

    public void setShort2(String short2) {
        this.short2 = short2;
    }

    /**
     * Reads the _short field. The accessor names drop the underscore so the bean property is named
     * short.
     */
    public String getShort() {
        return _short;
    }

    public void setShort(String _short) {
        this._short = _short;
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

    public List<User.Third_Info> getThird_info_list() {
        return third_info_list;
    }

    public void setThird_info_list(List<User.Third_Info> third_info_list) {
        this.third_info_list = third_info_list;
    }

    /**
     * Returns the stored list itself, so changes to it show up in this model. The value here is
     * whatever the converter produced on deserialization, or whatever was last passed to the
     * setter.
     */
    public List<String> getImage_uris() {
        return image_uris;
    }

    public void setImage_uris(List<String> image_uris) {
        this.image_uris = image_uris;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    /**
     * Prints the fields from id through image_uris, mostly in declaration order, but skips some of
     * them, among them subscribed, favorited, area_id, area_name, list and discuss_count. Fields
     * declared after image_uris, such as type, share_data, model_type and comment_id, are not
     * printed either, so two models that differ only there print the same text.
     */
    @Override
    public String toString() {
        // String values are wrapped in single quotes, while ints, booleans, nested objects and
        // lists are not. Nested objects print through their own toString, and lists print in
        // square brackets. For example, id "7", a null body and support_count 3 begin as
        // Model{id='7', body='null', support_count=3, so a null string looks the same as the text
        // "null".
        return "Model{" +
                "id='" + id + '\'' +
                ", body='" + body + '\'' +
                ", support_count=" + support_count +
                ", create_at_label='" + create_at_label + '\'' +
                ", title='" + title + '\'' +
                ", editable=" + editable +
                ", creator=" + creator +
                ", update_at='" + update_at + '\'' +
                ", create_at='" + create_at + '\'' +
                ", joined=" + joined +
                ", comment_count=" + comment_count +
                ", group=" + group +
                ", competition=" + competition +
                ", resources=" + resources +
                ", tags=" + tags +
                ", latest=" + latest +
                ", description='" + description + '\'' +
                ", background_picture='" + background_picture + '\'' +
                ", name='" + name + '\'' +
                ", logo_uri='" + logo_uri + '\'' +
                ", population=" + population +
                ", post_count=" + post_count +
                ", commented=" + commented +
                ", supported=" + supported +
                ", upper_id='" + upper_id + '\'' +
                ", username='" + username + '\'' +
                ", count=" + count +
                ", user_id='" + user_id + '\'' +
                ", gender=" + gender +
                ", profile_picture='" + profile_picture + '\'' +
                ", following=" + following +
                ", followed=" + followed +
                ", one_word='" + one_word + '\'' +
                ", removed=" + removed +
                ", source='" + source + '\'' +
                ", status='" + status + '\'' +
                ", first_id='" + first_id + '\'' +
                ", match_id='" + match_id + '\'' +
                ", competition_id='" + competition_id + '\'' +
                ", team_A_id='" + team_A_id + '\'' +
                ", team_B_id='" + team_B_id + '\'' +
                ", team_A_name='" + team_A_name + '\'' +
                ", team_B_name='" + team_B_name + '\'' +
                ", s_A='" + s_A + '\'' +
                ", s_B='" + s_B + '\'' +
                ", time_utc='" + time_utc + '\'' +
                ", date_utc='" + date_utc + '\'' +
                ", total=" + total +
                ", event_type='" + event_type + '\'' +
                ", image_uris=" + image_uris +
                '}';
    }


    /**
     * Returns the raw type string with no default, so it is null until set.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCompetition_type() {
        return competition_type;
    }

    public void setCompetition_type(String competition_type) {
        this.competition_type = competition_type;
    }

    public String getModel_uri() {
        return model_uri;
    }

    public void setModel_uri(String model_uri) {
        this.model_uri = model_uri;
    }

    public ShareDataEntity.ShareData getShare_data() {
        return share_data;
    }

    public void setShare_data(ShareDataEntity.ShareData share_data) {
        this.share_data = share_data;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getVenue_id() {
        return venue_id;
    }

    public void setVenue_id(String venue_id) {
        this.venue_id = venue_id;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getVenue_name() {
        return venue_name;
    }

    public void setVenue_name(String venue_name) {
        this.venue_name = venue_name;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFounded() {
        return founded;
    }

    public void setFounded(String founded) {
        this.founded = founded;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    /**
     * Returns the shirt number text as stored. Callers needing a number must parse it and handle
     * null or non-numeric text themselves.
     */
    public String getShirtnumber() {
        return shirtnumber;
    }

    public void setShirtnumber(String shirtnumber) {
        this.shirtnumber = shirtnumber;
    }

    public String getMatch_type() {
        return match_type;
    }

    public void setMatch_type(String match_type) {
        this.match_type = match_type;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    /**
     * Returns age as stored text; nothing here computes it from any date field.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getFoot() {
        return foot;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getNationality_id() {
        return nationality_id;
    }

    public void setNationality_id(String nationality_id) {
        this.nationality_id = nationality_id;
    }

    public String getOnline_at() {
        return online_at;
    }

    public void setOnline_at(String online_at) {
        this.online_at = online_at;
    }

    public String getOne_word() {
        return one_word;
    }

    public void setOne_word(String one_word) {
        this.one_word = one_word;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * count and total are separate int fields, each read and written on its own. Setting one never
     * changes the other, and both are 0 until set.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns the stored int unchanged, 0 if never set.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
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

    public String getUpper_id() {
        return upper_id;
    }

    public void setUpper_id(String upper_id) {
        this.upper_id = upper_id;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBackground_picture() {
        return background_picture;
    }

    public void setBackground_picture(String background_picture) {
        this.background_picture = background_picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo_uri() {
        return logo_uri;
    }

    public void setLogo_uri(String logo_uri) {
        this.logo_uri = logo_uri;
    }

    public int getPopulation() {
        return population;
    }

    public void setPopulation(int population) {
        this.population = population;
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

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getSupport_count() {
        return support_count;
    }

    public void setSupport_count(int support_count) {
        this.support_count = support_count;
    }

    public String getCreate_at_label() {
        return create_at_label;
    }

    public void setCreate_at_label(String create_at_label) {
        this.create_at_label = create_at_label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Returns null until setCreator is called. The returned User is the same object that was
     * stored, so changes to it show up here.
     */
    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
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

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public String getId() {
        return id;
    }

    /**
     * The id is taken as given: no null, empty or format check, and nothing stops two models from
     * sharing an id.
     */
    public void setId(String id) {
        this.id = id;
    }


    public Competition getCompetition() {
        return competition;
    }

    public void setCompetition(Competition competition) {
        this.competition = competition;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }


    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFirst_id() {
        return first_id;
    }

    public void setFirst_id(String first_id) {
        this.first_id = first_id;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(String competition_id) {
        this.competition_id = competition_id;
    }

    public String getTeam_A_id() {
        return team_A_id;
    }

    public void setTeam_A_id(String team_A_id) {
        this.team_A_id = team_A_id;
    }

    public String getTeam_B_id() {
        return team_B_id;
    }

    public void setTeam_B_id(String team_B_id) {
        this.team_B_id = team_B_id;
    }

    public String getTeam_A_name() {
        return team_A_name;
    }

    public void setTeam_A_name(String team_A_name) {
        this.team_A_name = team_A_name;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public void setTeam_B_name(String team_B_name) {
        this.team_B_name = team_B_name;
    }

    public String getS_A() {
        return s_A;
    }

    public void setS_A(String s_A) {
        this.s_A = s_A;
    }

    public String getS_B() {
        return s_B;
    }

    public void setS_B(String s_B) {
        this.s_B = s_B;
    }

    public String getTime_utc() {
        return time_utc;
    }

    public void setTime_utc(String time_utc) {
        this.time_utc = time_utc;
    }

    public String getDate_utc() {
        return date_utc;
    }

    public void setDate_utc(String date_utc) {
        this.date_utc = date_utc;
    }

    /**
     * Returns the stored total, 0 when never set. It is not computed from list, resources or tags.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored Entitled object, or null if none was set.
     */
    public Entitled getEntitled() {
        return entitled;
    }

    public void setEntitled(Entitled entitled) {
        this.entitled = entitled;
    }

    /**
     * Describes one entry of the outer list field: a title, an int count, a live flag and a
     * MatchInfo. It is static, so an instance holds no hidden reference to a Model and serializes
     * on its own, though its MatchInfo must also be Serializable for that to succeed.
     */
    public static class CompetitionLive implements Serializable {

        private String title;
        /**
         * Defaults to 0 and is not derived from the match or from the outer model's counters.
         */
        private int count;
        private boolean live;
        /**
         * Stored as given and null until setMatch is called; getMatch returns the same object, not
         * a copy.
         */
        private MatchInfo match;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isLive() {
            return live;
        }

        public void setLive(boolean live) {
            this.live = live;
        }

        public MatchInfo getMatch() {
            return match;
        }

        public void setMatch(MatchInfo match) {
            this.match = match;
        }


    }

}
