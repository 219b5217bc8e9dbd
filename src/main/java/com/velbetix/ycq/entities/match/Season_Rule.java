/*
 * Holds a season's rule ranges as seven raw strings, in matched pairs for promotion, demotion and
 * cup plus a single league range. No parsing happens here, so the range format is whatever the
 * payload supplies and callers must interpret it.
 */
package com.velbetix.ycq.entities.match;

import java.io.Serializable;

public class Season_Rule implements Serializable {
    /**
     * Each base range such as cup_range has a matching *_addition_range field; the two are stored
     * independently and never merged here.
     */
    private String cup_range;
    private String promotion_addition_range;
    /**
     * The only range without an addition counterpart.
     */
    private String league_range;
    private String demotion_range;
    private String promotion_range;
    private String demotion_addition_range;
    private String cup_addition_range;

    public String getCup_range() {
        return cup_range;
    }

    public void setCup_range(String cup_range) {
        this.cup_range = cup_range;
    }

    public String getPromotion_addition_range() {
        return promotion_addition_range;
    }

    public void setPromotion_addition_range(String promotion_addition_range) {
        this.promotion_addition_range = promotion_addition_range;
    }

    public String getLeague_range() {
        return league_range;
    }

    public void setLeague_range(String league_range) {
        this.league_range = league_range;
    }

    public String getDemotion_range() {
        return demotion_range;
    }

    public void setDemotion_range(String demotion_range) {
        this.demotion_range = demotion_range;
    }

    public String getPromotion_range() {
        return promotion_range;
    }

    public void setPromotion_range(String promotion_range) {
        this.promotion_range = promotion_range;
    }

    public String getDemotion_addition_range() {
        return demotion_addition_range;
    }

    public void setDemotion_addition_range(String demotion_addition_range) {
        this.demotion_addition_range = demotion_addition_range;
    }

    public String getCup_addition_range() {
        return cup_addition_range;
    }

    public void setCup_addition_range(String cup_addition_range) {
        this.cup_addition_range = cup_addition_range;
    }
}
