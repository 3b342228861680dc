/*
 * Holds one scheduler state row: the instance name, its last check-in time as a boxed Long and the
 * check-in interval as an int.
 */
package com.soldenor.migrator.model;

/**
 * One qrtz_scheduler_state row.
 */
public class QrtzSchedulerStates {
    private String instanceName;
    /**
     * lastCheckinTime is a Long and may be null, while checkinInterval is a primitive that reads 0
     * when never set and holds at most 2,147,483,647.
     */
    private Long lastCheckinTime;
    private int checkinInterval;

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public Long getLastCheckinTime() {
        return lastCheckinTime;
    }

    public void setLastCheckinTime(Long lastCheckinTime) {
        this.lastCheckinTime = lastCheckinTime;
    }

    public int getCheckinInterval() {
        return checkinInterval;
    }

    public void setCheckinInterval(int checkinInterval) {
        this.checkinInterval = checkinInterval;
    }
}
