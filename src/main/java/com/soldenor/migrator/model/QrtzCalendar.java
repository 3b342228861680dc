/*
 * Pairs a calendar name with the calendar held as a JDBC Blob. As with any Blob, its bytes must be
 * read while the producing transaction is open.
 */
package com.soldenor.migrator.model;

import java.sql.Blob;

/**
 * One qrtz_calendars row.
 */
public class QrtzCalendar {
    private String calendarName;
    private Blob calendar;

    public String getCalendarName() {
        return calendarName;
    }

    public void setCalendarName(String calendarName) {
        this.calendarName = calendarName;
    }

    public Blob getCalendar() {
        return calendar;
    }

    public void setCalendar(Blob calendar) {
        this.calendar = calendar;
    }
}
