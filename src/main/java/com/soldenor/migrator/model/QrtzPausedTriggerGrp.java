/*
 * Wraps a single trigger group name String that stays null until set.
 */
package com.soldenor.migrator.model;

public class QrtzPausedTriggerGrp {
    private String triggerGroup;

    public String getTriggerGroup() {
        return triggerGroup;
    }

    public void setTriggerGroup(String triggerGroup) {
        this.triggerGroup = triggerGroup;
    }

}
