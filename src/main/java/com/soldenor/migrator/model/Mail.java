/*
 * Mutable data holder for one mail record, filled field by field through setters and read back
 * through getters, with no validation except in setConfidentialFormResp. Identifiers are mostly
 * primitive longs that read 0 until set, and most other values, including counts, dates, sizes and
 * yes/no flags, are kept as the Strings they were given. Lists and the sender details object are
 * stored by reference, so later changes the caller makes to them show through this object. Several
 * pairs of similar fields are fully independent, and setting one never updates its partner.
 */
package com.soldenor.migrator.model;

import java.util.ArrayList;
import java.util.List;

public class Mail {
    /**
     * seqNo, migratedId, id and mailId are four separate long identifiers, each 0 by default, and
     * none of them is derived from another.
     */
    private long seqNo;
    private long migratedId;
    private long id;
    private long mailId;
    /**
     * archivePercent, attachedDocumentCount and totalAttachmentSize hold numeric-looking values as
     * text, so nothing here parses them or checks their range.
     */
    private String archivePercent;
    private String archiveStage;
    private String archiveTimeZone;
    private String attachedDocumentCount;
    /**
     * attachmentExists is a String and is not linked to the Boolean hasAttachments, so the two can
     * disagree unless the code that fills them keeps them aligned.
     */
    private String attachmentExists;
    private String attribute;
    private String thirdAttribute;
    private String fourthAttribute;
    /**
     * closedoutDate, lastModifiedDate, sentDate and responsedate are plain Strings, and no date
     * format is enforced or converted here.
     */
    private String closedoutDate;
    private String closeoutDetails;
    private String downloadMarkups;
    private String actionNote;
    private String approvalStatus;
    /**
     * emlGenerated and pdfGenerated are Strings set apart from emlPath and pdfPath, and nothing
     * here requires a path when a flag is set.
     */
    private String emlGenerated;
    private String emlPath;
    private String mailNo;
    private String fromTradingName;
    private String fromUserFullName;
    private String fromUserOrg;
    private String pdfGenerated;
    private String pdfPath;
    /**
     * reasonforissueid and reasonForIssueId differ only in letter case, yet they are two fields
     * with their own accessors, so a value written through one getter pair is not seen through the
     * other.
     */
    private String reasonforissueid;
    /**
     * responseReqdMessage and responseRequiredMessage are likewise separate fields, and callers
     * must use the same pair for both the write and the read.
     */
    private String responseReqdMessage;
    private String threadId;
    /**
     * hasAttachments, markForDeletion, rbFlag and mailRegistration are Boolean wrappers, so they
     * are null until set, and unboxing a null into a boolean throws NullPointerException.
     */
    private Boolean hasAttachments;
    private String inRefToMailNo;
    private String lastModifiedDate;
    private String logoPath;
    private String mailBox;
    /**
     * mailReceipents is a single String and is independent of the mailRecipients list further
     * down.
     */
    private String mailReceipents;
    private Boolean markForDeletion;
    private Boolean rbFlag;
    private String secondaryAttri;
    private String totalAttachmentSize;
    private String toTradingName;
    private String toUserFullName;
    private String faxLog;
    private long jobId;
    /**
     * inDraftBox, inSentBox and inInBox are Strings rather than booleans, so any value, including
     * null, is accepted.
     */
    private String inDraftBox;
    private String inSentBox;
    private String inInBox;
    private String mailProjectDetailsId;
    private long mailRegistrationDetailsId;
    private String userName;
    private String distributionType;
    private Boolean mailRegistration;
    /**
     * mailRecipients and notes stay null until their setters run, and the setters store the given
     * list itself rather than a copy.
     */
    private List<MailUser> mailRecipients;
    private List<Note> notes;
    /**
     * fromUserDetails is an object kept apart from the flat fromUserFullName, fromTradingName and
     * fromUserOrg strings, and nothing copies values between them.
     */
    private MailUserInfo fromUserDetails;
    private String corrData;
    /**
     * confidential is a primitive that defaults to false, and both setConfidential and
     * setConfidentialFormResp write it.
     */
    private boolean confidential;
    private String corrTypeId;
    private String docNo;
    private String fax;
    private String footer;
    /**
     * inRefToMailId is a long that defaults to 0, and it is separate from the String
     * inRefToMailNo.
     */
    private long inRefToMailId;
    private long projectId;
    private String reasonForIssueId;
    private String responsedate;
    private String responseRequiredMessage;
    /**
     * richText and confidential are the only primitive booleans, so they read false rather than
     * null when never set.
     */
    private boolean richText;
    private long rootMailId;
    private String sentDate;
    private String toStatusId;
    private String subject;
    
    public void setFromUserDetails(MailUserInfo fromUserDetails) {
        this.fromUserDetails = fromUserDetails;
    }
    public MailUserInfo getFromUserDetails() {
        return fromUserDetails;
    }
    public List<Note> getNotes() {
        return notes;
    }
    /**
     * Accepts null, and because the reference is shared, items the caller adds to or removes from
     * the list later are seen by getNotes.
     */
    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }
    public List<MailUser> getMailRecipients() {
        return mailRecipients;
    }
    /**
     * Stores the caller's list as it is, so duplicates or a null list pass through unchanged.
     */
    public void setMailRecipients(List<MailUser> mailRecipients) {
        this.mailRecipients = mailRecipients;
    }
    /**
     * Returns the wrapper and may return null, so a caller comparing it with true should handle
     * null before unboxing.
     */
    public Boolean getMailRegistration() {
        return mailRegistration;
    }
    public void setMailRegistration(Boolean mailRegistration) {
        this.mailRegistration = mailRegistration;
    }

    public String getFromUserOrg() {
        return fromUserOrg;
    }

    public void setFromUserOrg(String fromUserOrg) {
        this.fromUserOrg = fromUserOrg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getDistributionType() {
        return distributionType;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public long getMailRegistrationDetailsId() {
        return mailRegistrationDetailsId;
    }

    public void setMailRegistrationDetailsId(long mailRegistrationDetailsId) {
        this.mailRegistrationDetailsId = mailRegistrationDetailsId;
    }

    public String getMailProjectDetailsId() {
        return mailProjectDetailsId;
    }

    public void setMailProjectDetailsId(String mailProjectDetailsId) {
        this.mailProjectDetailsId = mailProjectDetailsId;
    }

    public String getInDraftBox() {
        return inDraftBox;
    }

    public void setInDraftBox(String inDraftBox) {
        this.inDraftBox = inDraftBox;
    }

    public String getInSentBox() {
        return inSentBox;
    }

    public void setInSentBox(String inSentBox) {
        this.inSentBox = inSentBox;
    }

    public String getInInBox() {
        return inInBox;
    }

    public void setInInBox(String inInBox) {
        this.inInBox = inInBox;
    }

    public String getFaxLog() {
        return faxLog;
    }

    public void setFaxLog(String faxLog) {
        this.faxLog = faxLog;
    }



    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getThirdAttribute() {
        return thirdAttribute;
    }

    public void setThirdAttribute(String thirdAttribute) {
        this.thirdAttribute = thirdAttribute;
    }

    public String getFourthAttribute() {
        return fourthAttribute;
    }

    public void setFourthAttribute(String fourthAttribute) {
        this.fourthAttribute = fourthAttribute;
    }

    public long getMigratedId() {
        return migratedId;
    }

    public void setMigratedId(long migratedId) {
        this.migratedId = migratedId;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public long getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    /**
     * Null when never set, and this value is read independently of getAttachmentExists.
     */
    public Boolean getHasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(Boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public String getInRefToMailNo() {
        return inRefToMailNo;
    }

    public void setInRefToMailNo(String inRefToMailNo) {
        this.inRefToMailNo = inRefToMailNo;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getMailBox() {
        return mailBox;
    }

    public void setMailBox(String mailBox) {
        this.mailBox = mailBox;
    }

    public String getMailReceipents() {
        return mailReceipents;
    }

    public void setMailReceipents(String mailReceipents) {
        this.mailReceipents = mailReceipents;
    }

    /**
     * Null means the flag was never set, which is different from an explicit false.
     */
    public Boolean getMarkForDeletion() {
        return markForDeletion;
    }

    public void setMarkForDeletion(Boolean markForDeletion) {
        this.markForDeletion = markForDeletion;
    }

    public Boolean getRbFlag() {
        return rbFlag;
    }

    public void setRbFlag(Boolean rbFlag) {
        this.rbFlag = rbFlag;
    }

    public String getSecondaryAttri() {
        return secondaryAttri;
    }

    public void setSecondaryAttri(String secondaryAttri) {
        this.secondaryAttri = secondaryAttri;
    }

    

    public String getTotalAttachmentSize() {
        return totalAttachmentSize;
    }

    public void setTotalAttachmentSize(String totalAttachmentSize) {
        this.totalAttachmentSize = totalAttachmentSize;
    }

    public String getToTradingName() {
        return toTradingName;
    }

    public void setToTradingName(String toTradingName) {
        this.toTradingName = toTradingName;
    }

    public String getToUserFullName() {
        return toUserFullName;
    }

    public void setToUserFullName(String toUserFullName) {
        this.toUserFullName = toUserFullName;
    }

    public String getFromUserFullName() {
        return fromUserFullName;
    }

    public void setFromUserFullName(String fromUserFullName) {
        this.fromUserFullName = fromUserFullName;
    }

    public String getFromTradingName() {
        return fromTradingName;
    }

    public void setFromTradingName(String fromTradingName) {
        this.fromTradingName = fromTradingName;
    }

    public String getClosedoutDate() {
        return closedoutDate;
    }

    public void setClosedoutDate(String closedoutDate) {
        this.closedoutDate = closedoutDate;
    }

    public String getCloseoutDetails() {
        return closeoutDetails;
    }

    public void setCloseoutDetails(String closeoutDetails) {
        this.closeoutDetails = closeoutDetails;
    }

    public String getArchivePercent() {
        return archivePercent;
    }

    public void setArchivePercent(String archivePercent) {
        this.archivePercent = archivePercent;
    }

    public String getArchiveStage() {
        return archiveStage;
    }

    public void setArchiveStage(String archiveStage) {
        this.archiveStage = archiveStage;
    }

    public String getArchiveTimeZone() {
        return archiveTimeZone;
    }

    public void setArchiveTimeZone(String archiveTimeZone) {
        this.archiveTimeZone = archiveTimeZone;
    }

    public String getAttachedDocumentCount() {
        return attachedDocumentCount;
    }

    public void setAttachedDocumentCount(String attachedDocumentCount) {
        this.attachedDocumentCount = attachedDocumentCount;
    }

    public String getAttachmentExists() {
        return attachmentExists;
    }

    public void setAttachmentExists(String attachmentExists) {
        this.attachmentExists = attachmentExists;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getDownloadMarkups() {
        return downloadMarkups;
    }

    public void setDownloadMarkups(String downloadMarkups) {
        this.downloadMarkups = downloadMarkups;
    }

    
    public String getEmlGenerated() {
        return emlGenerated;
    }

    public void setEmlGenerated(String emlGenerated) {
        this.emlGenerated = emlGenerated;
    }

    public String getEmlPath() {
        return emlPath;
    }

    public void setEmlPath(String emlPath) {
        this.emlPath = emlPath;
    }

    public String getPdfGenerated() {
        return pdfGenerated;
    }

    public void setPdfGenerated(String pdfGenerated) {
        this.pdfGenerated = pdfGenerated;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    /**
     * Reads the lower-case field only, and a value set through setReasonForIssueId is not returned
     * here.
     */
    public String getReasonforissueid() {
        return reasonforissueid;
    }

    public void setReasonforissueid(String reasonforissueid) {
        this.reasonforissueid = reasonforissueid;
    }

    public String getResponseReqdMessage() {
        return responseReqdMessage;
    }

    public void setResponseReqdMessage(String responseReqdMessage) {
        this.responseReqdMessage = responseReqdMessage;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getToStatusId() {
        return toStatusId;
    }

    public void setToStatusId(String toStatusId) {
        this.toStatusId = toStatusId;
    }

    public long getRootMailId() {
        return rootMailId;
    }

    public void setRootMailId(long rootMailId) {
        this.rootMailId = rootMailId;
    }

    /**
     * Reads responseRequiredMessage only, and a value set through setResponseReqdMessage is not
     * returned here.
     */
    public String getResponseRequiredMessage() {
        return responseRequiredMessage;
    }

    public void setResponseRequiredMessage(String responseRequiredMessage) {
        this.responseRequiredMessage = responseRequiredMessage;
    }

    public boolean isRichText() {
        return richText;
    }

    public void setRichText(boolean richText) {
        this.richText = richText;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public long getInRefToMailId() {
        return inRefToMailId;
    }

    public void setInRefToMailId(long inRefToMailId) {
        this.inRefToMailId = inRefToMailId;
    }

    public String getDocNo() {
        return docNo;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getCorrTypeId() {
        return corrTypeId;
    }

    public void setCorrTypeId(String corrTypeId) {
        this.corrTypeId = corrTypeId;
    }

    /**
     * Returns whichever value was last written by setConfidential or setConfidentialFormResp.
     */
    public boolean isConfidential() {
        return confidential;
    }

    public void setConfidential(boolean confidential) {
        this.confidential = confidential;
    }
    
    /**
     * Converts an integer flag to the boolean field: 1 sets true, 0 sets false, and any other
     * value such as 2 or -1 is rejected.
     */
    public void setConfidentialFormResp(int confFlag){
    	if(confFlag == 0){
    		this.confidential = false;
    	}else if(confFlag == 1){
    		this.confidential = true;
    	}else{
    		// The throw comes before any assignment, so on a bad flag the earlier confidential
    		// value stays as it was.
    		throw new IllegalArgumentException("confidentialflag should be 0 or 1");
    	}
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getActionNote() {
        return actionNote;
    }

    public void setActionNote(String actionNote) {
        this.actionNote = actionNote;
    }

    public long getMailId() {
        return mailId;
    }

    public void setMailId(long mailId) {
        this.mailId = mailId;
    }

    public String getCorrData() {
        return corrData;
    }

    public void setCorrData(String corrData) {
        this.corrData = corrData;
    }

    /**
     * Static and protected, it returns a new, empty, mutable ArrayList typed to Object on every
     * call, so callers never share a list.
     */
    protected static List<Object> listFactory() {
        return new ArrayList<Object>();
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getSentDate() {
        return sentDate;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    /**
     * Reads the camel-case field, which is separate from reasonforissueid.
     */
    public String getReasonForIssueId() {
        return reasonForIssueId;
    }

    public void setReasonForIssueId(String reasonForIssueId) {
        this.reasonForIssueId = reasonForIssueId;
    }

    public String getResponsedate() {
        return responsedate;
    }

    public void setResponsedate(String responsedate) {
        this.responsedate = responsedate;
    }

}
