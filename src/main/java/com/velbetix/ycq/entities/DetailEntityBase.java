package com.velbetix.ycq.entities;

/**
 * Cached detail response with an id, source url, result code, message, timestamp, paging id, three
 * spare text fields and the gzip-compressed payload.
 */
public abstract class DetailEntityBase {

    public DetailEntityBase() {
    }

    public DetailEntityBase(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field as given, nulls included, unlike updateNotNull, which skips nulls.
     */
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
        this.id = id;
        this.url = url;
        this.result = result;
        this.msg = msg;
        this.ret = ret;
        this.ts = ts;
        this.last_id = last_id;
        this.ext1 = ext1;
        this.ext2 = ext2;
        this.ext3 = ext3;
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

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public Double getTs() {
        return ts;
    }

    public void setTs(Double ts) {
        this.ts = ts;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    /**
     * Empty hook, so a subclass may override it to adjust fields before saving.
     */
    public void onBeforeSave() {
    }


    /**
     * Merges another entity into this one field by field, copying only non-null values, so a
     * partial update never clears stored data. Passing null throws NullPointerException on the
     * first field access.
     */
    public void updateNotNull(DetailEntity entity) {
        // Merging an entity into itself would change nothing, so it returns early.
        if (this == entity) return;

        // The id is overwritten too when present, so merging a record with a different id changes
        // this entity's identity.
        if (entity.id != null) {
            this.id = entity.id;
        }
        if (entity.url != null) {
            this.url = entity.url;
        }
        if (entity.result != null) {
            this.result = entity.result;
        }
        if (entity.msg != null) {
            this.msg = entity.msg;
        }
        if (entity.ret != null) {
            this.ret = entity.ret;
        }
        if (entity.ts != null) {
            this.ts = entity.ts;
        }
        if (entity.last_id != null) {
            this.last_id = entity.last_id;
        }
        if (entity.ext1 != null) {
            this.ext1 = entity.ext1;
        }
        if (entity.ext2 != null) {
            this.ext2 = entity.ext2;
        }
        if (entity.ext3 != null) {
            this.ext3 = entity.ext3;
        }
        if (entity.data != null) {
            this.data = entity.data;
        }
    }

    protected Long id;
    protected String url;
    protected Integer result;
    protected String msg;
    protected String ret;
    protected Double ts;
    protected String last_id;
    protected String ext1;
    protected String ext2;
    protected String ext3;
    protected byte[] data;
}
