/*
 * Carries one player's data as received from the server: identifiers, names, club and team, shirt
 * number, position, physical data, nationality, university, status, a uri and a count. It is a
 * plain Serializable data holder with no logic; the only non-string field is count.
 */
package com.velbetix.ycq.entities.base;

import java.io.Serializable;

/**
 * A player (person) as the player and team endpoints return it; EntityMapper also fills it
 * from hotline.Model. Sizes and age stay the strings the server sends.
 */
public class Player implements Serializable {
    /**
     * The player's key is person_id; there is no separate id field.
     */
    private String person_id;
    private String name;
    private String name_en;
    /**
     * Kept apart from name and name_en, so each screen chooses which form to show.
     */
    private String person_short;
    /**
     * Only the id is held; a team object is not attached.
     */
    private String team_id;
    private String club_name;
    private String match_type;
    /**
     * A string, so sorting on it compares characters: "10" orders before "9" unless it is parsed
     * first.
     */
    private String shirtnumber;
    private String position;
    /**
     * Like height and weight, compare these only after parsing; as strings "9" sorts after "10".
     */
    private String age;
    private String height;
    private String weight;
    private String foot;
    private String nationality;
    /**
     * Kept beside the nationality text so both the label and the id are available.
     */
    private String nationality_id;
    private String university;
    private String status;
    /**
     * Held as received; nothing here resolves or checks it.
     */
    private String uri;
    /**
     * The only primitive here, so it is 0 when never set, while every string field is null.
     */
    private int count;

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getPerson_short() {
        return person_short;
    }

    public void setPerson_short(String person_short) {
        this.person_short = person_short;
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

    public String getMatch_type() {
        return match_type;
    }

    public void setMatch_type(String match_type) {
        this.match_type = match_type;
    }

    public String getShirtnumber() {
        return shirtnumber;
    }

    public void setShirtnumber(String shirtnumber) {
        this.shirtnumber = shirtnumber;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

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

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getFoot() {
        return foot;
    }

    public void setFoot(String foot) {
        this.foot = foot;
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

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
