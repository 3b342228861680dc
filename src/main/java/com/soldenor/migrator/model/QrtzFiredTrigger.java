/*
 * Holds one fired trigger row as twelve mutable String fields with getters and setters. Numbers,
 * times and flags all travel as text, and nothing is converted or validated.
 */
package com.soldenor.migrator.model;

/**
 * One qrtz_fired_triggers row, every column as a string.
 */
public class QrtzFiredTrigger {
    private String entryId;
    private String triggerName;
    private String triggerGrp;
    /**
     * isVolatile, isStateful and requestRecovery are flags stored as strings, so whatever spelling
     * the source uses passes through unchanged and no boolean meaning is applied here.
     */
    private String isVolatile;
    private String instanceName;
    /**
     * firedTime and priority are numbers kept as text. Comparing two of them as strings is not
     * numeric order; for example "9" sorts after "10", so parse them before comparing.
     */
    private String firedTime;
    private String priority;
    private String state;
    /**
     * jobName, jobGrp, isStateful and requestRecovery may be null, and the archive test expects
     * those columns to stay NULL. Turning a null here into text with String.valueOf would write
     * the four-letter string "null" instead.
     */
    private String jobName;
    private String jobGrp;
    private String isStateful;
    private String requestRecovery;

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    public String getTriggerGrp() {
        return triggerGrp;
    }

    public void setTriggerGrp(String triggerGrp) {
        this.triggerGrp = triggerGrp;
    }

    public String getIsVolatile() {
        return isVolatile;
    }

    public void setIsVolatile(String isVolatile) {
        this.isVolatile = isVolatile;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public String getFiredTime() {
        return firedTime;
    }

    public void setFiredTime(String firedTime) {
        this.firedTime = firedTime;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobGrp() {
        return jobGrp;
    }

    public void setJobGrp(String jobGrp) {
        this.jobGrp = jobGrp;
    }

    public String getIsStateful() {
        return isStateful;
    }

    public void setIsStateful(String isStateful) {
        this.isStateful = isStateful;
    }

    public String getRequestRecovery() {
        return requestRecovery;
    }

    public void setRequestRecovery(String requestRecovery) {
        this.requestRecovery = requestRecovery;
    }
}
