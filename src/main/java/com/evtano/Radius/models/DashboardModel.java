/*
 * Holds one module's fields as strings set without checks; id and status can only be written here,
 * while the icon and name also have getters for reading them back.
 */
package com.evtano.Radius.models;

/**
 * One module of the school, as the modules list gives it.
 */
public class DashboardModel {
    private String id;
    private String module_icon;
    private String module_name;
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_icon() {
        return module_icon;
    }

    public void setModule_icon(String module_icon) {
        this.module_icon = module_icon;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
