/*
 * Holds one attachment record: file fields (ids, name, size, download flag, type code) plus
 * descriptive document fields (doc id, number, revision, status, title, confidentiality). All
 * state goes through plain accessors, and setFileName is the only setter that inspects its input.
 * The nested AttachmentType enum gives each kind a one-letter code, which toString also returns.
 */
package com.soldenor.migrator.model;

public class RegisteredDocument {

    /**
     * Unset long fields read as 0 and downloaded reads as false, since these are Java field
     * defaults.
     */
    private long seqno;
    private long attachmentId;
    private long metadataTableSeqno;
    private String fileName;
    private long fileSize;
    private boolean downloaded;
    /**
     * Kept as a plain String; the class never checks it against the AttachmentType codes.
     */
    private String attachmentType;

    private long docId;
    private long docno;
    private String rev;
    private String revDate;
    private String status;
    private String title;
    /**
     * Boxed, so it stays null until set; unboxing a null result from getConfidential into a
     * boolean throws NullPointerException.
     */
    private Boolean confidential;

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public long getDocno() {
        return docno;
    }

    public void setDocno(long docno) {
        this.docno = docno;
    }

    public String getRev() {
        return rev;
    }

    public void setRev(String rev) {
        this.rev = rev;
    }

    public String getRevDate() {
        return revDate;
    }

    public void setRevDate(String revDate) {
        this.revDate = revDate;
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

    public long getSeqno() {
        return seqno;
    }

    public void setSeqno(long seqno) {
        this.seqno = seqno;
    }

    public long getMetadataTableSeqno() {
        return metadataTableSeqno;
    }

    public void setMetadataTableSeqno(long metadataTableSeqno) {
        this.metadataTableSeqno = metadataTableSeqno;
    }

    public long getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(long attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        // Only a non-null name containing '?' goes through replaceSpecialChars; null and every
        // other name are stored as given.
        if(fileName != null && fileName.indexOf('?') != -1) {
            fileName = replaceSpecialChars(fileName);
        }
        this.fileName = fileName;
    }

    private String replaceSpecialChars(String fileName) {
        //TODO
        //Later we need to fix this if the file has special chars.


        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }


    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    /**
     * Each constant carries a one-letter code, e.g. RegisteredDocumentAttachment holds "R".
     */
    public enum AttachmentType {


        LocalFileAttachment("L"), RegisteredDocumentAttachment("R");

        private String type;

        AttachmentType(String type) {
            this.type = type;
        }

        /**
         * Returns the code rather than the constant name, so string concatenation or
         * String.valueOf yields "L" or "R".
         */
        @Override
        public String toString() {
            return value();
        }

        public String value() {
            return type;
        }


    }

}
