/*
 * Holds one blob trigger row: the trigger's name and group as strings and its binary data as a
 * java.sql.Blob.
 */
package com.soldenor.migrator.model;

import java.sql.Blob;

/**
 * One qrtz_blob_triggers row.
 */
public class QrtzBlobTrigger {
    private String triggerName;
    private String triggerGroup;
    /**
     * By JDBC rules a Blob stays valid only for the transaction that produced it, so its bytes
     * must be read out before that transaction ends.
     */
    private Blob blobData;

    public String getTriggerName() {
        return triggerName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    public String getTriggerGroup() {
        return triggerGroup;
    }

    public void setTriggerGroup(String triggerGroup) {
        this.triggerGroup = triggerGroup;
    }

    public Blob getBlobData() {
        return blobData;
    }

    public void setBlobData(Blob blobData) {
        this.blobData = blobData;
    }
}
