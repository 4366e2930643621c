/*
 * Plain holder for a calendar date string and its events string, read and written through getters
 * and setters that do no checks.
 */
package com.evtano.Radius.models;

public class CalendarModel {
    private String caldate;
    private String calevents;



    public String getCaldate() {
        return caldate;
    }

    public void setCaldate(String caldate) {
        this.caldate = caldate;
    }

    public String getCalevents() {
        return calevents;
    }

    public void setCalevents(String calevents) {
        this.calevents = calevents;
    }
}
