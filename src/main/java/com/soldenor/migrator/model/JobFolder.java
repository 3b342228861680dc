/*
 * Gathers, for one job, lists of documents, mails, mail and document attachments, mail users, mail
 * threads, event logs, project data, field schemas and field metadata. The constructor fills every
 * list with an empty ArrayList, so each getter returns a non-null list until a setter stores null
 * in its place. Getters hand out the live lists, so callers can fill the folder by adding to a
 * returned list without calling a setter.
 */
package com.soldenor.migrator.model;

import java.util.ArrayList;
import java.util.List;

public class JobFolder {
	/**
	 * Held as a String, unlike the long id in JobDO, so the two need a conversion to be compared;
	 * it stays null until setJobId is called.
	 */
	private String jobId;

	private List<Document> docs;
	private List<Mail> mails;
	private List<MailAttachment> mailAttachments;
	private List<DocumentAttachment> documentAttachments;
	private List<MailUser> mailUsers;
	private List<MailThread> mailThreads;
	private List<EventLog> eventLogs;
	
	private List<ProjectData> projectDetailList;
	private List<FieldsSchema> fieldsSchemaList;
	private List<FieldsMetadata> fieldsMetadataList;
	
	public JobFolder() {
		super();
		docs = new ArrayList<Document>();
		mails = new ArrayList<Mail>();
		mailAttachments = new ArrayList<MailAttachment>();
		documentAttachments = new ArrayList<DocumentAttachment>();
		mailUsers = new ArrayList<MailUser>();
		mailThreads = new ArrayList<MailThread>();
		eventLogs = new ArrayList<EventLog>();
		projectDetailList = new ArrayList<ProjectData>();
		fieldsSchemaList = new ArrayList<FieldsSchema>();
		fieldsMetadataList = new ArrayList<FieldsMetadata>();
	}

	public List<FieldsSchema> getFieldsSchemaList() {
		return fieldsSchemaList;
	}

	public void setFieldsSchemaList(List<FieldsSchema> fieldsSchemaList) {
		this.fieldsSchemaList = fieldsSchemaList;
	}

	public List<FieldsMetadata> getFieldsMetadataList() {
		return fieldsMetadataList;
	}

	public void setFieldsMetadataList(List<FieldsMetadata> fieldsMetadataList) {
		this.fieldsMetadataList = fieldsMetadataList;
	}

	public List<ProjectData> getProjectDetailList() {
		return projectDetailList;
	}

	public void setProjectDetailList(List<ProjectData> projectDetailList) {
		this.projectDetailList = projectDetailList;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public List<Document> getDocs() {
		return docs;
	}

	/**
	 * Replaces the list by reference without copying, so later changes the caller makes to that
	 * list show up here; this holds for every setter in this class.
	 */
	public void setDocs(List<Document> docs) {
		this.docs = docs;
	}

	public List<Mail> getMails() {
		return mails;
	}

	public void setMails(List<Mail> mails) {
		this.mails = mails;
	}

	public List<MailAttachment> getMailAttachments() {
		return mailAttachments;
	}

	public void setMailAttachments(List<MailAttachment> mailAttachments) {
		this.mailAttachments = mailAttachments;
	}

	public List<DocumentAttachment> getDocumentAttachments() {
		return documentAttachments;
	}

	public void setDocumentAttachments(List<DocumentAttachment> documentAttachments) {
		this.documentAttachments = documentAttachments;
	}

	public List<MailUser> getMailUsers() {
		return mailUsers;
	}

	public void setMailUsers(List<MailUser> mailUsers) {
		this.mailUsers = mailUsers;
	}

	public List<MailThread> getMailThreads() {
		return mailThreads;
	}

	public void setMailThreads(List<MailThread> mailThreads) {
		this.mailThreads = mailThreads;
	}

	public List<EventLog> getEventLogs() {
		return eventLogs;
	}

	public void setEventLogs(List<EventLog> eventLogs) {
		this.eventLogs = eventLogs;
	}
}
