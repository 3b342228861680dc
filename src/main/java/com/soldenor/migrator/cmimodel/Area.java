/*
 * Holds one building list item in mutable fields that are filled one setter at a time. There are
 * no constructor arguments, defaults or checks, so a field left unset stays null.
 */
package com.soldenor.migrator.cmimodel;

/**
 * One building list item of the CMI export (sync_buildinglistitemsync), with its building's name.
 */
public class Area {
    /**
     * Every id, the status and the synced flag are kept as text exactly as passed in, with no
     * parsing, so a numeric or boolean value must already be a string when it is set.
     */
    private String objectId;
    private String buildingId;
    private String listItemId;
    private String phaseId;
    private String todoListId;
    private String status;
    private String synced;
    private String name;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setListItemId(String listItemId) {
        this.listItemId = listItemId;
    }

    public void setPhaseId(String phaseId) {
        this.phaseId = phaseId;
    }

    public void setTodoListId(String todoListId) {
        this.todoListId = todoListId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSynced(String synced) {
        this.synced = synced;
    }

    public void setName(String name) {
        this.name = name;
    }
}
