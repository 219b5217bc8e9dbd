/*
 * A BaseEntity wrapper whose nested Data ties a match_id to two lists of Formation entries, one
 * for side A and one for side B.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MatchFormationEntity extends BaseEntity implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Because the class is static, a Data object can be created without an outer
     * MatchFormationEntity instance.
     */
    public static class Data implements Serializable {
        private String match_id;
        /**
         * The two side lists are independent and either may be null; nothing checks their sizes or
         * that their entries belong to match_id.
         */
        private List<Formation> team_A_formations;
        private List<Formation> team_B_formations;

        public String getMatch_id() {
            return match_id;
        }

        public void setMatch_id(String match_id) {
            this.match_id = match_id;
        }

        public List<Formation> getTeam_A_formations() {
            return team_A_formations;
        }

        public void setTeam_A_formations(List<Formation> team_A_formations) {
            this.team_A_formations = team_A_formations;
        }

        public List<Formation> getTeam_B_formations() {
            return team_B_formations;
        }

        public void setTeam_B_formations(List<Formation> team_B_formations) {
            this.team_B_formations = team_B_formations;
        }
    }
}
