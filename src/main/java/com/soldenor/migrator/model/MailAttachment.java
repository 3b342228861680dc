/*
 * Holds summary data for one mail's attachment entry, including the mail id, sequence numbers,
 * sender, document and mail numbers, date, subject and two flags. Equality and hashing depend only
 * on mailId, so collections treat entries with the same mailId as one, whatever their other fields
 * hold.
 */
package com.soldenor.migrator.model;

public class MailAttachment {
    private long mailId;
    private long seqno;
    private long metadataTableSeqno;
    private String fromName;
    private String fromOrg;
    private String docNo;
    private String mailNo;
    private String sentDate;
    private String subject;
	/**
	 * downloaded and confidential are primitives and start false.
	 */
	private boolean downloaded ;
    private boolean confidential ;
    
    public MailAttachment(){
    	
    }
    /**
     * Sets only mailId, which is enough to build a key for lookups that go through equals and
     * hashCode.
     */
    public MailAttachment(long mailId){
    	this.mailId = mailId;
    }

	public String getDocNo() {
	        return docNo;
	    }
	
	    public void setDocNo(String docNo) {
	        this.docNo = docNo;
	    }
	public boolean isConfidential() {
		return confidential;
	}

	public void setConfidential(boolean confidential) {
		this.confidential = confidential;
	}

	/**
	 * Nested enum with the two constants DELETE and RETAIN, and no field in this class holds it.
	 */
	public enum MarkForDeletionFlag {DELETE, RETAIN}
    public long getSeqno() {
        return seqno;
    }
    public void setSeqno(long seqno) {
        this.seqno = seqno;
    }
    public long getMailId() {
        return mailId;
    }
    public void setMailId(long mailId) {
        this.mailId = mailId;
    }
    public long getMetadataTableSeqno() {
        return metadataTableSeqno;
    }
    public void setMetadataTableSeqno(long metadataTableSeqno) {
        this.metadataTableSeqno = metadataTableSeqno;
    }
    public String getFromName() {
        return fromName;
    }
    public void setFromName(String fromName) {
        this.fromName = fromName;
    }
    public String getFromOrg() {
        return fromOrg;
    }
    public void setFromOrg(String fromOrg) {
        this.fromOrg = fromOrg;
    }
    public String getMailNo() {
        return mailNo;
    }
    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }
    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    
	/**
	 * Compares mailId alone, so two attachments with mailId 42 but different seqno or subject are
	 * equal, and a HashSet of both keeps just one.
	 */
	@Override
	public boolean equals(Object object) {
		if(this == object) {
			return true;
		}
		
		if(object instanceof MailAttachment) {
			MailAttachment mailAttached = (MailAttachment) object;
			if(this.mailId == mailAttached.getMailId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Follows equals: attachments with the same mailId have the same hash code.
	 */
	@Override
	public int hashCode() {
		return Long.hashCode(mailId);
	}
	
	@Override
	public String toString() {
		// Builds a bracketed summary from mailId, fromName, fromOrg, mailNo, sentDate and subject,
		// and unset Strings print as null, for example [[Mail Id: 7][From Name:null]...]. docNo,
		// seqno and the flags are left out.
		final StringBuilder sb = new StringBuilder();
		
		sb.append('[');
		sb.append("[Mail Id: ").append(this.mailId).append(']');
        sb.append("[From Name:").append(this.fromName).append(']');
        sb.append("[From Organization:").append(this.fromOrg).append(']');
        sb.append("[Mail No:").append(this.mailNo).append(']');
        sb.append("[Sent Date:").append(this.sentDate).append(']');
        sb.append("[Subject:").append(this.subject).append(']');
		sb.append(']');
		return sb.toString();
	}
	
	public String getSentDate() {
		return sentDate;
	}
	
	public void setSentDate(String sentDate) {
		this.sentDate = sentDate;
	}

	public boolean isDownloaded() {
		return downloaded;
	}
	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}
}
