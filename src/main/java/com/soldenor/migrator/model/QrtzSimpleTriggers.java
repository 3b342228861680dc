/*
 * Holds one simple trigger row: the trigger's name and group as strings and three counters as
 * ints, each with a getter and a setter.
 */
package com.soldenor.migrator.model;

/**
 * One qrtz_simple_triggers row.
 */
public class QrtzSimpleTriggers {
    private String triggerName;
    private String triggerGrp;
    /**
     * repeatCount, repeatInterval and timesTriggered are primitive ints. Unset values read as 0,
     * none of them can be null, and values above 2,147,483,647 cannot be held.
     */
    private int repeatCount;
    private int repeatInterval;
    private int timesTriggered;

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

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatInterval() {
        return repeatInterval;
    }

    public void setRepeatInterval(int repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public int getTimesTriggered() {
        return timesTriggered;
    }

    public void setTimesTriggered(int timesTriggered) {
        this.timesTriggered = timesTriggered;
    }
}
