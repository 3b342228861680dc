/*
 * Holds one cron trigger row: the trigger's name and group, its cron expression and its time zone
 * id, all as strings with getters and setters.
 */
package com.soldenor.migrator.model;

/**
 * One qrtz_cron_triggers row.
 */
public class QrtzCronTrigger {
    private String triggerName;
    private String triggerGroup;
    /**
     * The cron expression and time zone id are kept as text and never parsed here. A null
     * timezoneId stays null; no default zone is filled in.
     */
    private String cronExpression;
    private String timezoneId;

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

    public String getCronExpression() {
        return cronExpression;
    }

    public void setCronExpression(String cronExpression) {
        this.cronExpression = cronExpression;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }
}
