-- Sample local copy: jobs 1 and 2 with rows in every table the migration reads, job 3 with an
-- archivejob row only, and job 4 with its archivejob and project_details rows but no job tables. @DATASTORE@ is replaced by the absolute path of the datastore folder
-- beside this file when it is loaded (stubs/load-localcopy.sh).
USE localcopy;
INSERT INTO archivejob (JOBID, STATUS, INSTANCE_URL, INITIATORS_USERNAME, INITIATORS_PASSWORD, ON_BEHALF_OF,
  ORG_NAME, ORGID, PROJECT, PROJECTID, ARCHIVE_TITLE, PROJECT_DISPLAY_NAME, DESCRIPTION, FROM_DATE, TO_DATE,
  NO_OF_MAILS, NO_OF_DOCS, DATASTORE_LOCATION, JOB_START_DATE, JOB_FINISH_DATE, DOCS_INCLUDED, MAILS_INCLUDED,
  TIME_ZONE, USER_ORG_ID, USER_ORG_NAME, ARCHIVE_PERCENT, RUN_TYPE, ARCHIVE_STAGE) VALUES
 (1, 'COMPLETED', 'http://127.0.0.1:18765', 'jdoe', 'secret', 'jdoe', 'Acme Ltd', 501, 'Harbour Bridge: East', 7001,
  'Harbour archive', 'HarbourEast', 'East span', '2024-01-01 00:00:00', '2024-06-30 00:00:00', 3, 2,
  '@DATASTORE@', '2024-07-01 08:00:00', '2024-07-01 09:00:00', '1', '1', 'UTC', 501, 'Acme Ltd', 100, 'FULL', 'DONE'),
 (2, 'COMPLETED', 'http://127.0.0.1:18765', 'jdoe', 'secret', 'jdoe', 'Acme Ltd', 501, 'Riverside Depot-B (Stage 2)', 7002,
  'Depot archive', 'RiversideDepot', 'Depot works', '2024-01-01 00:00:00', '2024-06-30 00:00:00', 2, 1,
  '@DATASTORE@', '2024-07-02 08:00:00', '2024-07-02 09:00:00', '1', '1', 'UTC', 501, 'Acme Ltd', 100, 'FULL', 'DONE'),
 (3, 'SCHEDULED', 'http://127.0.0.1:18765', 'jdoe', 'secret', 'jdoe', 'Acme Ltd', 501, 'Canal Lock', 7003,
  'Lock archive', 'CanalLock', 'Not yet run', NULL, NULL, 0, 0, '@DATASTORE@', NULL, NULL, '1', '1', 'UTC', 501,
  'Acme Ltd', 0, 'FULL', NULL),
 (4, 'SCHEDULED', 'http://127.0.0.1:18765', 'jdoe', 'secret', 'jdoe', 'Acme Ltd', 501, 'Canal Basin', 7004,
  'Basin archive', 'CanalBasin', 'Not yet copied', NULL, NULL, 0, 0, '@DATASTORE@', NULL, NULL, '1', '1', 'UTC', 501,
  'Acme Ltd', 0, 'FULL', NULL);
INSERT INTO project_details VALUES
 (11, 1, 7001, 'Harbour Bridge: East', '1 Quay Street', 'Bristol', 'UK', 'BS1 4AA'),
 (12, 2, 7002, 'Riverside Depot-B (Stage 2)', '9 Mill Lane', NULL, 'UK', 'LS2 7BB'),
 (14, 4, 7004, 'Canal Basin', '2 Wharf Road', 'Leeds', 'UK', 'LS1 4CC');
INSERT INTO schema_list_of_values (SEQNO, ID, SCHEMA_TABLE_SEQNO, PROJECT_SEQ_NO, VALUE) VALUES
 (1, 301, 1, 11, 'Approved'), (2, 302, 2, 11, 'Reviewed OK'), (3, 303, 3, 11, 'Letter'),
 (4, 304, 4, 11, 'For Information'), (5, 305, 5, 11, 'Open'),
 (6, 401, 1, 12, 'Issued'), (7, 402, 2, 12, 'Comments'), (8, 403, 3, 12, 'Memo'),
 (9, 404, 4, 12, 'For Action'), (10, 405, 5, 12, 'Closed');
INSERT INTO schema_table (SEQNO, FIELD_NAME, DATA_TYPE) VALUES (1, 'status', 'LIST'), (2, 'reviewstatus', 'LIST');

INSERT INTO qrtz_job_details VALUES
 ('1', 'ARCHIVE', 'Archive job 1', 'com.example.ArchiveJob', '1', '0', '0', '0', 'job-data-bytes'),
 ('2', 'ARCHIVE', 'Archive job 2', 'com.example.ArchiveJob', '1', '0', '0', '0', NULL),
 ('3', 'ARCHIVE', NULL, 'com.example.ArchiveJob', '1', '0', '0', '0', NULL);
INSERT INTO qrtz_job_listeners VALUES ('1', 'ARCHIVE', 'progressListener');
-- NEXT_FIRE_TIME: 2025-01-02 08:15 UTC (job 1) and 2025-01-02 21:05 UTC (job 2).
INSERT INTO qrtz_triggers VALUES
 ('T1', 'ARCHIVE', '1', 'ARCHIVE', '0', 'daily 1', 1735805700000, 1735719300000, 5, 'WAITING', 'CRON',
  1704067200000, NULL, NULL, 0, NULL),
 ('T2', 'ARCHIVE', '2', 'ARCHIVE', '0', 'daily 2', 1735851900000, 1735765500000, 5, 'WAITING', 'CRON',
  1704067200000, NULL, NULL, 0, NULL),
 ('T3', 'ARCHIVE', '3', 'ARCHIVE', '0', 'once 3', 1735900000000, NULL, 5, 'WAITING', 'SIMPLE',
  1704067200000, NULL, NULL, 0, NULL);
INSERT INTO qrtz_cron_triggers VALUES ('T1', 'ARCHIVE', '0 15 8 * * ?', 'UTC'), ('T2', 'ARCHIVE', '0 5 21 * * ?', NULL);
INSERT INTO qrtz_simple_triggers VALUES ('T3', 'ARCHIVE', 0, 0, 0);
INSERT INTO qrtz_trigger_listeners VALUES ('T1', 'ARCHIVE', 'triggerLogger');
INSERT INTO qrtz_fired_triggers VALUES ('node1_1', 'T1', 'ARCHIVE', '0', 'node1', 1735719300000, 5, 'EXECUTING',
  '1', 'ARCHIVE', NULL, NULL);
INSERT INTO qrtz_calendars VALUES ('holidays', 'calendar-bytes');
INSERT INTO qrtz_locks VALUES ('TRIGGER_ACCESS'), ('JOB_ACCESS');
INSERT INTO qrtz_paused_trigger_grps VALUES ('PAUSED');
INSERT INTO qrtz_scheduler_state VALUES ('node1', 1735805712345, 7500);

-- Job 1: two documents, three mails.
INSERT INTO document_metadata_1 (SEQNO, ID, docno, doctype, filename, fileType, fileSize, title, revision,
  registered, approved, received, revisiondate, LAST_MODIFIED_DATE, discipline, category, author, attribute1,
  contractnumber, percentComplete, statusId, reviewstatus, versionNumber, trackingid, numberOfMarkups,
  asBuiltRequired, check1, check2, confidential, contractDeliverable, `current`) VALUES
 (51, '10042', 'J1-DOC-001', 'Drawing', 'Ground Floor Plan.pdf', 'pdf', 2048, 'Ground floor plan', 'B',
  '2024-02-15 09:30:00', '2024-02-16 10:00:00', '2024-02-14 08:00:00', '2024-02-15 09:30:00',
  '2024-02-16 10:00:00', 'Architecture', 'Plans', 'Jane Doe', 'Level 0', 'C-100', 50, 301, 302, 2, 77, 0,
  0, 1, 0, 0, 1, 1),
 (52, '10107', 'J1-DOC-002', 'Detail', 'Roof Drainage.dwg', NULL, 4096, 'Roof drainage', 'A',
  '2024-03-01 14:45:00', NULL, NULL, NULL, NULL, 'Civil', 'Details', 'Sam Roe', NULL,
  NULL, NULL, NULL, NULL, 1, 78, 2, 0, 0, 0, 0, 0, 1);
INSERT INTO mail_metadata_1 (SEQNO, ID, THREADID, INREFTOMAILID, confidential, hasAttachments, sentdate,
  responsedate, corrdata, corrtypeid, reasonforissueid, tostatusid, docno, EML_GENERATED, PDF_GENERATED,
  fromtradingname, fromuserfullname, totradingname, touserfullname, MAILBOX, subject, RESPONSEREQUIREDMESSAGE) VALUES
 (101, 5001, 8001, NULL, 0, 1, '2024-03-02 10:00:00', '2024-03-10 17:00:00', '&lt;p&gt;Please find the spec&lt;/p&gt;',
  '303', '304', '305', 'J1-MAIL-0001', 'no', '0', 'Acme Ltd', 'Jane Doe', 'Build Co', 'Sam Roe', 'both',
  'Specification for east span', 'Reply by Friday'),
 (102, 5002, 8001, 5001, 0, 1, '2024-03-03 11:30:00', NULL, '<p>Drawing attached</p>', '303', NULL, NULL,
  'J1-MAIL-0002', 'none', '0', 'Build Co', 'Sam Roe', 'Acme Ltd', 'Jane Doe', 'inbox', 'Re: Specification', NULL),
 (103, 5003, 8002, NULL, 1, 0, '2024-03-04 09:00:00', NULL, '<p>Forwarding the spec mail</p>', NULL, NULL, NULL,
  'J1-MAIL-0003', NULL, '0', 'Acme Ltd', 'Jane Doe', 'Build Co', 'Sam Roe', 'sentbox', 'Fwd: Specification', NULL);
INSERT INTO mail_user_1 VALUES
 (1, 101, 1001, 'Jane Doe', 501, 'Acme Ltd', 'FROM', 'Sent', 'INTERNAL'),
 (2, 101, 1002, 'Sam Roe', 502, 'Build Co', 'TO', 'Read', 'EXTERNAL'),
 (3, 102, 1002, 'Sam Roe', 502, 'Build Co', 'FROM', 'Sent', 'EXTERNAL'),
 (4, 102, 1001, 'Jane Doe', 501, 'Acme Ltd', 'TO', 'Unread', 'INTERNAL'),
 (5, 103, 1001, 'Jane Doe', 501, 'Acme Ltd', 'FROM', 'Sent', 'INTERNAL'),
 (6, 103, 1002, 'Sam Roe', 502, 'Build Co', 'CC', 'Read', 'EXTERNAL');
INSERT INTO mail_notes_1 VALUES (101, 1001, 'Check the load tables', '2024-03-02 12:00:00');
INSERT INTO mail_mail_attachment_1 VALUES (1, 103, 5001, 'J1-MAIL-0001', 'Specification for east span',
  '2024-03-02 10:00:00', 'Jane Doe', 'Acme Ltd');
INSERT INTO mail_doc_attachment_1 VALUES
 (1, 101, 9001, NULL, NULL, 'Spec Sheet.txt', 19, NULL, NULL, NULL, 'Spec sheet', 0, 1),
 (2, 102, 9002, '10042', 'J1-DOC-001', 'Ground Floor Plan.pdf', 2048, 'B', '2024-02-15 09:30:00', 'Approved',
  'Ground floor plan', 0, 1);
INSERT INTO mail_thread_1 VALUES (1, 8001, 5001, NULL, NULL, 'NEW'), (2, 8001, 5002, 5001, 5001, 'REPLY');
INSERT INTO document_eventlog_1 VALUES
 (1, 51, 'Uploaded', '2024-02-15 09:30:00', 'DOCUMENT', 'Acme Ltd', 'Jane Doe', '1', 'A'),
 (2, 51, 'Approved', '2024-02-16 10:00:00', 'WORKFLOW', 'Acme Ltd', 'Sam Roe', '2', 'B');
INSERT INTO custom_fields_schema_1 VALUES
 (1, 'priority', 'Priority', 'LIST', '[{"name":"High","value":"1"},{"name":"Low","value":"2"}]');
INSERT INTO custom_fields_metadata_1 VALUES (1, 1, 5001, 101, 'High');

-- Job 2: one document, two mails.
INSERT INTO document_metadata_2 (SEQNO, ID, docno, doctype, filename, fileType, fileSize, title, revision,
  registered, statusId, reviewstatus, versionNumber, trackingid, numberOfMarkups, asBuiltRequired, check1, check2,
  confidential, contractDeliverable, `current`) VALUES
 (61, '20005', 'J2-DOC-001', 'Report', 'Site Survey.txt', 'txt', 18, 'Site survey', '1', '2024-04-01 08:00:00',
  401, 402, 1, 90, 0, 0, 0, 0, 0, 0, 1);
INSERT INTO mail_metadata_2 (SEQNO, ID, THREADID, confidential, hasAttachments, sentdate, corrdata, corrtypeid,
  reasonforissueid, tostatusid, docno, EML_GENERATED, PDF_GENERATED, fromuserfullname, touserfullname, MAILBOX,
  subject) VALUES
 (201, 6001, 8101, 0, 1, '2024-04-02 09:00:00', '<p>Survey attached</p>', '403', '404', '405', 'J2-MAIL-0001',
  'no', '0', 'Lee Park (site)', 'Ann Kim', 'inbox', 'Site survey'),
 (202, 6002, 8102, 0, 1, '2024-04-03 15:20:00', '<p>Photos listed</p>', '403', NULL, NULL, 'J2-MAIL-0002',
  'no', '1', 'Ann Kim', 'Lee Park', 'sentbox', NULL);
INSERT INTO mail_user_2 VALUES
 (11, 201, 2001, 'Lee Park', 601, 'Depot Works', 'FROM', 'Sent', 'INTERNAL'),
 (12, 201, 2002, 'Ann Kim', 602, 'Rail Co', 'TO', 'Read', 'EXTERNAL'),
 (13, 202, 2002, 'Ann Kim', 602, 'Rail Co', 'FROM', 'Sent', 'EXTERNAL'),
 (14, 202, 2003, NULL, 603, NULL, 'CC', 'Read', 'EXTERNAL'),
 (15, 201, 2004, 'Kit O''Hara', 604, 'Rail Co', 'CC', 'Read', 'EXTERNAL');
INSERT INTO mail_notes_2 VALUES (202, 2002, 'Photos to follow', '2024-04-03 16:00:00');
INSERT INTO mail_mail_attachment_2 VALUES (1, 202, 6001, 'J2-MAIL-0001', 'Site survey', '2024-04-02 09:00:00',
  'Lee Park', 'Depot Works');
INSERT INTO mail_doc_attachment_2 VALUES
 (1, 202, 9101, NULL, NULL, 'Photo List.txt', 20, NULL, NULL, NULL, 'Photo list', 0, 1),
 (2, 201, 9102, '20005', 'J2-DOC-001', 'Site Survey.txt', 18, '1', '2024-04-01 08:00:00', 'Issued', 'Site survey', 0, 1);
INSERT INTO mail_thread_2 VALUES (1, 8101, 6001, NULL, NULL, 'NEW');
INSERT INTO document_eventlog_2 VALUES (1, 61, 'Uploaded', '2024-04-01 08:00:00', 'DOCUMENT', 'Depot Works', 'Lee Park', '1', '1');
INSERT INTO custom_fields_schema_2 VALUES (1, 'zone', 'Zone', 'TEXT', '[]');
INSERT INTO custom_fields_metadata_2 VALUES (1, 1, 6002, 202, 'North yard');
UPDATE mail_metadata_1 SET attribute = 'Structural,Urgent', secondattribute = 'Phase 2', secondaryattribute = 'Legacy'
  WHERE SEQNO = 101;
