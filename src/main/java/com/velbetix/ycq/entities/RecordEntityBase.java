package com.velbetix.ycq.entities;

import android.util.Base64;

/**
 * Cached list record: one item of a list response, stored under the url of the request that
 * listed it.
 */
public abstract class RecordEntityBase {

    public RecordEntityBase() {
    }

    public RecordEntityBase(Long id) {
        this.id = id;
    }

    public RecordEntityBase(
            Long id,
            String url,
            String record) {
        this.id = id;
        this.url = url;
        this.record = record;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRecord() {
        return record;
    }

    /**
     * Stores the text unchanged. With two overloads, setRecord(null) does not compile without a
     * cast.
     */
    public void setRecord(String record) {
        this.record = record;
    }

    /**
     * Keeps a compressed record in the text column as Base64, which CompressUtils.gzipDecompress
     * reads back.
     */
    public void setRecord(byte[] record) {
        // NO_WRAP gives one line with no breaks. Every 3 bytes become 4 characters, so 10 bytes
        // give 16. null stays null.
        this.record = record == null ? null : Base64.encodeToString(record, Base64.NO_WRAP);
    }

    /**
     * Empty hook, so a subclass may override it to adjust fields before saving.
     */
    public void onBeforeSave() {
    }

    protected Long id;
    protected String url;
    protected String record;
}
