package com.velbetix.ycq.entities.match;

import java.io.Serializable;

/**
 * Final placing of one season in a CompetitionSeason; callers compare result with "winner" and
 * "runner-up".
 */
public class SeasonResult implements Serializable {
    /**
     * Any other text, or null, equals neither "winner" nor "runner-up".
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
