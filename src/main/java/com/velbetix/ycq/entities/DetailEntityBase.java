package com.velbetix.ycq.entities;

/**
 * Cached detail response: the fields of a cached list response (id, source url, result code,
 * message, timestamp, paging id and three spare text fields) plus the gzip-compressed payload.
 */
public abstract class DetailEntityBase extends ListEntityBase {

    public DetailEntityBase() {
    }

    public DetailEntityBase(Long id) {
        super(id);
    }

    public DetailEntityBase(
            Long id,
            String url,
            Integer result,
            String msg,
            String ret,
            Double ts,
            String last_id,
            String ext1,
            String ext2,
            String ext3) {
        super(id, url, result, msg, ret, ts, last_id, ext1, ext2, ext3);
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * No constructor sets it, so it stays null until setData. This is how DetailEntityDao fills it
     * after building the rest.
     */
    protected byte[] data;
}
