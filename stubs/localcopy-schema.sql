-- Stand-in for the local copy database that another program fills (MySQL `localcopy`, served
-- here by MariaDB): the tables and columns the migrator reads, written from its queries. The
-- per-job tables are named <table>_<jobId>; they are made here for the sample jobs 1 and 2.
DROP DATABASE IF EXISTS localcopy;
CREATE DATABASE localcopy;
USE localcopy;

CREATE TABLE archivejob (
  JOBID bigint NOT NULL PRIMARY KEY, STATUS varchar(30) NOT NULL, STATUS_BEFORE_PAUSE varchar(30),
  INSTANCE_URL varchar(100) NOT NULL, INITIATORS_USERNAME varchar(100) NOT NULL,
  INITIATORS_PASSWORD varchar(100) NOT NULL, ACCESS_TOKEN varchar(1000), ON_BEHALF_OF varchar(100) NOT NULL,
  ORG_NAME varchar(300) NOT NULL, ORGID bigint, PROJECT varchar(100) NOT NULL, PROJECTID bigint,
  ARCHIVE_TITLE varchar(150) NOT NULL, PROJECT_DISPLAY_NAME varchar(60) NOT NULL, DESCRIPTION varchar(255),
  PRIMARY_LOGO longblob, SECONDARY_LOGO longblob, FROM_DATE datetime, TO_DATE datetime,
  NO_OF_MAILS bigint, NO_OF_DOCS bigint, NO_OF_MAILS_PROCESSED bigint DEFAULT 0,
  NO_OF_DOCS_PROCESSED bigint DEFAULT 0, NO_OF_DOC_ATTACHMENTS bigint DEFAULT 0,
  NO_OF_DOC_ATTACHMENTS_PROCESSED bigint DEFAULT 0, NO_OF_MAIL_ATTACHMENTS bigint DEFAULT 0,
  NO_OF_MAIL_ATTACHMENTS_PROCESSED bigint DEFAULT 0, DATASTORE_PWD varchar(45), DATASTORE_LOCATION varchar(500),
  NOTIFICATIONEMAIL varchar(100), JOB_START_DATE datetime, JOB_FINISH_DATE datetime,
  LAST_RESUMED_TIME bigint NOT NULL DEFAULT 0, RUN_DURATION bigint NOT NULL DEFAULT 0, DOCS_INCLUDED char(1),
  MAILS_INCLUDED char(1), TIME_ZONE varchar(100), USER_ORG_ID bigint, USER_ORG_NAME varchar(60),
  NO_OF_ISSUES bigint, ERROR_TOLERANCE bigint, INCLUDE_WARNINGS char(1) NOT NULL DEFAULT '0',
  EMAIL_PREFERENCE varchar(50), FROM_ARCHIVE char(1) NOT NULL DEFAULT '0', FOR_LOCALCOPY char(1) NOT NULL DEFAULT '1',
  ARCHIVE_TIME_ZONE varchar(100), HAS_GENERAL_ERROR char(1) NOT NULL DEFAULT '0', ARCHIVE_PERCENT double DEFAULT 0,
  ENCRYPTION_PASSPHRASE varchar(20), RUN_TYPE varchar(20), LAST_INTEGRITY_RUN_DATE datetime,
  IS_USER_CHANGED char(1) DEFAULT '0', ARCHIVE_STAGE varchar(40), IS_JOB_AUTHENTICATED char(1) DEFAULT '1',
  DOWNLOAD_MARKUPS char(1) DEFAULT '1');
CREATE TABLE project_details (SEQNO bigint PRIMARY KEY, JOBID bigint, PROJECTID bigint, PROJECTNAME varchar(255),
  ADDRESSLINE varchar(255), CITY varchar(100), COUNTRY varchar(100), POSTCODE varchar(20));
CREATE TABLE schema_list_of_values (SEQNO bigint PRIMARY KEY, ID bigint, SCHEMA_TABLE_SEQNO bigint,
  PROJECT_SEQ_NO bigint, VALUE varchar(255));
CREATE TABLE schema_table (SEQNO bigint PRIMARY KEY, FIELD_NAME varchar(255), DATA_TYPE varchar(50),
  IDENTIFIER varchar(255), PROJECT_ID bigint, PROJECT_NAME varchar(255), SCHEMA_TYPE varchar(50));

CREATE TABLE qrtz_job_details (JOB_NAME varchar(50) NOT NULL, JOB_GROUP varchar(50) NOT NULL,
  DESCRIPTION varchar(250), JOB_CLASS_NAME varchar(250) NOT NULL, IS_DURABLE varchar(1) NOT NULL,
  IS_VOLATILE varchar(1) NOT NULL, IS_STATEFUL varchar(1) NOT NULL, REQUESTS_RECOVERY varchar(1) NOT NULL,
  JOB_DATA blob, PRIMARY KEY (JOB_NAME, JOB_GROUP));
CREATE TABLE qrtz_job_listeners (JOB_NAME varchar(50) NOT NULL, JOB_GROUP varchar(50) NOT NULL,
  JOB_LISTENER varchar(200) NOT NULL, PRIMARY KEY (JOB_NAME, JOB_GROUP, JOB_LISTENER));
CREATE TABLE qrtz_triggers (TRIGGER_NAME varchar(50) NOT NULL, TRIGGER_GROUP varchar(50) NOT NULL,
  JOB_NAME varchar(50) NOT NULL, JOB_GROUP varchar(50) NOT NULL, IS_VOLATILE varchar(1) NOT NULL,
  DESCRIPTION varchar(250), NEXT_FIRE_TIME bigint, PREV_FIRE_TIME bigint, PRIORITY int,
  TRIGGER_STATE varchar(16) NOT NULL, TRIGGER_TYPE varchar(8) NOT NULL, START_TIME bigint NOT NULL,
  END_TIME bigint, CALENDAR_NAME varchar(200), MISFIRE_INSTR smallint, JOB_DATA blob,
  PRIMARY KEY (TRIGGER_NAME, TRIGGER_GROUP));
CREATE TABLE qrtz_cron_triggers (TRIGGER_NAME varchar(50) NOT NULL, TRIGGER_GROUP varchar(50) NOT NULL,
  CRON_EXPRESSION varchar(120) NOT NULL, TIME_ZONE_ID varchar(80), PRIMARY KEY (TRIGGER_NAME, TRIGGER_GROUP));
CREATE TABLE qrtz_simple_triggers (TRIGGER_NAME varchar(50) NOT NULL, TRIGGER_GROUP varchar(50) NOT NULL,
  REPEAT_COUNT bigint NOT NULL, REPEAT_INTERVAL bigint NOT NULL, TIMES_TRIGGERED bigint NOT NULL,
  PRIMARY KEY (TRIGGER_NAME, TRIGGER_GROUP));
CREATE TABLE qrtz_blob_triggers (TRIGGER_NAME varchar(50) NOT NULL, TRIGGER_GROUP varchar(50) NOT NULL,
  BLOB_DATA blob, PRIMARY KEY (TRIGGER_NAME, TRIGGER_GROUP));
CREATE TABLE qrtz_trigger_listeners (TRIGGER_NAME varchar(50) NOT NULL, TRIGGER_GROUP varchar(50) NOT NULL,
  TRIGGER_LISTENER varchar(50) NOT NULL, PRIMARY KEY (TRIGGER_NAME, TRIGGER_GROUP, TRIGGER_LISTENER));
CREATE TABLE qrtz_fired_triggers (ENTRY_ID varchar(95) NOT NULL PRIMARY KEY, TRIGGER_NAME varchar(200) NOT NULL,
  TRIGGER_GROUP varchar(200) NOT NULL, IS_VOLATILE varchar(1) NOT NULL, INSTANCE_NAME varchar(200) NOT NULL,
  FIRED_TIME bigint NOT NULL, PRIORITY int NOT NULL, STATE varchar(16) NOT NULL, JOB_NAME varchar(200),
  JOB_GROUP varchar(200), IS_STATEFUL varchar(1), REQUESTS_RECOVERY varchar(1));
CREATE TABLE qrtz_calendars (CALENDAR_NAME varchar(200) NOT NULL PRIMARY KEY, CALENDAR blob NOT NULL);
CREATE TABLE qrtz_locks (LOCK_NAME varchar(40) NOT NULL PRIMARY KEY);
CREATE TABLE qrtz_paused_trigger_grps (TRIGGER_GROUP varchar(200) NOT NULL PRIMARY KEY);
CREATE TABLE qrtz_scheduler_state (INSTANCE_NAME varchar(200) NOT NULL PRIMARY KEY,
  LAST_CHECKIN_TIME bigint NOT NULL, CHECKIN_INTERVAL bigint NOT NULL);

CREATE TABLE document_metadata_1 (SEQNO bigint PRIMARY KEY, ID varchar(50) NOT NULL, docno varchar(255),
  doctype varchar(255), filename varchar(500), fileType varchar(50), fileSize int, title text,
  revision varchar(50), registered datetime, approved datetime, received datetime, forreview datetime,
  reviewed datetime, date1 datetime, date2 datetime, revisiondate datetime, toclient datetime,
  markupdate datetime, markupLastModifiedDate datetime, LAST_MODIFIED_DATE datetime, discipline varchar(255),
  category varchar(255), author varchar(255), authorisedBy varchar(255), attribute1 varchar(255),
  attribute2 varchar(255), attribute3 varchar(255), attribute4 varchar(255), comments text,
  comments2 text, contractordocumentnumber varchar(255), contractnumber varchar(255),
  contractorrev varchar(50), percentComplete int, printSize varchar(50), projectField1 varchar(255),
  projectField2 varchar(255), projectField3 varchar(255), reference varchar(255), reviewSource varchar(255),
  scale varchar(50), selectList1 varchar(255), selectList2 varchar(255), selectList3 varchar(255),
  selectList4 varchar(255), selectList5 varchar(255), selectList6 varchar(255), selectList7 varchar(255),
  selectList8 varchar(255), selectList9 varchar(255), selectList10 varchar(255), tagNumber varchar(255),
  vdrcode varchar(255), vendordocumentnumber varchar(255), vendorrev varchar(50), statusId bigint,
  reviewstatus bigint, versionNumber bigint, trackingid bigint, numberOfMarkups int, asBuiltRequired bit(1),
  check1 bit(1), check2 bit(1), confidential bit(1), contractDeliverable bit(1), `current` bit(1));
CREATE TABLE mail_metadata_1 (SEQNO bigint PRIMARY KEY, ID bigint NOT NULL, THREADID bigint, INREFTOMAILID bigint,
  confidential bit(1), hasAttachments bit(1), MARKED_FOR_DELETION bit(1), RBFLAG bit(1), sentdate datetime,
  responsedate datetime, closedoutdate datetime, LAST_MODIFIED_DATE datetime, corrdata text,
  corrtypeid varchar(20), reasonforissueid varchar(20), tostatusid varchar(20), attribute varchar(255),
  secondattribute varchar(255), secondaryattribute varchar(255), thirdattribute varchar(255),
  fourthattribute varchar(255), attachedDocumentCount varchar(10), ATTACHMENT_EXISTS varchar(10),
  docno varchar(255), closedoutdetails varchar(1000), EML_GENERATED varchar(10), EML_PATH varchar(1000),
  PDF_GENERATED varchar(10), PDF_PATH varchar(1000), fromtradingname varchar(255), fromuserfullname varchar(255),
  totradingname varchar(255), touserfullname varchar(255), inreftomailno varchar(255), LOGOPATH varchar(500),
  MAILBOX varchar(20), mailRecipients varchar(1000), totalAttachmentsSize varchar(20), subject varchar(1000),
  RESPONSEREQUIREDMESSAGE varchar(1000));
CREATE TABLE mail_user_1 (SEQNO bigint PRIMARY KEY, META_TABLE_SEQNO bigint, USER_ID bigint, NAME varchar(255),
  ORGANIZATION_ID bigint, ORGANIZATION_NAME varchar(300), DISTRIBUTION_TYPE varchar(20), STATUS varchar(50),
  USER_TYPE varchar(20));
CREATE TABLE mail_notes_1 (META_TABLE_SEQNO bigint, FROM_USER_ID bigint, CONTENT varchar(4000), TIME_CREATED datetime);
CREATE TABLE mail_mail_attachment_1 (SEQNO bigint PRIMARY KEY, META_TABLE_SEQNO bigint, MAIL_ID bigint,
  MAIL_NO varchar(255), SUBJECT varchar(1000), SENT_DATE datetime, FROM_NAME varchar(255), FROM_ORG varchar(300));
CREATE TABLE mail_doc_attachment_1 (SEQNO int PRIMARY KEY, META_TABLE_SEQNO int, ATTACHMENT_ID bigint,
  DOCUMENT_ID varchar(50), DOCUMENT_NO varchar(255), FILE_NAME varchar(500), FILE_SIZE int, REVISION varchar(50),
  REVISION_DATE datetime, STATUS varchar(50), TITLE varchar(1000), CONFIDENTIAL bit(1), DOWNLOADED bit(1));
CREATE TABLE mail_thread_1 (SEQNO bigint PRIMARY KEY, THREADID bigint, MAILID bigint, PARENTMAILID bigint,
  INREFMAILID bigint, REPLYTYPE varchar(50));
CREATE TABLE document_eventlog_1 (SEQNO bigint PRIMARY KEY, META_TABLE_SEQNO bigint, EVENT varchar(255),
  EVENTTIME datetime, EVENTTYPE varchar(255), ORGANIZATION varchar(300), `USER` varchar(255), VERSION varchar(50),
  REVISION varchar(50));
CREATE TABLE custom_fields_schema_1 (SEQNO bigint PRIMARY KEY, IDENTIFIER varchar(255), LABEL varchar(255),
  DATA_TYPE varchar(50), SPECIFICATIONS text);
CREATE TABLE custom_fields_metadata_1 (SEQNO bigint PRIMARY KEY, SCHEMA_SEQNO bigint, MAIL_ID bigint,
  MAIL_SEQNO bigint, VALUE varchar(4000));

CREATE TABLE document_metadata_2 LIKE document_metadata_1;
CREATE TABLE mail_metadata_2 LIKE mail_metadata_1;
CREATE TABLE mail_user_2 LIKE mail_user_1;
CREATE TABLE mail_notes_2 LIKE mail_notes_1;
CREATE TABLE mail_mail_attachment_2 LIKE mail_mail_attachment_1;
CREATE TABLE mail_doc_attachment_2 LIKE mail_doc_attachment_1;
CREATE TABLE mail_thread_2 LIKE mail_thread_1;
CREATE TABLE document_eventlog_2 LIKE document_eventlog_1;
CREATE TABLE custom_fields_schema_2 LIKE custom_fields_schema_1;
CREATE TABLE custom_fields_metadata_2 LIKE custom_fields_metadata_1;
