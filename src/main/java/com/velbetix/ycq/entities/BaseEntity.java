package com.velbetix.ycq.entities;

import java.io.Serializable;

/**
 * Envelope shared by every server reply: result code, ret and msg; subclasses add ts and data.
 */
public class BaseEntity implements Serializable {
    /**
     * A reply without result leaves 0 here, which cannot be told apart from a reply that sends 0.
     */
    private int result;
    private String ret;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
