/*
 * Collects the columns of one attachment row in mutable fields with getters and setters. The mix
 * of primitive and boxed types decides which values can be absent.
 */
package com.soldenor.migrator.model;

/**
 * One document attached to a mail: a mail_doc_attachment row. A null docId means a local file rather than a registered document.
 */
public class DocumentAttachment {
    /**
     * seqno, metadataTableSeqno and fileSize are primitives, so an unset one reads as 0 instead of
     * null. The class alone cannot tell a missing size from a size of zero.
     */
    private int seqno;
    /**
     * attachmentId is boxed, so it stays null when no id has been set.
     */
    private Long attachmentId;
    private long metadataTableSeqno;
    private String mailId;
    private String docTableId;
    private String docId;
    private String docNo;
    private String fileName;
    /**
     * fileSize is an int, so it holds values only up to Integer.MAX_VALUE, 2,147,483,647.
     */
    private int fileSize;
    private String revision;
    private String revisionDate;
    private String status;
    private String title;
    /**
     * confidential and downloaded are Boolean, so each has three states: true, false, or null when
     * unset. Unboxing a null one, as in if (a.isDownloaded()), throws NullPointerException.
     */
    private Boolean confidential;
    private Boolean downloaded;

    public void setSeqno(int seqno) {
        this.seqno = seqno;
    }

    public Long getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(Long attachmentId) {
        this.attachmentId = attachmentId;
    }

    public long getMetadataTableSeqno() {
        return metadataTableSeqno;
    }

    public void setMetadataTableSeqno(long metadataTableSeqno) {
        this.metadataTableSeqno = metadataTableSeqno;
    }

    public String getMailId() {
        return mailId;
    }

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }

    public String getDocTableId() {
        return docTableId;
    }

    public void setDocTableId(String docTableId) {
        this.docTableId = docTableId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocNo() {
        return docNo;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getRevisionDate() {
        return revisionDate;
    }

    public void setRevisionDate(String revisionDate) {
        this.revisionDate = revisionDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getConfidential() {
        return confidential;
    }

    public void setConfidential(Boolean confidential) {
        this.confidential = confidential;
    }

    public Boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(Boolean downloaded) {
        this.downloaded = downloaded;
    }
}
