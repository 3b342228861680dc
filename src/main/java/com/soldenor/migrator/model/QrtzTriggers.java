/*
 * Holds one trigger row: the trigger's and its job's names and groups, the state, type,
 * description, calendar name and four times as strings, the priority and misfire instruction as
 * ints, and a job data Blob. Every field except jobData has a getter and a setter, while jobData
 * can only be set.
 */
package com.soldenor.migrator.model;

import java.sql.Blob;

/**
 * One qrtz_triggers row; the times are epoch milliseconds as strings.
 */
public class QrtzTriggers {
    private String triggerName;
    private String triggerGrp;
    /**
     * jobName and jobGrp are the name and group of the job this trigger belongs to, and nothing
     * here checks that such a job row exists.
     */
    private String jobName;
    private String jobGrp;
    private String isVolatile;
    /**
     * description and calendarName may be null, and the archive check expects both columns to stay
     * NULL. Converting them with String.valueOf, which yields "null" for null, would fail that
     * check.
     */
    private String description;
    /**
     * The four times are millisecond counts held as text, so parse them with Long.parseLong before
     * comparing, because as strings "999" sorts after "1000". parseLong throws
     * NumberFormatException on null or empty input.
     */
    private String nextFireTime;
    private String prevFireTime;
    /**
     * priority and misFireInstr are ints, so they read 0 when never set and cannot be null.
     */
    private int priority;
    private String triggerState;
    private String triggerType;
    private String startTime;
    private String endTime;
    private String calendarName;
    private int misFireInstr;
    /**
     * jobData is a JDBC Blob, valid only inside the transaction that produced it.
     */
    private Blob jobData;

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

    public String getIsVolatile() {
        return isVolatile;
    }

    public void setIsVolatile(String isVolatile) {
        this.isVolatile = isVolatile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNextFireTime() {
        return nextFireTime;
    }

    public void setNextFireTime(String nextFireTime) {
        this.nextFireTime = nextFireTime;
    }

    public String getPrevFireTime() {
        return prevFireTime;
    }

    public void setPrevFireTime(String prevFireTime) {
        this.prevFireTime = prevFireTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTriggerState() {
        return triggerState;
    }

    public void setTriggerState(String triggerState) {
        this.triggerState = triggerState;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCalendarName() {
        return calendarName;
    }

    public void setCalendarName(String calendarName) {
        this.calendarName = calendarName;
    }

    public int getMisFireInstr() {
        return misFireInstr;
    }

    public void setMisFireInstr(int misFireInstr) {
        this.misFireInstr = misFireInstr;
    }

    public void setJobData(Blob jobData) {
        this.jobData = jobData;
    }
}
