/*
 * Holds one thread link between mails as plain long ids and a String reply type, with every long
 * defaulting to 0 until its setter runs.
 */
package com.soldenor.migrator.model;

import java.util.ArrayList;
import java.util.List;

public class MailThread {
    private long seqno;
    private long threadId;
    private long parentMailId;
    private long mailId;
    private String replyType;
    private long inRefMailId;
    /**
     * mail is a separate long from mailId and parentMailId, with its own getter and setter.
     */
    private long mail;
    
    public long getThreadId() {
        return threadId;
    }
    
    public long getMail() {
        return mail;
    }
    
    public void setMail(long mail) {
        this.mail = mail;
    }
    
    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }
    public long getSeqno() {
        return seqno;
    }
    public void setSeqno(long seqno) {
        this.seqno = seqno;
    }
    public long getParentMailId() {
        return parentMailId;
    }
    public void setParentMailId(long parentMailId) {
        this.parentMailId = parentMailId;
    }
    public long getMailId() {
        return mailId;
    }
    public void setMailId(long mailId) {
        this.mailId = mailId;
    }
    public String getReplyType() {
        return replyType;
    }
    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }
    public long getInRefMailId() {
        return inRefMailId;
    }
    public void setInRefMailId(long inRefMailId) {
        this.inRefMailId = inRefMailId;
    }

    /**
     * Returns a new, empty ArrayList of Object on each call.
     */
    protected static List<Object> listFactory() {
        return new ArrayList<Object>();
    }
}
