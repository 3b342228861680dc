/*
 * Pairs a building element's object id with its name in two mutable String fields, with plain
 * getters and setters and no checks, so an unset field stays null.
 */
package com.soldenor.migrator.cmimodel;

/**
 * One building element of the CMI export (sync_buildingelementsync).
 */
public class BuildingElement {
    private String objectId;
    private String name;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
