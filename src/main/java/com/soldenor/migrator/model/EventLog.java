/*
 * Holds one event of a document as mutable fields: two boxed sequence numbers and eight strings,
 * filled by setters and mostly read back by getters. Nothing is validated, so an unset field is
 * null.
 */
package com.soldenor.migrator.model;

/**
 * One document event: a document_eventlog row.
 */
public class EventLog {
    /**
     * seqNo has only a setter, while metaTableSeqNo can be set and read. Both are Long, so a
     * missing number stays null rather than 0.
     */
    private Long seqNo;
    private Long metaTableSeqNo;
    private String documentId;
    private String event;
    /**
     * eventTime is text, not a date type. Comparing two values compares strings, which follows
     * time order only when both use the same fixed-width format; for example "9:05" sorts after
     * "10:00".
     */
    private String eventTime;
    private String eventType;
    private String org;
    private String user;
    /**
     * version and revision are separate strings, neither parsed nor compared here.
     */
    private String version;
    private String revision;

    public void setSeqNo(Long seqNo) {
        this.seqNo = seqNo;
    }

    public Long getMetaTableSeqNo() {
        return metaTableSeqNo;
    }

    public void setMetaTableSeqNo(Long metaTableSeqNo) {
        this.metaTableSeqNo = metaTableSeqNo;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }
}
