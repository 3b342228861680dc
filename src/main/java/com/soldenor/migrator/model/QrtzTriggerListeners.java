/*
 * Holds the same three trigger strings as QrtzTriggerListener, namely name, group and listener,
 * with plain accessors.
 */
package com.soldenor.migrator.model;

public class QrtzTriggerListeners {
    /**
     * All fields default to null, and the setters store their arguments unchanged.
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
