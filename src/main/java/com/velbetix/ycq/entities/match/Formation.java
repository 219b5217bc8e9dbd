/*
 * A serializable record of one formation entry with person_id, person, shirtnumber, and position_x
 * and position_y, all held as strings and exposed through plain accessors.
 */
package com.velbetix.ycq.entities.match;

import java.io.Serializable;

public class Formation implements Serializable {
    private String person_id;
    /**
     * The shirt number is a string too, so leading zeros or blanks survive exactly as given.
     */
    private String shirtnumber;
    private String person;
    /**
     * Positions are kept as strings, so any numeric use must parse them and handle null or
     * non-numeric text.
     */
    private String position_x;
    private String position_y;

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getShirtnumber() {
        return shirtnumber;
    }

    public void setShirtnumber(String shirtnumber) {
        this.shirtnumber = shirtnumber;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getPosition_x() {
        return position_x;
    }

    public void setPosition_x(String position_x) {
        this.position_x = position_x;
    }

    public String getPosition_y() {
        return position_y;
    }

    public void setPosition_y(String position_y) {
        this.position_y = position_y;
    }
}
