/*
 * Models a team's profile and its competition context: identifiers, names, venue, contact data and
 * season details, mostly as strings bound by Jackson. The one piece of logic, getRealMatchType,
 * picks a match type from two fields that may each be absent. count is the only primitive, so it
 * reads 0 when absent. telephone is declared at the end but behaves like every other field.
 */
package com.velbetix.ycq.entities.match;

import android.text.TextUtils;

import java.io.Serializable;

public class Team implements Serializable {
    /**
     * model_type and type are separate properties; neither is derived from the other.
     */
    private String model_type;
    private String season_result;
    private String season_short;
    private String season_id;
    private String sport_type;
    private String competition_name;
    private String competition_short;
    private String type;
    private String season_name;
    private String area_name;
    private String competition_id;
    /**
     * A String rather than a boolean, so callers compare its text; a missing key leaves null.
     */
    private String following;
    private String user_id;
    private String team_short;
    /**
     * A primitive int, so an absent count and a real zero both read as 0.
     */
    private int count;
    private String match_type;
    private String venue_id;
    private String area_id;
    private String country_name;
    private String team_id;
    private String club_name;
    private String venue_name;
    private String founded;
    private String address;
    private String url;
    private String fax;
    private String uri;

    public String getModel_type() {
        return model_type;
    }

    public void setModel_type(String model_type) {
        this.model_type = model_type;
    }

    public String getSeason_result() {
        return season_result;
    }

    /**
     * Prefers match_type, falls back to sport_type, and otherwise returns "" rather than null.
     * TextUtils.isEmpty treats null and "" as empty but not whitespace, so match_type " " wins.
     * Example: match_type null and sport_type "football" gives "football"; both empty gives "".
     */
    public String getRealMatchType() {
        return !TextUtils.isEmpty(match_type) ? match_type :
                !TextUtils.isEmpty(sport_type) ? sport_type :
                        "";
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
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

    public String getSeason_id() {
        return season_id;
    }

    public void setSeason_id(String season_id) {
        this.season_id = season_id;
    }

    public String getSport_type() {
        return sport_type;
    }

    public void setSport_type(String sport_type) {
        this.sport_type = sport_type;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    public String getCompetition_short() {
        return competition_short;
    }

    public void setCompetition_short(String competition_short) {
        this.competition_short = competition_short;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSeason_name() {
        return season_name;
    }

    public void setSeason_name(String season_name) {
        this.season_name = season_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(String competition_id) {
        this.competition_id = competition_id;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTeam_short() {
        return team_short;
    }

    public void setTeam_short(String team_short) {
        this.team_short = team_short;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMatch_type() {
        return match_type;
    }

    public void setMatch_type(String match_type) {
        this.match_type = match_type;
    }

    public String getVenue_id() {
        return venue_id;
    }

    public void setVenue_id(String venue_id) {
        this.venue_id = venue_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public String getVenue_name() {
        return venue_name;
    }

    public void setVenue_name(String venue_name) {
        this.venue_name = venue_name;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Backed by the telephone field declared at the bottom of the class; field order has no effect
     * on access.
     */
    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    /**
     * Sits after the accessors, but Jackson and Java serialization handle it like any other field.
     */
    private String telephone;
}
