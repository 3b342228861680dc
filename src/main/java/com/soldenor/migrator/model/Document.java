/*
 * Mutable data holder for one migrated document record, made of private fields with a public
 * getter and setter for each. Callers fill an instance through the setters and read it back
 * through the getters; no field is checked or converted on the way. Most values, dates included,
 * are kept as plain strings, flags as booleans that default to false, and identifiers as longs
 * that default to 0. The one setter with logic is setContractNumber, which gathers repeated calls
 * into one comma-separated string instead of overwriting. The instance holds only its own state
 * and is not synchronized.
 */
package com.soldenor.migrator.model;

import java.util.ArrayList;
import java.util.List;

public class Document {

	/**
	 * Numeric key that stays 0 until setId is called; it is stored apart from documentid and
	 * docId, and nothing here keeps the three in step.
	 */
	private long id;
	/**
	 * Numeric identifier kept alongside the string docId; each has its own setter, so one can be
	 * set while the other stays at its default.
	 */
	private long documentid;
	private long seqno;
	private String approved;
	/**
	 * Like every boolean field in this class, it defaults to false, so a flag that was never set
	 * looks the same as one set to false.
	 */
	private boolean asBuiltRequired;
	private String attribute1;
	private String attribute2;
	private String attribute3;
	private String attribute4;
	private String author;
	private String authorisedBy;
	private String category;
	private boolean check1;
	private boolean check2;
	private String comments;
	private String comments2;
	private boolean confidential;
	private boolean contractDeliverable;
	/**
	 * Unlike the other string fields, this one builds up across calls to its setter rather than
	 * holding only the last value given.
	 */
	private String contractNumber;
	private String contractorDocumentNumber;
	private String contractorRev;
	private boolean current;
	/**
	 * Date fields are held as raw text; no parsing, format check or order between dates is
	 * enforced here, so the getter returns exactly what the setter got.
	 */
	private String date1;
	private String docId;
	private String date2;
	private String approvedDate;
	private String createdDate;
	private String received;
	private String forReview;
	private String registered;
	private String reviewed;
	private String discipline;
	private String docNo;
	private String statusId;
	private String docType;
	/**
	 * Size is text rather than a number, so no unit or numeric conversion happens in this class.
	 */
	private String fileSize;
	private String fileName;
	private String markupLastModifiedDate;
	private String milestoneDate;
	/**
	 * Defaults to 0; the setter stores any int unchanged, including negative values.
	 */
	private int numberOfMarkups;
	private String packageNumber;
	/**
	 * Held as text, so no 0 to 100 range is enforced here.
	 */
	private String percentComplete;
	private String plannedSubmissionDate;
	private String printSize;
	private String projectField1;
	private String projectField2;
	private String projectField3;
	private String reference;
	private String reviewSource;
	private String reviewStatus;
	private String revision;
	private String revisionDate;
	private String scale;
	private String tagNumber;
	private String title;
	private String toClient;
	private String vdrCode;
	private String vendorDocumentNumber;
	private String vendorRev;
	/**
	 * Defaults to 0 until setTrackingId is called, like the other long identifiers.
	 */
	private long trackingId;
	/**
	 * Ten separate selection slots, each with its own getter and setter and no link between them.
	 */
	private String selectList1;
	private String selectList2;
	private String selectList3;
	private String selectList4;
	private String selectList5;
	private String selectList6;
	private String selectList7;
	private String selectList8;
	private String selectList9;
	private String selectList10;
	/**
	 * Long counter that starts at 0; the class never increments it, it changes only through
	 * setVersionNumber.
	 */
	private long versionNumber;
	private String fileType;
	private String lastEventDate;
	private String markUpDate;
	private String modifiedBy;
	private String rbFlag;
	private String uploadDate;
	private String lastModifiedDate;
	private String fileLocation;
	private String toClientDate;
	private String modifiedDate;
	/**
	 * Job identifier kept as a string, unlike the numeric id, seqno and trackingId.
	 */
	private String jobId;

	/**
	 * Returns 0 for a record whose id was never assigned.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getToClientDate() {
		return toClientDate;
	}

	public void setToClientDate(String toClientDate) {
		this.toClientDate = toClientDate;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getApprovedDate() {
		return approvedDate;
	}

	public void setApprovedDate(String approvedDate) {
		this.approvedDate = approvedDate;
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public String getRbFlag() {
		return rbFlag;
	}

	public String getUploadDate() {
		return uploadDate;
	}

	public void setUploadDate(String uploadDate) {
		this.uploadDate = uploadDate;
	}

	public void setRbFlag(String rbFlag) {
		this.rbFlag = rbFlag;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getMarkUpDate() {
		return markUpDate;
	}

	public void setMarkUpDate(String markUpDate) {
		this.markUpDate = markUpDate;
	}

	public String getLastEventDate() {
		return lastEventDate;
	}

	public void setLastEventDate( String lastEventDate) {
		this.lastEventDate = lastEventDate;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * Returns the stored sequence number, 0 if it was never set.
	 */
	public long getSeqno() {
		return seqno;
	}

	public void setSeqno(long seqno) {
		this.seqno = seqno;
	}

	public long getTrackingId() {
		return trackingId;
	}

	public void setTrackingId(long trackingId) {
		this.trackingId = trackingId;
	}

	
	public String getAuthorisedBy() {
		return authorisedBy;
	}

	public void setAuthorisedBy(String authorisedBy) {
		this.authorisedBy = authorisedBy;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean isCheck1() {
		return check1;
	}

	public void setCheck1(boolean check1) {
		this.check1 = check1;
	}

	public boolean isCheck2() {
		return check2;
	}

	public void setCheck2(boolean check2) {
		this.check2 = check2;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getComments2() {
		return comments2;
	}

	public void setComments2(String comments2) {
		this.comments2 = comments2;
	}

	public boolean isConfidential() {
		return confidential;
	}

	public void setConfidential(boolean confidential) {
		this.confidential = confidential;
	}

	public boolean isContractDeliverable() {
		return contractDeliverable;
	}

	public void setContractDeliverable(boolean contractDeliverable) {
		this.contractDeliverable = contractDeliverable;
	}

	/**
	 * Returns null until a non-null value has been passed to the setter, otherwise every stored
	 * value joined by commas in call order.
	 */
	public String getContractNumber() {
		return contractNumber;
	}

	/**
	 * Appends instead of replacing. Example: setContractNumber("A") stores "A", and a second call
	 * setContractNumber("B") leaves "A,B"; a third call with "A" gives "A,B,A", since duplicates
	 * are not removed.
	 */
	public void setContractNumber(String contractNumber) {
		// While the field is still null the value is stored as given, so the first number gets no
		// leading comma; a null argument at this point keeps the field null.
		if(this.contractNumber == null){
			this.contractNumber = contractNumber;
		} else {
			// Each later call builds a new string with a comma separator, so there is no way to
			// clear or reset the field through this setter.
			this.contractNumber += ","+contractNumber;
		}
		
	}

	public String getContractorDocumentNumber() {
		return contractorDocumentNumber;
	}

	public void setContractorDocumentNumber(String contractorDocumentNumber) {
		this.contractorDocumentNumber = contractorDocumentNumber;
	}

	public String getContractorRev() {
		return contractorRev;
	}

	public void setContractorRev(String contractorRev) {
		this.contractorRev = contractorRev;
	}

	public String getDate1() {
		return date1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	public String getDate2() {
		return date2;
	}

	public void setDate2(String date2) {
		this.date2 = date2;
	}

	public String getReceived() {
		return received;
	}

	public void setReceived(String received) {
		this.received = received;
	}

	public String getForReview() {
		return forReview;
	}

	public void setForReview(String forReview) {
		this.forReview = forReview;
	}

	public String getRegistered() {
		return registered;
	}

	public void setRegistered(String registered) {
		this.registered = registered;
	}

	public String getReviewed() {
		return reviewed;
	}

	public void setReviewed(String reviewed) {
		this.reviewed = reviewed;
	}

	public String getDiscipline() {
		return discipline;
	}

	public void setDiscipline(String discipline) {
		this.discipline = discipline;
	}

	public String getDocNo() {
		return docNo;
	}

	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMarkupLastModifiedDate() {
		return markupLastModifiedDate;
	}

	public void setMarkupLastModifiedDate(String markupLastModifiedDate) {
		this.markupLastModifiedDate = markupLastModifiedDate;
	}

	public String getMilestoneDate() {
		return milestoneDate;
	}

	public void setMilestoneDate(String milestoneDate) {
		this.milestoneDate = milestoneDate;
	}

	public String getPackageNumber() {
		return packageNumber;
	}

	public void setPackageNumber(String packageNumber) {
		this.packageNumber = packageNumber;
	}

	public String getPlannedSubmissionDate() {
		return plannedSubmissionDate;
	}

	public void setPlannedSubmissionDate(String plannedSubmissionDate) {
		this.plannedSubmissionDate = plannedSubmissionDate;
	}

	public String getPrintSize() {
		return printSize;
	}

	public void setPrintSize(String printSize) {
		this.printSize = printSize;
	}

	public String getProjectField1() {
		return projectField1;
	}

	public void setProjectField1(String projectField1) {
		this.projectField1 = projectField1;
	}

	public String getProjectField2() {
		return projectField2;
	}

	public void setProjectField2(String projectField2) {
		this.projectField2 = projectField2;
	}

	public String getProjectField3() {
		return projectField3;
	}

	public void setProjectField3(String projectField3) {
		this.projectField3 = projectField3;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getReviewSource() {
		return reviewSource;
	}

	public void setReviewSource(String reviewSource) {
		this.reviewSource = reviewSource;
	}

	public String getReviewStatus() {
		return reviewStatus;
	}

	public void setReviewStatus(String reviewStatus) {
		this.reviewStatus = reviewStatus;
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

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getTagNumber() {
		return tagNumber;
	}

	public void setTagNumber(String tagNumber) {
		this.tagNumber = tagNumber;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getToClient() {
		return toClient;
	}

	public void setToClient(String toClient) {
		this.toClient = toClient;
	}

	public String getVdrCode() {
		return vdrCode;
	}

	public void setVdrCode(String vdrCode) {
		this.vdrCode = vdrCode;
	}

	public String getVendorDocumentNumber() {
		return vendorDocumentNumber;
	}

	public void setVendorDocumentNumber(String vendorDocumentNumber) {
		this.vendorDocumentNumber = vendorDocumentNumber;
	}

	public String getVendorRev() {
		return vendorRev;
	}

	public void setVendorRev(String vendorRev) {
		this.vendorRev = vendorRev;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAttribute1() {
		return attribute1;
	}

	public void setAttribute1(String attribute1) {
		this.attribute1 = attribute1;
	}

	public String getAttribute2() {
		return attribute2;
	}

	public void setAttribute2(String attribute2) {
		this.attribute2 = attribute2;
	}

	public String getAttribute3() {
		return attribute3;
	}

	public void setAttribute3(String attribute3) {
		this.attribute3 = attribute3;
	}

	public String getAttribute4() {
		return attribute4;
	}

	public void setAttribute4(String attribute4) {
		this.attribute4 = attribute4;
	}

	public boolean isAsBuiltRequired() {
		return asBuiltRequired;
	}

	public void setAsBuiltRequired(boolean asBuiltRequired) {
		this.asBuiltRequired = asBuiltRequired;
	}

	public String getApproved() {
		return approved;
	}

	public void setApproved(String approved) {
		this.approved = approved;
	}

	/**
	 * Builds a new, empty ArrayList of Object on each call, so two callers never share one list;
	 * nothing in this class keeps or fills the list it returns.
	 */
	protected static List<Object> listFactory(){
		return new ArrayList<>();
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	/**
	 * Returns 0 unless setNumberOfMarkups has stored another count.
	 */
	public int getNumberOfMarkups() {
		return numberOfMarkups;
	}

	public void setNumberOfMarkups(int numberOfMarkups) {
		this.numberOfMarkups = numberOfMarkups;
	}

	public long getDocumentid() {
		return documentid;
	}

	public void setDocumentid(long documentid) {
		this.documentid = documentid;
	}

	/**
	 * Returns the size text as stored, or null if it was never set.
	 */
	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Returns the stored text without turning it into a number.
	 */
	public String getPercentComplete() {
		return percentComplete;
	}

	public void setPercentComplete(String percentComplete) {
		this.percentComplete = percentComplete;
	}

	/**
	 * Returns null until setSelectList1 is called; the other nine slots behave the same way.
	 */
	public String getSelectList1() {
		return selectList1;
	}

	public void setSelectList1(String selectList1) {
		this.selectList1 = selectList1;
	}

	public String getSelectList2() {
		return selectList2;
	}

	public void setSelectList2(String selectList2) {
		this.selectList2 = selectList2;
	}

	public String getSelectList3() {
		return selectList3;
	}

	public void setSelectList3(String selectList3) {
		this.selectList3 = selectList3;
	}

	public String getSelectList4() {
		return selectList4;
	}

	public void setSelectList4(String selectList4) {
		this.selectList4 = selectList4;
	}

	public String getSelectList5() {
		return selectList5;
	}

	public void setSelectList5(String selectList5) {
		this.selectList5 = selectList5;
	}

	public String getSelectList6() {
		return selectList6;
	}

	public void setSelectList6(String selectList6) {
		this.selectList6 = selectList6;
	}

	public String getSelectList7() {
		return selectList7;
	}

	public void setSelectList7(String selectList7) {
		this.selectList7 = selectList7;
	}

	public String getSelectList8() {
		return selectList8;
	}

	public void setSelectList8(String selectList8) {
		this.selectList8 = selectList8;
	}

	public String getSelectList9() {
		return selectList9;
	}

	public void setSelectList9(String selectList9) {
		this.selectList9 = selectList9;
	}

	public String getSelectList10() {
		return selectList10;
	}

	public void setSelectList10(String selectList10) {
		this.selectList10 = selectList10;
	}

	/**
	 * Returns the stored version, 0 for a new instance.
	 */
	public long getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(long versionNumber) {
		this.versionNumber = versionNumber;
	}	
}
