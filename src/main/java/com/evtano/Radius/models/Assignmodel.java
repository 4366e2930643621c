/*
 * Holds one assignment record as plain strings set without checks; only title and file have
 * getters, so date, filename and class can be written but not read back through this class.
 */
package com.evtano.Radius.models;

/**
 * One assignment or model question: date, title, file URL, file name and class.
 */
public class Assignmodel {
    private String date;
    private String title;
    private String file;
    private String filename;
    private String cls;

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }
}
