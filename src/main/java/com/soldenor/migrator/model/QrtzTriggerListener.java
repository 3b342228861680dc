/*
 * Holds three strings, a trigger name, a trigger group and a listener name, with plain accessors
 * and no validation.
 */
package com.soldenor.migrator.model;

public class QrtzTriggerListener {
    /**
     * The fields start as null and can be set in any order, and nothing checks them against each
     * other.
     */
    private String triggerName;
    private String triggerGrp;
    private String triggerListener;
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
    public String getTriggerListener() {
        return triggerListener;
    }
    public void setTriggerListener(String triggerListener) {
        this.triggerListener = triggerListener;
    }
    
}
