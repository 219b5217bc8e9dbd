/*
 * Maps the upgrade-check reply. data carries the offer's title, changelog, download_link and the
 * force flag, with ts at the top level.
 */
package com.velbetix.ycq.entities.other;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Reply of the upgrade check.
 */
public class UpgradeEntity extends BaseEntity implements Serializable {
    private double ts;
    private Data data;

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Upgrade offer. force is 1 for a forced upgrade, 0 for an optional one and -1 for none.
     */
    public static class Data implements Serializable {
        private String title;
        private String changelog;
        private String download_link;
        /**
         * force is an int, so a reply without force leaves it at 0, which reads as an optional
         * upgrade rather than none; only an explicit -1 means no upgrade. For example, force 1 in
         * the reply gives getForce() == 1, a forced upgrade.
         */
        private int force;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getChangelog() {
            return changelog;
        }

        public void setChangelog(String changelog) {
            this.changelog = changelog;
        }

        public String getDownload_link() {
            return download_link;
        }

        public void setDownload_link(String download_link) {
            this.download_link = download_link;
        }

        public int getForce() {
            return force;
        }

        public void setForce(int force) {
            this.force = force;
        }
    }
}
