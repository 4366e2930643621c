/*
 * Holds one notice; message and date can be read back, while sequence, an int, can only be set,
 * and no setter checks its value.
 */
package com.evtano.Radius.models;

/**
 * One notice: its message, order and date.
 */
public class NotificationModel {
    private String message;
    private int sequence;
    private String date;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
