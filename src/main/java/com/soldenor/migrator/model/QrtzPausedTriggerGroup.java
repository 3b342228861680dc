/*
 * Wraps a single trigger group name String that stays null until set.
 */
package com.soldenor.migrator.model;

public class QrtzPausedTriggerGroup {
    private String triggerGroup;

    public String getTriggerGroup() {
        return triggerGroup;
    }

    public void setTriggerGroup(String triggerGroup) {
        this.triggerGroup = triggerGroup;
    }

}
