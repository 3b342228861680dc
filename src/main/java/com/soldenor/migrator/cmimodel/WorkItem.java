/*
 * Carries one work item as ten mutable String fields. Only the creation time, update time and
 * description have getters; the others are written through setters.
 */
package com.soldenor.migrator.cmimodel;

/**
 * One work item of the CMI export (sync_workitemsync), with its building's name.
 */
public class WorkItem {
    /**
     * The underscore field names carry into the accessor names, so under JavaBeans naming the
     * properties are building_element_id, created_at and so on. Renaming a field here means
     * renaming its accessors too.
     */
    private String building_element_id;
    private String buildingName;
    private String counter;
    /**
     * Times and counters stay raw text. Nothing here parses or compares them, so an empty or
     * malformed time is stored as given.
     */
    private String created_at;
    private String created_by;
    private String description;
    private String issuetype;
    private String position;
    private String updated_at;
    private String updated_by;

    public void setBuilding_element_id(String building_element_id) {
        this.building_element_id = building_element_id;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIssuetype(String issuetype) {
        this.issuetype = issuetype;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }
}
