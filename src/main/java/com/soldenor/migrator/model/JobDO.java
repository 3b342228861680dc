/*
 * Holds the settings, credentials, counts and progress of one migration job as a serializable
 * bean, mostly through plain getters and setters. Identity rests on jobId alone: equals and
 * hashCode ignore every other field, so two objects with the same id count as the same job in sets
 * and maps. A few methods derive values. getAllDataStores joins the primary datastore location
 * with the additional list, getRunDurationStr formats the stored run duration once a finish date
 * exists, and isIntegrityRun matches the run type text against RunType.INTEGRITY. Several flags
 * are kept as Strings behind is-prefixed getters, and three fields are transient, so Java
 * serialization drops them.
 */
package com.soldenor.migrator.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;

/**
 * Represent a migration job
 */
public class JobDO implements Serializable {
	
	/**
	 * The only field that equals and hashCode read, so it alone decides whether two JobDO objects
	 * are the same job; it stays 0 when the no-argument constructor is used and setJobId is never
	 * called.
	 */
	private long jobId;
	private String accessToken;
	private String jobStatus;
	private String jobStatusBeforePause;
	private String instanceurl;
	private String initiatorsUsername;
	private String initiatorsPassword;
	private String onBehalfof;
	private String orgName;
	private Long orgId;
	private String project;
	private Long projectId;
	private String archiveTitle;
	private String projectDisplayName;
	private String description;
	private Date fromDate;
	private Date toDate;
	/**
	 * noOfMails and noOfDocs are boxed Long and read as null until set, while noOfDocAttachments
	 * and the processed counters are primitive long and start at 0; unboxing a null total in
	 * arithmetic throws NullPointerException.
	 */
	private Long noOfMails;
	private Long noOfDocs;
	private long noOfDocAttachments;
	private long noOfMailsProcessed;
	private long noOfDocsProcessed;
	private long noOfDocAttachmentsProcessed;
	private String datastorePWD;
	private String datastoreLocation;
	/**
	 * The no-argument constructor creates this list empty; getAllDataStores appends its entries
	 * after datastoreLocation, so they fill the returned list from the second position on, in
	 * their own order.
	 */
	private List<String> additionalDatastoreLocations;
	private String notificationEmail;
	private Date jobStartDate;
	private Date jobFinishDate;
	/**
	 * getRunDurationStr reads this as milliseconds; nothing in this class adds to it, so its value
	 * is whatever was last passed to setRunDuration.
	 */
	private long runDuration;
	private long lastResumedTime;
	private String docsIncluded;
	private String mailsIncluded;
	/**
	 * The logo getters and setters pass the array reference through without copying, so a caller
	 * that writes into the returned array changes this job's logo too.
	 */
	private byte[] primaryLogo;
	private byte[] secondaryLogo;
	private String timeZone;
    /**
     * Separate from jobStatus; no method here links the two, so setting one leaves the other
     * unchanged.
     */
    private String status;
	private long noOfMailAttachments;
	private long noOfMailAttachmentsProcessed;
	private String userOrgName;
	private Long userOrgId;
	private Long noOfIssues;
	private Long errorTolerance;
	private String includeWarnings;
	private String emailPreference;
	/**
	 * Transient, so Java serialization leaves these file names out and a deserialized copy holds
	 * null here, while the logo bytes themselves are kept.
	 */
	private transient String primaryLogoFileName;
	private transient String secondaryLogoFileName;
	private String hasGeneralError;
	private double archivedPercent;
	private String fromArchive;
	private String forLocalCopy;
	private String archiveTimeZone;
	/**
	 * Held as text rather than as RunType; isIntegrityRun only matches when it holds exactly the
	 * constant name, case included.
	 */
	private String runType;
	private Date lastIntegrityRunDate;
	private String userChanged;
	private String migrationStatus;
	/**
	 * Also plain text; nothing in this class converts it to or from the ArchiveStage enum.
	 */
	private String archiveStage;
	private String isJobAuthenticated;
	private String downloadMarkups;
	/**
	 * Starts as the text false on construction, but because the field is transient a deserialized
	 * object skips this initializer and reads null rather than false.
	 */
	private transient String doNotUpdateJobStartDate = "false";
	private String datastoreEncrypted;
	private String encryptionPassphrase;

	/**
	 * Each stage carries a display label returned by getDisplayName that differs from the constant
	 * name, for example MAILS shows as Mail (Detail), so name() and getDisplayName() are not
	 * interchangeable.
	 */
	public enum ArchiveStage { 
		INITIALIZING("Initializing"),
		DOCS("Docs"),
		MARKUPS("Markups"),
		MAILS("Mail (Detail)"),
		LOGOS("Mail (Logos)"),
		MAIL_THREAD("Mail (Thread)"),
		LOCAL_ATTACHMENTS("Mail (Local Attachments)"),
		REGDOC_ATTACHMENTS("Doc Attachments"),
		EVENT_LOG("Event Log");
		private String displayName;
		ArchiveStage(String displayName) {
			this.displayName = displayName;
		}
		public String getDisplayName() {
			return displayName;
		}		
	};
	
	/**
	 * isIntegrityRun compares the name of INTEGRITY with the runType string, so renaming a
	 * constant changes which stored values match.
	 */
	public enum RunType { TRICKLE, FORCEUPDATE, INTEGRITY };
	
	/**
	 * FORCEUPDATE exists both here and in RunType as constants of two different enum types, so one
	 * never equals the other.
	 */
	public enum RunTriggerType { SOLDENOR, RESUME, SCHEDULED, FORCEUPDATE };
	
	public String getMigrationStatus() {
		return migrationStatus;
	}
	public void setMigrationStatus(String migrationStatus) {
		this.migrationStatus = migrationStatus;
	}
	
    public String getAccessToken() {
        return accessToken;
    }
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
	 * Default Constructor
	 */
	public JobDO() {
		// Both constructors create the list, so add and getAllDataStores work on a new job.
		this.additionalDatastoreLocations = new ArrayList<String>(); 	
	}

	/**
	 * @param id JOB Id
	 */
	public JobDO(long id) {
		this();
		this.jobId = id;
	}

	/**
	 * @return Job Id
	 */
	public long getJobId() {
		return jobId;
	}

	/**
	 * @param jobId Job Id
	 */
	public void setJobId(long jobId) {
		// Changing the id changes equals and hashCode, so an object whose id changes while it sits
		// in a HashSet or as a HashMap key can no longer be found there.
		this.jobId = jobId;
	}

	/**
	 * @return Job Status
	 */
	public String getJobStatus() {
		return jobStatus;
	}

	/**
	 * @param jobStatus Job Status
	 */
	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}

	/**
	 * @return Instance Url
	 */
	public String getInstanceurl() {
		return instanceurl;
	}

	/**
	 * @param instanceurl Instance Url
	 */
	public void setInstanceurl(String instanceurl) {
		this.instanceurl = instanceurl;
	}

	/**
	 * @return initiatorsusername
	 */
	public String getInitiatorsusername() {
		return initiatorsUsername;
	}

	/**
	 * @param initiatorsusername Initiators username
	 */
	public void setInitiatorsusername(String initiatorsusername) {
		this.initiatorsUsername = initiatorsusername;
	}

	/**
	 * @return onbehalfof
	 */
	public String getOnbehalfof() {
		return onBehalfof;
	}

	/**
	 * @param onbehalfof onbehalfof
	 */
	public void setOnbehalfof(String onbehalfof) {
		this.onBehalfof = onbehalfof;
	}

	/**
	 * @return datastoreencrypted
	 */
	public String isDatastoreEncrypted() {
		// Returns the stored text, not a boolean, and null until set, so callers compare the
		// string themselves.
		return datastoreEncrypted;
	}

	/**
	 * @param datastoreEncrypted data storage encryption
	 */
	public void setDatastoreEncrypted(String datastoreEncrypted) {
		this.datastoreEncrypted = datastoreEncrypted;
	}

	/**
	 * @return encryption passphrase
	 */
	public String getEncryptionPassphrase() {
		return encryptionPassphrase;
	}

	/**
	 * @param encryptionPassphrase encryption passphrase
	 */
	public void setEncryptionPassphrase(String encryptionPassphrase) {
		this.encryptionPassphrase = encryptionPassphrase;
	}

	/**
	 * @return project
	 */
	public String getProject() {
		return project;
	}

	/**
	 * @param project project
	 */
	public void setProject(String project) {
		this.project = project;
	}

	/**
	 * @return archive title
	 */
	public String getArchivetitle() {
		return archiveTitle;
	}

	/**
	 * @param archivetitle archive title
	 */
	public void setArchivetitle(String archivetitle) {
		this.archiveTitle = archivetitle;
	}

	/**
	 * @return project display name
	 */
	public String getProjectdisplayname() {
		return projectDisplayName;
	}

	/**
	 * @param projectdisplayname project display name
	 */
	public void setProjectdisplayname(String projectdisplayname) {
		this.projectDisplayName = projectdisplayname;
	}

	/**
	 * @return description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return fromdate
	 */
	public Date getFromdate() {
		return fromDate;
	}

	/**
	 * @param fromdate from date
	 */
	public void setFromdate(Date fromdate) {
		this.fromDate = fromdate;
	}

	/**
	 * @return todate
	 */
	public Date getTodate() {
		return toDate;
	}

	/**
	 * @param todate to date
	 */
	public void setTodate(Date todate) {
		this.toDate = todate;
	}

	/**
	 * @return noofmails
	 */
	public Long getNoofmails() {
		return noOfMails;
	}

	/**
	 * @param noofmails No of mails
	 */
	public void setNoofmails(Long noofmails) {
		this.noOfMails = noofmails;
	}

	/**
	 * @return noofdocs
	 */
	public Long getNoofdocs() {
		return noOfDocs;
	}

	/**
	 * @param noofdocs No of docs
	 */
	public void setNoofdocs(Long noofdocs) {
		this.noOfDocs = noofdocs;
	}

	/**
	 * @return datastorepwd
	 */
	public String getDatastorepwd() {
		return datastorePWD;
	}

	/**
	 * @param datastorepwd datastore password
	 */
	public void setDatastorepwd(String datastorepwd) {
		this.datastorePWD = datastorepwd;
	}

	/**
	 * @return datastorelocation
	 */
	public String getDatastorelocation() {
		return datastoreLocation;
	}

	/**
	 * @param datastorelocation datastore location
	 */
	public void setDatastorelocation(String datastorelocation) {
		this.datastoreLocation = datastorelocation;
	}

	/**
	 * @return additional datastore locations
	 */
	public List<String> getAdditionalDatastoreLocations() {
		// Returns the live list, not a copy, so a caller that adds to it changes this job; it is
		// null only if setAdditionalDatastoreLocations was given null.
		return additionalDatastoreLocations;
	}

	/**
	 * @param location datastore location
	 */
	public void addAdditionalDataStoreLocation(String location) {
		// Appends to whatever list is currently held, so it throws if that list was set to null or
		// to an unmodifiable list; duplicates are not filtered here.
		additionalDatastoreLocations.add(location);
	}

	/**
	 * @param additionalDatastoreLocations additional datastore locations
	 */
	public void setAdditionalDatastoreLocations(List<String> additionalDatastoreLocations) {
		// Stores the caller's list by reference, replacing the one made by the constructor.
		this.additionalDatastoreLocations = additionalDatastoreLocations;
	}

	/**
	 * @return primary datastore location followed by the additional ones
	 */
	public ArrayList<String> getAllDataStores() {
		// Builds a new list on each call, so changes to the result do not touch this job. Example:
		// primary /a with additional [/b, /c] gives [/a, /b, /c]; a null primary still takes index
		// 0 as null, and a null additional list makes addAll throw NullPointerException.
		ArrayList<String> dataStores = new ArrayList<String>();
		dataStores.add(getDatastorelocation());
		dataStores.addAll(getAdditionalDatastoreLocations());
		return dataStores;
	}

	/**
	 * @return notificationemail
	 */
	public String getNotificationemail() {
		return notificationEmail;
	}

	/**
	 * @param notificationemail notification emails
	 */
	public void setNotificationemail(String notificationemail) {
		this.notificationEmail = notificationemail;
	}

	/**
	 * @return jobstartdate
	 */
	public Date getJobstartdate() {
		return jobStartDate;
	}

	/**
	 * @param jobstartdate job start date
	 */
	public void setJobstartdate(Date jobstartdate) {
		this.jobStartDate = jobstartdate;
	}

	/**
	 * @return jobfinishdate
	 */
	public Date getJobfinishdate() {
		return jobFinishDate;
	}

	/**
	 * @param jobfinishdate job finish date
	 */
	public void setJobfinishdate(Date jobfinishdate) {
		this.jobFinishDate = jobfinishdate;
	}

	/**
	 * @return docsincluded
	 */
	public String isDocsincluded() {
		// Like the other is-prefixed getters here, this returns the stored String rather than a
		// boolean, so an unset value comes back as null.
		return docsIncluded;
	}

	/**
	 * @param docsincluded docs included or not
	 */
	public void setDocsincluded(String docsincluded) {
		this.docsIncluded = docsincluded;
	}

	/**
	 * @return mailsincluded
	 */
	public String isMailsincluded() {
		return mailsIncluded;
	}

	/**
	 * @param mailsincluded mails included or not
	 */
	public void setMailsincluded(String mailsincluded) {
		this.mailsIncluded = mailsincluded;
	}

	/**
	 * @return initiatorspassword
	 */
	public String getInitiatorspassword() {
		return initiatorsPassword;
	}

	/**
	 * @param initiatorspassword initiators password
	 */
	public void setInitiatorspassword(String initiatorspassword) {
		this.initiatorsPassword = initiatorspassword;
	}

	/**
	 * @return HH:MM:SS
	 */
	public String getRunDurationStr() {
		// With no finish date set, the result is an empty string whatever runDuration holds.
		if (this.getJobfinishdate() == null) {
			return "";
		}
		
		long millis = getRunDuration();
		// Hours are not wrapped at 24, so 90,000,000 ms gives 25:00:00; minutes and seconds take
		// the remainder mod 60. Example: 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3,725
		// % 60 = 5 seconds.
		int hours = (int) (millis / (1000 * 60 * 60));
		int min = (int) ((millis / (1000 * 60)) % 60);
		int sec = (int) ((millis / (1000)) % 60);
		
		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb);
		// %02d pads each part to at least two digits, so the example prints 01:02:05; 100 hours or
		// more prints with three or more digits.
		formatter.format("%1$02d:%2$02d:%3$02d", hours, min, sec);
		return sb.toString();		
	}

	/**
	 * @return Primary Logo
	 */
	public byte[] getPrimaryLogo() {
		return primaryLogo;
	}

	/**
	 * @param primaryLogo Primary Logo
	 */
	public void setPrimaryLogo(byte[] primaryLogo) {
		this.primaryLogo = primaryLogo;
	}

	/**
	 * @return Secondary Logo
	 */
	public byte[] getSecondaryLogo() {
		return secondaryLogo;
	}

	/**
	 * @param secondaryLogo Secondary Logo
	 */
	public void setSecondaryLogo(byte[] secondaryLogo) {
		this.secondaryLogo = secondaryLogo;
	}

	/**
	 * Compares only jobId, so jobs with different status or counts but the same id are equal. A
	 * null argument fails instanceof and returns false, and a subclass instance with the same id
	 * also compares equal.
	 */
	@Override
	public boolean equals(Object job) {
		if (this == job)
			return true;

		if (job instanceof JobDO) {
			final JobDO otherJob = (JobDO) job;
			return otherJob.getJobId() == this.getJobId();
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Derived from jobId alone, which keeps it consistent with equals. Example: jobId 5 gives
		// 7 * 13 + Long.hashCode(5) = 91 + 5 = 96.
		int hashCode = 7;
		hashCode = hashCode * 13 + Long.valueOf(jobId).hashCode();
		return hashCode;
	}

	/**
	 * Shows only id, status, project, instance URL and jobStartDate, the last under the label Last
	 * Updated; unset fields print as null.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append('[');
		sb.append("[Job Id: ").append(jobId).append(']');
		sb.append("[Job Status:").append(jobStatus).append(']');
		sb.append("[Project:").append(project).append(']');
		sb.append("[Instanceurl:").append(instanceurl).append(']');
		sb.append("[Last Updated: ").append(jobStartDate);
		sb.append(']');

		return sb.toString();
	}

	/**
	 * @return Time Zone
	 */
	public String getTimeZone() {
		return timeZone;
	}

	/**
	 * @param timeZone Time Zone
	 */
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * @return Project Id
	 */
	public Long getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId Project Id
	 */
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return Org Name
	 */
	public String getOrgName() {
		return orgName;
	}

	/**
	 * @param orgName Org Name
	 */
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	/**
	 * @return Org Id
	 */
	public Long getOrgId() {
		return orgId;
	}

	/**
	 * @param orgId Org Id
	 */
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public long getNoOfMailsProcessed() {
		return noOfMailsProcessed;
	}

	public void setNoOfMailsProcessed(long noOfMailsProcessed) {
		this.noOfMailsProcessed = noOfMailsProcessed;
	}

	public long getNoOfDocsProcessed() {
		return noOfDocsProcessed;
	}

	public void setNoOfDocsProcessed(long noOfDocsProcessed) {
		this.noOfDocsProcessed = noOfDocsProcessed;
	}

	public String getPrimaryLogoFileName() {
		return primaryLogoFileName;
	}

	public void setPrimaryLogoFileName(String primaryLogoFileName) {
		this.primaryLogoFileName = primaryLogoFileName;
	}

	public String getSecondaryLogoFileName() {
		return secondaryLogoFileName;
	}

	public void setSecondaryLogoFileName(String secondaryLogoFileName) {
		this.secondaryLogoFileName = secondaryLogoFileName;
	}

	public void setNoOfDocAttachmentsProcessed(long noOfDocAttachmentsProcessed) {
		this.noOfDocAttachmentsProcessed = noOfDocAttachmentsProcessed;
	}

	public long getNoOfDocAttachmentsProcessed() {
		return noOfDocAttachmentsProcessed;
	}

	public void setNoOfDocAttachments(long noOfDocAttachments) {
		this.noOfDocAttachments = noOfDocAttachments;
	}

	public long getNoOfDocAttachments() {
		return noOfDocAttachments;
	}

	public void setLastResumedTime(long lastResumedTime) {
		this.lastResumedTime = lastResumedTime;
	}

	public long getLastResumedTime() {
		return lastResumedTime;
	}

	public void setRunDuration(long jobDuration) {
		this.runDuration = jobDuration;
	}

	public long getRunDuration() {
		return runDuration;
	}
	
	public long getNoOfMailAttachments() {
		return noOfMailAttachments;
	}

	public void setNoOfMailAttachments(long noOfMailAttachments) {
		this.noOfMailAttachments = noOfMailAttachments;
	}

	public long getNoOfMailAttachmentsProcessed() {
		return noOfMailAttachmentsProcessed;
	}

	public void setNoOfMailAttachmentsProcessed(long noOfMailAttachmentsProcessed) {
		this.noOfMailAttachmentsProcessed = noOfMailAttachmentsProcessed;
	}
	public String getJobStatusBeforePause() {
		return jobStatusBeforePause;
	}

	public void setJobStatusBeforePause(String jobStatusBeforePause) {
		this.jobStatusBeforePause = jobStatusBeforePause;
	}

	public String getUserOrgName() {
		return userOrgName;
	}

	public void setUserOrgName(String userOrgName) {
		this.userOrgName = userOrgName;
	}

	public Long getUserOrgId() {
		return userOrgId;
	}

	public void setUserOrgId(Long userOrgId) {
		this.userOrgId = userOrgId;
	}	
	
	public Long getNoOfIssues() {
		return noOfIssues;
	}

	public void setNoOfIssues(Long noOfIssues) {
		this.noOfIssues = noOfIssues;
	}
	
	public Long getErrorTolerance() {
		return errorTolerance;
	}

	public void setErrorTolerance(Long errorTolerance) {
		this.errorTolerance = errorTolerance;
	}
	
	public String getEmailPreference() {
		return emailPreference;
	}

	public void setEmailPreference(String emailPreference) {
		this.emailPreference = emailPreference;
	}
	
	/**
	 * Stored as text; isHasGeneralError returns it unchanged and gives null until this is called.
	 */
	public void setHasGeneralError(String hasGeneralError) {
		this.hasGeneralError = hasGeneralError;
	}

	public String isHasGeneralError() {
		return hasGeneralError;
	}
	
	public void setArchivedPercent(double archivedPercent) {
		this.archivedPercent = archivedPercent;
	}

	public double getArchivedPercent() {
		return archivedPercent;
	}
	
	public String getArchiveTimeZone() {
		return archiveTimeZone;
	}

	public void setArchiveTimeZone(String archiveTimeZone) {
		this.archiveTimeZone = archiveTimeZone;
	}

	public String isFromArchive() {
		return fromArchive;
	}

	public void setFromArchive(String fromArchive) {
		this.fromArchive = fromArchive;
	}
	
	public String isForLocalCopy() {
		return forLocalCopy;
	}

	public void setForLocalCopy(String forLocalCopy) {
		this.forLocalCopy = forLocalCopy;
	}
	
	/**
	 * Returns false when runType is null or differs from INTEGRITY in any way, case included, so
	 * integrity in lower case does not count.
	 */
	public boolean isIntegrityRun() {
		return runType != null && RunType.INTEGRITY.name().equals(runType);
	}	
	
	public Date getLastIntegrityRunDate() {
		return lastIntegrityRunDate;
	}

	public void setLastIntegrityRunDate(Date lastIntegrityRunDate) {
		this.lastIntegrityRunDate = lastIntegrityRunDate;
	}
	
	public String getRunType() {
		return runType;
	}

	public void setRunType(String runType) {
		this.runType = runType;
	}
	
	public String isIncludeWarnings() {
		return includeWarnings;
	}

	public void setIncludeWarnings(String includeWarnings) {
		this.includeWarnings = includeWarnings;
	}
	
	public String isUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}
	
	public void setArchiveStage(String archiveStage) {
		this.archiveStage = archiveStage;
	}

	public String getArchiveStage() {
		return archiveStage;
	}
	
	public String isJobAuthenticated() {
		return isJobAuthenticated;
	}

	public void setJobAuthenticated(String isJobAuthenticated) {
		this.isJobAuthenticated = isJobAuthenticated;
	}
	
	public String isDownloadMarkups() {
		return downloadMarkups;
	}

	public void setDownloadMarkups(String downloadMarkups) {
		this.downloadMarkups = downloadMarkups;
	}
	
	public String isDoNotUpdateJobStartDate() {
		return doNotUpdateJobStartDate;
	}

	public void setDoNotUpdateJobStartDate(String doNotUpdateJobStartDate) {
		this.doNotUpdateJobStartDate = doNotUpdateJobStartDate;
	}

}
