package com.evtano.Radius.models;

/**
 * One month entry for the calendar month spinner.
 */
public class CalspinnerModel {
    private String month;

    public void setMonth(String month) {
        this.month = month;
    }
}
