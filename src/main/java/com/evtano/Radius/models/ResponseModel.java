package com.evtano.Radius.models;

/**
 * A server reply to login or register: its status and message.
 */
public class ResponseModel {
    private String msg;
    private boolean status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
