/*
 * Holds a single note attached to a mail, keyed by mailId, with its text, the author's user id and
 * its creation time stored as a String, and no format checks.
 */
package com.soldenor.migrator.model;

public class Note {
    private long mailId;
    private String notesContent;
    private String fromUserId;
    private String timeCreated;

    public long getMailId() {
        return mailId;
    }

    public void setMailId(long mailId) {
        this.mailId = mailId;
    }

    public String getNotesContent() {
        return notesContent;
    }

    /**
     * Stores the text as given, and empty or null content is accepted.
     */
    public void setNotesContent(final String notesContent) {
        this.notesContent = notesContent;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(final String fromUserId) {
        this.fromUserId = fromUserId;
    }
}
