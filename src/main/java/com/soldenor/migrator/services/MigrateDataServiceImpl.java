/*
 * Migrates archive jobs in two phases inside fetchDataAndInsertIntoProjectArchive. First it reads
 * every requested job's rows from the local MySQL database into model lists, grouped per job in
 * JobFolder objects. Then, for each archive job whose id was requested, it clones a project folder
 * from a template, copies and renames document and attachment files, and writes the rows into that
 * folder's H2 database. The fetch methods append to shared fields and the insert methods read
 * them, so each job's lists are swapped into those fields before its inserts run. Inserting mails
 * rewrites the sequence numbers held by attachments, users, threads and field metadata into new
 * archive ids, so mails must go in before those tables. Errors go through logMyMessage into a
 * buffer that getLogDetails drains, and most of them set errorFound, which decides whether the
 * completion marker that getProjectDetails reads is written.
 */
package com.soldenor.migrator.services;
import com.soldenor.migrator.log.LogMessage;
import com.soldenor.migrator.lucene.LuceneIndexingService;
import com.soldenor.migrator.model.Document;
import com.soldenor.migrator.model.DocumentAttachment;
import com.soldenor.migrator.model.EventLog;
import com.soldenor.migrator.model.FieldsMetadata;
import com.soldenor.migrator.model.FieldsSchema;
import com.soldenor.migrator.model.JobDO;
import com.soldenor.migrator.model.JobFolder;
import com.soldenor.migrator.model.Mail;
import com.soldenor.migrator.model.MailAttachment;
import com.soldenor.migrator.model.MailThread;
import com.soldenor.migrator.model.MailUser;
import com.soldenor.migrator.model.ProjectData;
import com.soldenor.migrator.model.QrtzBlobTrigger;
import com.soldenor.migrator.model.QrtzCalendar;
import com.soldenor.migrator.model.QrtzCronTrigger;
import com.soldenor.migrator.model.QrtzFiredTrigger;
import com.soldenor.migrator.model.QrtzJobDetailData;
import com.soldenor.migrator.model.QrtzJobListener;
import com.soldenor.migrator.model.QrtzLockData;
import com.soldenor.migrator.model.QrtzPausedTriggerGroup;
import com.soldenor.migrator.model.QrtzSchedulerStates;
import com.soldenor.migrator.model.QrtzSimpleTriggers;
import com.soldenor.migrator.model.QrtzTriggerListeners;
import com.soldenor.migrator.model.QrtzTriggers;
import com.soldenor.migrator.model.SchemaField;
import com.soldenor.migrator.model.SchemaListOfValues;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import com.soldenor.migrator.HashFile.HashHelper;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import com.soldenor.migrator.model.FieldSpecification;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.soldenor.migrator.model.Note;
import java.util.stream.Collectors;
import org.apache.commons.text.StringEscapeUtils;
import com.soldenor.migrator.model.OAuthStatusDto;
import java.sql.Blob;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Copies job data from the local MySQL copy into each project's encrypted H2 archive
 * database, then updates the archive info database and schedules the daily task.
 */
@Service
public class MigrateDataServiceImpl implements MigrateDataService {
    /**
     * These fields carry data from one migration step to the next. Spring's default singleton
     * scope gives one instance, so each call empties or replaces them before the fetch methods
     * append to them, and calls that use them run one at a time.
     */
    private List<Document> docs = new ArrayList<Document>();
    /**
     * The current job's mails. insertDataToMailMetadata stores each inserted mail's new archive id
     * in it as migratedId, and insertDataToDocumentAttachment later matches attachments against
     * that id.
     */
    private List<Mail> mails = new ArrayList<Mail>();
 /**
  * Each attachment's metadataTableSeqno first holds the local SEQNO of its parent mail. It is
  * replaced with the parent's new archive MAIL id when that mail is inserted, and this new id is
  * what PARENT_MAIL_ID receives.
  */
 private List<MailAttachment> mailAttachments = new ArrayList<MailAttachment>();
    /**
     * Document attachments of the current job. copyDocumentFilesToProjectFolder overwrites their
     * file names with the renamed files' names, and the mail insert rewrites their
     * metadataTableSeqno in the same way as for mail attachments.
     */
    private List<DocumentAttachment> documentAttachments = new ArrayList<DocumentAttachment>();
 /**
  * Read twice during the archive writes. insertDataToMailUserInfo runs before the mails and needs
  * only names, user and organisation ids. insertDataToMailUser runs after the mail insert has
  * replaced each mailSeqno with the new mail id.
  */
 private List<MailUser> mailUsers = new ArrayList<MailUser>();
 /**
  * Thread rows of the current job. The mail insert fills each one's mail field with the new
  * archive id of the mail that has the same mail id.
  */
 private List<MailThread> mailThreads = new ArrayList<MailThread>();
    /**
     * Set to the project name of the job whose archive database is being written.
     */
    private String selectedProject = "";
    /**
     * Event log rows of the current job. insertDataToEventLog swaps their text values for
     * dictionary ids before writing them.
     */
    private List<EventLog> eventLogs = new ArrayList<>();
    /**
     * One entry per requested job id, holding the lists fetched for that job. Later phases find an
     * entry by comparing its id, case-insensitively, with the job's numeric id written as text.
     */
    private List<JobFolder> jobFolders = new ArrayList<JobFolder>();
    /**
     * The requested job ids. Every per-job loop in the archive phase skips a job from jobs whose
     * id is not in this list.
     */
    private List<String> jobIds = new ArrayList<String>();
    /**
     * Synchronized because getLogDetails is not synchronized on the bean. It can therefore drain
     * the buffer from another thread while a migration call holds the bean's lock and keeps adding
     * messages.
     */
    private List<LogMessage> logs = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every row of the local archivejob table, not only the requested jobs.
     * createAndInsertDataToJob writes all of them into each archive, while the other loops filter
     * them through jobIds.
     */
    private List<JobDO> jobs = new ArrayList<JobDO>();

	/**
	 * Scheduler and lookup tables are fetched once per call, for all jobs together. The same rows
	 * are then written unchanged into every job's archive database.
	 */
	private List<QrtzBlobTrigger> qrtzBlobTriggerList = new ArrayList<QrtzBlobTrigger>();


	// GET DATA FROM LOCAL DB
	private List<ProjectData> projectDetails = new ArrayList<ProjectData>();
    private List<QrtzCalendar> qrtzCalendars = new ArrayList<>();
    private List<QrtzCronTrigger> qrtzCronTriggerList = new ArrayList<QrtzCronTrigger>();
    private List<QrtzFiredTrigger> qrtzFiredTriggerList = new ArrayList<QrtzFiredTrigger>();
    private List<QrtzJobDetailData> qrtzJobDetailList = new ArrayList<>();
    private List<QrtzJobListener> qrtzJobListenersList = new ArrayList<>();
    private List<QrtzLockData> qrtzLockList = new ArrayList<>();
    private List<QrtzPausedTriggerGroup> qrtzPausedTriggerGrpList = new ArrayList<>();
    private List<QrtzSchedulerStates> qrtzSchedulerStateList = new ArrayList<>();

	private List<QrtzSimpleTriggers> qrtzSimpleTriggerList = new ArrayList<QrtzSimpleTriggers>();

	private List<QrtzTriggerListeners> qrtzTriggerListenerList = new ArrayList<QrtzTriggerListeners>();

	/**
	 * Besides being copied into each archive, setScheduleTimeInTaskScheduler reads this list. It
	 * looks for the trigger whose JOB_NAME equals a job id and uses that trigger's next fire time
	 * as the daily start time.
	 */
	private List<QrtzTriggers> qrtzTriggerList = new ArrayList<QrtzTriggers>();
	/**
	 * Custom field definitions of the current job. Their seqNo is the local schema number that
	 * field metadata rows still carry after they are re-pointed to new FIELD_TYPE ids.
	 */
	private List<FieldsSchema> fieldsSchemaList = new ArrayList<FieldsSchema>();
	/**
	 * Custom field values of the current job. Each row keeps two schema numbers, the local one for
	 * matching and the archive FIELD_TYPE id assigned during the insert.
	 */
	private List<FieldsMetadata> fieldsMetadataList = new ArrayList<FieldsMetadata>();

	private List<SchemaField> schemaFieldList = new ArrayList<SchemaField>();

	/**
	 * Lookup rows of id and display value, shared by all jobs and filtered by project seqno. They
	 * turn numeric status, review status, correspondence type and reason-for-issue ids into the
	 * text stored in the archive.
	 */
	private List<SchemaListOfValues> schemaListOfValuesList = new ArrayList<SchemaListOfValues>();
    /**
     * Maps a job id, as text, to the path of the renamed executable in that job's folder.
     * cloneProjectFolder fills it and setScheduleTimeInTaskScheduler reads it, so a job whose
     * rename failed gets no scheduled task.
     */
    private Map<String, String> projectFolders = new HashMap<String, String>();
    Logger logger = LoggerFactory.getLogger(MigrateDataServiceImpl.class);
    /**
     * Spring injects the local MySQL credentials from the localcopy.db.user and
     * localcopy.db.password properties, and every local-copy connection in this class uses them.
     */
    @Value("${localcopy.db.user}")
    private String localCopyDbUser;
    @Value("${localcopy.db.password}")
    private String localCopyDbPassword;

	/**
	 * Reset to false when each job's archive writes begin. A failure logged after that point, up
	 * to createFileForCompletion, stops that job's updated.txt completion marker from being
	 * written.
	 */
	private boolean errorFound = false;

    /**
     * Returns "success" when the archive phase ends without an exception escaping it, even if
     * individual steps logged errors, because most steps catch their own exceptions. A failure in
     * the fetch phase is logged, and the archive phase still runs with whatever was fetched by
     * then.
     */
    @Override
    public synchronized String fetchDataAndInsertIntoProjectArchive(List<String> lJobIds) {
        // Connection to the H2 database of the job being written. The finally block closes it in
        // case an exception skips the normal close at the end of the job.
        Connection conn = null;
        Statement stmt = null;
        // A second statement on the same connection, passed to the mail fetch. That fetch looks up
        // senders while the first statement's result set over mail rows is still open, and a new
        // query on a Statement closes its current ResultSet.
        Statement stmt1 = null;
        // jobs, projectFolders, the job folders and the lists fetched once for all jobs are emptied
        // at the start of each call, because this singleton bean keeps them between calls.
        jobs.clear();
        projectFolders.clear();
        for (List<?> fetched : List.of(jobFolders, qrtzBlobTriggerList, qrtzCalendars, qrtzCronTriggerList,
                qrtzFiredTriggerList, qrtzJobDetailList, qrtzJobListenersList, qrtzLockList, qrtzTriggerList,
                qrtzTriggerListenerList, qrtzPausedTriggerGrpList, qrtzSchedulerStateList, qrtzSimpleTriggerList,
                schemaListOfValuesList)) {
            fetched.clear();
        }
        // Kept in a field because the archive-phase helpers take no parameters and filter jobs by
        // it. A requested id matches a job when it equals the job's numeric id as text, ignoring
        // case.
        jobIds = lJobIds;
        try {
            logMyMessage("Connecting to Local Copy DB", "INFO");
            // Open a connection
            Class.forName("com.mysql.cj.jdbc.Driver");
            // Connects to the localcopy schema of the MySQL server on localhost port 3306, with
            // the server time zone set to UTC.
            Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/localcopy?serverTimezone=UTC", localCopyDbUser, localCopyDbPassword);
            stmt = con.createStatement();
            stmt1 = con.createStatement();

            logMyMessage("Fecthing data from Local Copy DB", "INFO");
            // These tables are read whole, once per call. fetchDataFromJobTable loads every
            // archive job, and the scheduler and list-of-values rows are shared by all jobs.
            fetchDataFromQrtzBlobTriggers(stmt);
            fetchDataFromJobTable(stmt);
            fetchDataFromQrtzCalendar(stmt);
            fetchDataFromQrtzCronTriggers(stmt);
            fetchDataFromQrtzFiredTriggers(stmt);
            fetchDataFromQrtzJobDetail(stmt);
            fetchDataFromJobListener(stmt);
            fetchDataFromQrtzLock(stmt);
            fetchDataFromQrtzTrigger(stmt);
            fetchDataFromQrtzTriggerListener(stmt);
            fetchDataFromPausedTriggerGrp(stmt);
            fetchDataFromQrtzSchedulerState(stmt);
            fetchDataFromQrtzSimpleTrigger(stmt);
            fetchDataFromSchemaListOfValueTable(stmt);

            // The lists are replaced rather than cleared at the start of each job. Each JobFolder
            // keeps the list objects it was given, so clearing them would empty the lists already
            // stored for earlier jobs. The fetch methods append to whichever list the field
            // currently points at.
            for (String jobId : lJobIds) {
                JobFolder jobF = new JobFolder();
                jobF.setJobId(jobId);
                docs = new ArrayList<>();
                mails = new ArrayList<>();
                mailAttachments = new ArrayList<>();
                documentAttachments = new ArrayList<>();
                mailUsers = new ArrayList<>();
                mailThreads = new ArrayList<>();
                eventLogs = new ArrayList<>();
                projectDetails = new ArrayList<>();
                fieldsSchemaList = new ArrayList<>();
                fieldsMetadataList = new ArrayList<>();


                logMyMessage("Fetching Project Details table", "INFO");
                // Reads the job's project_details rows through a prepared query filtered by JOBID.
                // The later lookups use the project seqno and address read here.
                fetchDataFromProjectDetails(stmt, jobId);

                logMyMessage("Fetching Document table", "INFO");
                // Reads the per-job document_metadata table, whose name ends with the job id.
                fetchDataFromDocumentMetadataTable(stmt, jobId);

                logMyMessage("Fetching Mail table", "INFO");
                // Needs both statements. The notes query and the mail query run on stmt, and the
                // sender lookups run on stmt1 while the mail result set stays open.
                fetchDataFromMailMetadataTable(stmt, stmt1, jobId);

                logMyMessage("Fetching Mail attachment table", "INFO");
                fetchDataFromMailAttachmentTable(stmt, jobId);

                logMyMessage("Fetching Document attachemtnt table ", "INFO");
                fetchDataFromDocumentAttachmentTable(stmt, jobId);

                logMyMessage("Fetching Mail User table ", "INFO");
                fetchDataFromMailUserTable(stmt, jobId);

                logMyMessage("Fetching Mail Thread table ", "INFO");
                fetchDataFromMailThreadTable(stmt, jobId);

                logMyMessage("Fetching Event log table", "INFO");
                fetchDataFromEventLogTable(stmt, jobId);


                logMyMessage("Fetching Field Schema table", "INFO");
                // The field schema and field metadata tables are also per-job tables named with
                // the job id. The two lists they fill are joined later through the local schema
                // seqno.
                fetchDataFromFieldSchema(stmt, jobId);
                logMyMessage("Fetching Field Metadata table", "INFO");
                fetchDataFromFieldMetadata(stmt, jobId);

                jobF.setJobId(jobId);
                jobF.setDocs(docs);
                jobF.setProjectDetailList(projectDetails);
                jobF.setMails(mails);
                jobF.setMailAttachments(mailAttachments);
                jobF.setDocumentAttachments(documentAttachments);
                jobF.setMailUsers(mailUsers);
                jobF.setMailThreads(mailThreads);
                jobF.setEventLogs(eventLogs);
                jobF.setFieldsSchemaList(fieldsSchemaList);
                jobF.setFieldsMetadataList(fieldsMetadataList);

                // jobFolders then holds one entry per requested id, in request order, even if some
                // of its fetches failed and left lists empty.
                jobFolders.add(jobF);
            }
            logMyMessage("Fecthing data from Local Copy DB is completed.", "INFO");
            // The local connection is closed only on this path. An exception thrown earlier in the
            // fetch phase jumps straight to the catch below.
            con.close();

        } catch (Exception e) {
            logMyMessage("Error in fetching: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }

        try {
            // Must run first: it creates each job's folder from the template and records the
            // renamed executable paths. The file copy needs those folders, and the scheduler step
            // needs the recorded paths.
            cloneProjectFolder();
            // Runs before the database writes because it renames copied files and stores the new
            // names in the Document and DocumentAttachment objects. insertDataToDocumentMetadata
            // and insertDataToDocumentAttachment then write those names and paths.
            copyDocumentFilesToProjectFolder();
            Class.forName("org.h2.Driver");
            // One pass per archive job, in the order of the local archivejob table rather than the
            // requested order. Jobs not requested are skipped.
            for (JobDO jobD : jobs) {
                String jobId = jobIds.stream().filter(x -> x.equalsIgnoreCase(String.valueOf(jobD.getJobId()))).findFirst().orElse(null);
                if (jobId == null) {
                    continue;
                }
                errorFound = false;
                // Folder names are built from the working directory, the project name and the job
                // id. Project "Site A: North" with job id 42 loses its spaces ("SiteA:North"), has
                // the colon replaced ("SiteA_North") and becomes "SiteA_North_42".
                String currentFolderStructure = Paths.get("").toAbsolutePath().toString();

                String folderName = jobD.getProject().replaceAll(" ", "").replace(":", "_") + "_" + jobD.getJobId();
                String newFolderStr = currentFolderStructure + File.separator + folderName;
                logMyMessage("Connecting to H2 database for Project: " + jobD.getProject(), "INFO");
                // Open a connection
                conn = DriverManager.getConnection("jdbc:h2:" + newFolderStr + File.separator + "archive_db;CIPHER=AES", "sa", "H2_FILE_PASSWORD H2_USER_PASSWORD");
                stmt = conn.createStatement();
                logMyMessage("Inserting data to Project Archive DB for Project: " + jobD.getProject(), "INFO");
                selectedProject = jobD.getProject();
                String sql = "SET SCHEMA ARCHIVE;";
                // Relies on the fetch phase having created a JobFolder for every requested id,
                // since the job passed the jobIds filter above.
                JobFolder jobFolderObj = jobFolders.stream().filter(job -> job.getJobId().equalsIgnoreCase(String.valueOf(jobD.getJobId()))).findFirst().orElse(null);

                // Makes ARCHIVE the default schema. The CREATE TABLE statements in the scheduler
                // and job methods use unqualified names, while their inserts name ARCHIVE
                // explicitly, so this must run before them.
                stmt.execute(sql);
                // Points the shared fields at this job's fetched lists so the parameterless insert
                // methods below work on this job only. The scheduler and list-of-values lists stay
                // shared by all jobs.
                docs = jobFolderObj.getDocs();
                mails = jobFolderObj.getMails();
                mailAttachments = jobFolderObj.getMailAttachments();
                documentAttachments = jobFolderObj.getDocumentAttachments();
                mailUsers = jobFolderObj.getMailUsers();
                mailThreads = jobFolderObj.getMailThreads();
                eventLogs = jobFolderObj.getEventLogs();
                projectDetails = jobFolderObj.getProjectDetailList();
                fieldsSchemaList = jobFolderObj.getFieldsSchemaList();
                fieldsMetadataList = jobFolderObj.getFieldsMetadataList();

                // Scheduler tables are created in foreign-key order. Job listeners and triggers
                // reference qrtz_job_details, and cron, blob, simple and trigger-listener rows
                // reference qrtz_triggers. Each CREATE uses IF NOT EXISTS, so an archive that
                // already has the tables keeps them.
                createAndInsertDataToJobDetail(stmt);
                createAndInsertDataToJobListener(stmt);
                createAndInsertDataToQrtzTriggers(stmt);
                createAndInsertDataToQrtzCronTriggers(stmt);
                createAndInsertDataToQrtzFiredTriggers(stmt);
                createAndInsertDataToJobDetail(stmt);
                createAndInsertDataToJobListener(stmt);
                createAndInsertDataToQrtzLock(stmt);
                createAndInsertDataToPausedTriggerGrp(stmt);
                createAndInsertDataToQrtzSchedulerState(stmt);
                createAndInsertDataToQrtzCalendar(stmt);
                createAndInsertDataToQrtzBlobTriggers(stmt);

                createAndInsertDataToQrtzSimpleTrigger(stmt);
                createAndInsertDataToQrtzTriggerListener(stmt);

                // Writes every job from the local archivejob table that the archive does not yet
                // hold, not only the current one.
                createAndInsertDataToJob(stmt);


                logMyMessage("Inseting mail user info data", "INFO");
                // Runs before the mails because insertDataToMailMetadata finds each sender's
                // MAIL_USER_INFO row by USERID.
                insertDataToMailUserInfo(stmt);
                logMyMessage("Inserting Project Details data", "INFO");
                // Must precede the mail insert, which looks up the MAIL_PROJECT_DETAILS row by
                // name, city, country and postcode to link each mail to it.
                insertDataToProjectDetails(stmt);

                logMyMessage("Inserting Document data", "INFO");
                // Documents go in before document attachments and event logs. This insert stores
                // each new DOCUMENT id in the Document object, and the later steps look documents
                // up by their id.
                insertDataToDocumentMetadata(stmt);

                logMyMessage("Inserting Mail data", "INFO");
                // Besides inserting mails, this step rewrites the mail references held by
                // attachments, mail users, threads and field metadata to new archive ids. Every
                // insert below that uses those references depends on it.
                insertDataToMailMetadata(stmt);
                logMyMessage("Inserting Mail User data", "INFO");
                insertDataToMailUser(stmt);
                logMyMessage("Inserting Mail attachment data", "INFO");
                insertDataToMailAttachment(stmt);
                logMyMessage("Inserting Field Specification data", "INFO");
                // Assigns the new FIELD_TYPE ids that insertDataToFieldValue needs, so it must run
                // before the field values.
                insertDataToFieldTypeAndFieldSpecification(stmt);
                logMyMessage("Inserting Field value data", "INFO");
                insertDataToFieldValue(stmt);
                logMyMessage("Inserting Document Attachment data", "INFO");
                insertDataToDocumentAttachment(stmt);
                logMyMessage("Inserting Mail thread", "INFO");
                insertDataToMailThread(stmt);
                logMyMessage("Inserting event log data", "INFO");
                insertDataToEventLog(stmt);
                logMyMessage("Inserting user data", "INFO");
                // Calls the job's instance over HTTP and may wait up to about fifteen seconds when
                // the call fails.
                insertDataToOauthDetails(stmt, jobD);
                logMyMessage("Generating index", "INFO");
                // Builds the search index from the data just written, using the same open H2
                // statement and the job folder.
                generateLuceneIndex(stmt, newFolderStr);
                // Writes the marker before the connection closes. A failure in the backup copy
                // therefore sets errorFound too late to hold back this job's marker.
                createFileForCompletion(newFolderStr);
                stmt.close();
                conn.close();
                // Copies the database file only after the connection is closed.
                createBackupDBFile(newFolderStr);
            }

            // Runs after all archive databases are written. It opens each job folder's separate
            // archive_info_db and records the folder path and project.
            updateArchiveInfoDB();
            logMyMessage("Setting task schedular time", "INFO");
            // Needs projectFolders from cloneProjectFolder and qrtzTriggerList from the fetch
            // phase. Only jobs whose executable was renamed get a task.
            setScheduleTimeInTaskScheduler();

            logMyMessage("Successfuly migrated all the table.", "INFO");
            return "success";
        } catch (Exception e) {
            logMyMessage("Error in inserting data to H2 DB: " + e.getMessage(), "ERROR");
            e.printStackTrace();
            errorFound = true;
        } finally {
            // Closes the last statement and connection used. For a job that finished normally they
            // are already closed, and closing a closed JDBC object again is allowed and does
            // nothing.
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException se2) {
            }
            try {
                if (conn != null)
                    conn.close();
            } catch (SQLException se) {
                se.printStackTrace();
            }
        }
        // Reached only when the archive phase failed.
        return "failure";
    }

    private void fetchAndInsertBasicTables() {

    }

    /**
     * Returns a connection to the local MySQL copy, or null after printing the stack trace if the
     * driver is missing or the connection fails, so a caller must check for null.
     */
    private Connection getLocalCopyConnection() {
        try {
            logMyMessage("Connecting to Local Copy DB", "INFO");
            Class.forName("com.mysql.cj.jdbc.Driver");
            return DriverManager.getConnection("jdbc:mysql://localhost:3306/localcopy?serverTimezone=UTC", localCopyDbUser, localCopyDbPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the encrypted archive_db inside the given folder in the same way as the archive phase.
     * It returns null on any failure, so a caller must check for null.
     */
    private Connection H2DBConnection(String dbPath) {
        try {
            Class.forName("org.h2.Driver");
            logMyMessage("Connecting to H2 database", "INFO");
            // Open a connection
            return DriverManager.getConnection("jdbc:h2:" + dbPath + File.separator + "archive_db;CIPHER=AES", "sa", "H2_FILE_PASSWORD H2_USER_PASSWORD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Creates a new LuceneIndexingService on each call instead of an injected bean, and hands it
     * the open H2 statement and the job folder path.
     */
    private void generateLuceneIndex(Statement stmt, String path) {
        LuceneIndexingService luceneIndexingService = new LuceneIndexingService();
        luceneIndexingService.generateIndex(stmt, path);
    }


    private void createBackupDBFile(String source) {
        try {
            // For folder /work/SiteA_North_42 the copy goes to
            // /work/SiteA_North_42/db_backup/archive_db.h2.db. FileUtils.copyFile creates the
            // db_backup folder if it is missing.
            String destination = source + File.separator + "db_backup" + File.separator + "archive_db.h2.db";
            FileUtils.copyFile(new File(source + File.separator + "archive_db.h2.db"), new File(destination));
        } catch (Exception e) {
            errorFound = true;
            logMyMessage("Error while creating folder: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Updates archive_info_db in each requested job's folder. This database is opened without the
     * cipher and with an empty password, and it must already hold the rows being updated. An
     * exception stops the remaining jobs and sets errorFound.
     */
    private void updateArchiveInfoDB() {
        Connection conn = null;
        try {
            for (JobDO jobD : jobs) {

                String jobId = jobIds.stream().filter(x -> x.equalsIgnoreCase(String.valueOf(jobD.getJobId()))).findFirst().orElse(null);
                if (jobId == null) {
                    continue;
                }
                logMyMessage("Connecting to H2 database for Project: " + jobD.getProject(), "INFO");
                String currentFolderStructure = Paths.get("").toAbsolutePath().toString();
                String folderName = jobD.getProject().replaceAll(" ", "").replace(":", "_") + "_" + jobD.getJobId();
                String newFolderStr = currentFolderStructure + File.separator + folderName;
                // Open a connection
                conn = DriverManager.getConnection("jdbc:h2:" + newFolderStr + File.separator + "archive_info_db", "sa", "");
                logMyMessage("Inserting data to Project Archive DB for Project: " + jobD.getProject(), "INFO");
                // Only the row with ID 1 is updated, so the history table holds a single current
                // folder entry per archive. The finish date is written as the text String.valueOf
                // produces.
                String sql = "UPDATE ARCHIVE.PROJECT_FOLDER_HISTORY SET FOLDER = ?, FOLDER_DATE = ? WHERE ID=1;";

                PreparedStatement folderStmt = conn.prepareStatement(sql);
                folderStmt.setString(1, newFolderStr);
                folderStmt.setString(2, String.valueOf(jobD.getJobfinishdate()));
                folderStmt.executeUpdate();
                folderStmt.close();
                // Has no WHERE clause, so every ARCHIVE_STATUS row takes this project. The project
                // id is concatenated into the SQL, and a missing id becomes the literal null.
                sql = "UPDATE ARCHIVE.ARCHIVE_STATUS SET PROJECT_NAME = ?, PROJECT_ID = " + jobD.getProjectId() + ";";
                PreparedStatement statusStmt = conn.prepareStatement(sql);
                statusStmt.setString(1, jobD.getProject());
                statusStmt.executeUpdate();
                statusStmt.close();
                conn.close();
            }
        } catch (Exception e) {
            errorFound = true;
            logMyMessage(e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * updated.txt marks a job as fully migrated, and getProjectDetails reports a job as completed
     * only when this file exists. createNewFile leaves an existing marker untouched.
     */
    private void createFileForCompletion(String newFolderStr) {
        try {
            if (!errorFound) {
                File f = new File(newFolderStr + "/updated.txt");
                f.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates one daily scheduled task per entry in projectFolders, starting at the clock time of
     * that job's next trigger fire. Only IOException is caught here, so any other exception
     * escapes to the archive phase's handler.
     */
    private void setScheduleTimeInTaskScheduler() {
        try {
            for (Map.Entry<String, String> projectFolderMapObject : projectFolders.entrySet()) {
                // The trigger is matched by JOB_NAME equal to the job id text, so the scheduler
                // rows are expected to name jobs by their archive job id.
                QrtzTriggers qrtzTriggersObj = qrtzTriggerList.stream().
                        filter(qrtz -> qrtz.getJobName().equalsIgnoreCase(projectFolderMapObject.getKey())).findFirst().orElse(null);
                JobDO job = jobs.stream().filter(jobD -> jobD.getJobId() == Long.parseLong(projectFolderMapObject.getKey()))
                        .findFirst().orElse(null);
                // NEXT_FIRE_TIME was fetched as text and holds epoch milliseconds. It is parsed
                // back into a Timestamp and then a Date.
                Timestamp ts = new Timestamp(Long.parseLong(qrtzTriggersObj.getNextFireTime()));
                Date date = new Date(ts.getTime());
                // The hour and minute come from the Date's local-time getters and are zero-padded
                // to HH:mm: 7:05 gives "07:05", 14:30 gives "14:30" and 0:00 gives "00:00".
                // Seconds are dropped.
                String time = "";
                if (date.getHours() < 10) {
                    time = "0" + date.getHours() + ":";
                } else {
                    time = date.getHours() + ":";
                }
                if (date.getMinutes() < 10) {
                    time = time + "0" + date.getMinutes();
                } else {
                    time = time + date.getMinutes();
                }
                // Arguments are passed directly so project names are not interpreted by a shell
                ProcessBuilder builder = new ProcessBuilder("SCHTASKS", "/CREATE", "/SC", "DAILY", "/RU", "SYSTEM", "/F",
                        "/TN", job.getProjectdisplayname() + "_" + job.getJobId(),
                        "/TR", "'" + projectFolderMapObject.getValue() + "' /m sa", "/ST", time);
                // Standard error is merged into standard output so that a single read loop logs
                // both streams. Reading to end of stream also keeps the child from blocking on a
                // full output pipe, and the exit code is not checked.
                builder.redirectErrorStream(true);
                Process p = builder.start();
                BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line;
                while (true) {
                    line = r.readLine();
                    if (line == null) {
                        break;
                    }
                    logMyMessage(line, "INFO");
                }
            }
        } catch (IOException e) {
            errorFound = true;
            logMyMessage(e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Walks archivefiles and calls HashHelper.createHashFile on each file. A folder named Mails,
     * in any case, is searched three levels deep (mail, attachment, file). Any other folder is
     * searched one level deep. Directories and names ending in validator are skipped.
     */
    private void createHashFile(String newFolderStr) {
        File dir = new File(newFolderStr + File.separator + "archivefiles");
        if (dir.isDirectory()) {
            File[] directoryListing = dir.listFiles();
            for (File folder : directoryListing) {
                if (folder.isDirectory()) {
                    if(folder.getName().equalsIgnoreCase("Mails"))
                    {
                        File[] mailFolders = folder.listFiles();
                        for (File mailfolderInner : mailFolders)
                        {
                            if (mailfolderInner.isDirectory()) {
                                File[] mailfolderInnerList = mailfolderInner.listFiles();
                                for (File mailfolderInnerObj : mailfolderInnerList) {
                                    File[] mailfolderInnerFileList = mailfolderInnerObj.listFiles();
                                    for (File mailfolderInnerFileObj : mailfolderInnerFileList)
                                    {
                                        if(mailfolderInnerFileObj.isDirectory() || mailfolderInnerFileObj.getName().endsWith("validator"))
                                        {
                                            continue;
                                        }
                                        HashHelper.createHashFile(Paths.get(mailfolderInnerFileObj.getPath()));
                                    }
                                }

                            }
                        }
                    }
                    else {
                        File[] files = folder.listFiles();
                        for (File file : files) {
                            if (file.getName().endsWith("validator")) {
                                continue;
                            }
                            HashHelper.createHashFile(Paths.get(file.getPath()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies each requested job's document and mail-attachment folders from the job's datastore
     * into the project folder. It renames each copied file so it is unique and records the new
     * name on its model object. A failure for one item is logged, sets errorFound, and moves on to
     * the next.
     */
    private void copyDocumentFilesToProjectFolder() {
        String currentFolderStructure = Paths.get("").toAbsolutePath().toString();
        for (JobDO job : jobs) {
            String jobId = jobIds.stream().filter(x -> x.equalsIgnoreCase(String.valueOf(job.getJobId()))).findFirst()
                    .orElse(null);
            if (jobId == null) {
                continue;
            }
            logMyMessage("Migrating files amd mail document attachments for " + job.getProject(), "INFO");
            // The datastore location is the root of the source files: documents sit under
            // archive/documents and mail attachments under archive/mails.
            String projectLocation = job.getDatastorelocation();
            JobFolder jobFolderObj = jobFolders.stream()
                    .filter(jobF -> jobF.getJobId().equalsIgnoreCase(String.valueOf(job.getJobId()))).findFirst()
                    .orElse(null);
            docs = jobFolderObj.getDocs();
            // Progress is logged at every 50th item, for example before the 50th, 100th and 150th
            // documents.
            int cnt = 1;
            for (Document doc : docs) {
                if ((cnt % 50) == 0) {
                    logMyMessage(cnt + " of " + docs.size()
                            + " files migrated. Please wait for remaning to complete. It might take time."
                            + job.getProject(), "INFO");
                }
                cnt++;
                // The folder bucket is the last three characters of the id with leading zeros
                // dropped: "12345007" gives "7", "12345042" gives "42" and "12345123" gives "123",
                // so the source path becomes 7\12345007. A shorter id is its own bucket: "42"
                // gives "42".
                String folder = doc.getDocId().substring(Math.max(0, doc.getDocId().length() - 3));
                if (folder.startsWith("00")) {
                    folder = folder.substring(2, 3);
                } else if (folder.startsWith("0")) {
                    folder = folder.substring(1, 3);
                }
                folder = folder + File.separator;
                folder = folder + doc.getDocId();
                // The source is a directory holding the document's files. For datastore D:\store
                // and id 12345042 it is D:\store\archive\documents\42\12345042.
                String documentFilePath = projectLocation + File.separator + "archive" + File.separator + "documents" + File.separator + folder;
                try {
                    // Files are grouped by the first ten characters of the registered value, so
                    // "2021-03-15 10:22:01" gives the folder 2021-03-15. A missing or shorter
                    // value throws inside this try and is logged as an error for that document.
                    String destFolder = currentFolderStructure + File.separator
                            + job.getProject().replaceAll(" ", "").replace(":", "_") + "_" + job.getJobId()
                            + File.separator + "archivefiles" + File.separator + doc.getRegistered().substring(0, 10).trim();
                    // mkdir creates only the last level and its result is not checked.
                    // FileUtils.copyDirectory creates the destination itself if it is still
                    // missing.
                    if (!Files.exists(Paths.get(destFolder))) {
                        File file = new File(destFolder);
                        file.mkdir();
                    }
                    if (Files.exists(Paths.get(documentFilePath))) {
                        // Documents registered on the same day share one date folder. That is why
                        // every copied file is renamed with its document id below.
                        FileUtils.copyDirectory(new File(documentFilePath), new File(destFolder));

                        File dir = new File(destFolder);

                        // The listing covers the whole date folder, including files copied for
                        // earlier documents. Those are skipped because they already have a .h file
                        // beside them.
                        File[] files = dir.listFiles();
                        for (File file : files) {
                            if (file.getName().endsWith(".validator")) {
                                file.delete();
                            }
                            // Skips .h and .validator files, names without a dot, and any file
                            // that already has a same-named .h companion, so each file is renamed
                            // and hashed once.
                            if (file.getName().endsWith(".h") || file.getName().endsWith(".validator")
                                    || !file.getName().contains(".") || new File(file.getPath() + ".h").exists()) {
                                continue;
                            }
                            // The base name (up to the last dot) gets "_" plus the document id,
                            // and the extension is taken from the document's own file name. For
                            // file plan.pdf, id 7 and document name Plan.PDF this gives
                            // plan_7.PDF. If the document name has no dot, the whole name becomes
                            // the extension: plan.pdf with document name drawing gives
                            // plan_7.drawing.
                            String newFileName = file.getName().substring(0,
                                    file.getName().lastIndexOf(".")) + "_" + doc.getDocId() + "."
                                    + doc.getFileName().substring(doc.getFileName().lastIndexOf('.') + 1);
                            // Characters not allowed in file names become $..$ tokens, and comma,
                            // brackets, hyphen and space become underscores. "Plan (rev-1)_7.pdf"
                            // becomes "Plan__rev_1__7.pdf". Running the same chain again, as
                            // insertDataToDocumentMetadata does, changes nothing, because the
                            // tokens contain none of the replaced characters.
                            newFileName = newFileName.replace("\\", "$FS$").replace("/", "$BS$").replace(":", "$CL$")
                                    .replace("*", "$AS$").replace("?", "$QM$").replace("\"", "$DC$").replace(">", "$GT$")
                                    .replace("<", "$LT$").replace("|", "$PP$").replace(",", "_").replace("(", "_")
                                    .replace(")", "_").replace("-", "_").replace(" ", "_");
                            // The renamed file name replaces the document's original name. The
                            // DOCUMENT row's FILENAME and LOCALDOCUMENTFILEPATH are built from it,
                            // so the database points at this file.
                            doc.setFileName(newFileName);
                            // File normalises the doubled separator, so the new path sits directly
                            // in the date folder.
                            newFileName = destFolder + "//" + newFileName;
                            File newFile = new File(newFileName);
                            file.renameTo(newFile);
                            HashHelper.createHashFile(Paths.get(newFileName));
                        }
                    }
                } catch (Exception e) {
                    errorFound = true;
                    logMyMessage("Error while creating folder: " + e.getMessage(), "ERROR");
                    e.printStackTrace();
                }
            }
            // The counter restarts for the mail-document attachment pass.
            cnt = 1;
            documentAttachments = jobFolderObj.getDocumentAttachments();
            for (DocumentAttachment docAttachment : documentAttachments) {
                if ((cnt % 50) == 0) {
                    logMyMessage(cnt + " of " + documentAttachments.size()
                            + " mail-document attachments migrated. Please wait for remaning to complete. It might take time."
                            + job.getProject(), "INFO");
                }
                cnt++;
                mails = jobFolderObj.getMails();
                // Matched on the mail's local SEQNO. This pass runs before the mail insert
                // rewrites attachment references, so the seqnos still agree. Attachments whose
                // mail is not among this job's mails are skipped.
                Mail mail = mails.stream().filter(mailObj -> mailObj.getSeqNo() == docAttachment.getMetadataTableSeqno()).findFirst()
                        .orElse(null);
                if (mail == null) {
                    continue;
                }
                // The same three-digit bucket rule as for documents, applied to the mail id: 5004
                // gives "004", which becomes "4", so the source is
                // archive/mails/4/5004/<attachment id>.
                String folder = String.valueOf(mail.getMailId()).substring(Math.max(0, String.valueOf(mail.getMailId()).length() - 3));
                if (folder.startsWith("00")) {
                    folder = folder.substring(2, 3);
                } else if (folder.startsWith("0")) {
                    folder = folder.substring(1, 3);
                }
                folder = folder + File.separator;
                folder = folder + mail.getMailId() + File.separator +  docAttachment.getAttachmentId();
                String documentFilePath = projectLocation + File.separator + "archive" + File.separator + "mails" + File.separator + folder;
                try {
                    String destFolder = currentFolderStructure + File.separator
                            + job.getProject().replaceAll(" ", "").replace(":", "_") + "_" + job.getJobId()
                            + File.separator + "archivefiles" + File.separator;
                    destFolder = destFolder + "mails";
                    destFolder = destFolder + File.separator;
                    // Attachments land in archivefiles/mails/<mail id>/<attachment id>, which is
                    // the path insertDataToDocumentAttachment writes for local file attachments.
                    destFolder = destFolder + mail.getMailId() +File.separator+ docAttachment.getAttachmentId();
                    if (!Files.exists(Paths.get(destFolder))) {
                        File file = new File(destFolder);
                        file.mkdir();
                    }
                    // Fall back to the linked document's folder when the mail attachment folder is missing.
                    if(!Files.exists(Paths.get(documentFilePath)) && docAttachment.getDocId()!=null) {
                        Document doc= docs.stream().filter(docObj -> docObj.getDocId().equalsIgnoreCase(docAttachment.getDocId())).findFirst()
                                .orElse(null);

                        if(doc!=null && doc.getDocId()!=null)
                        {
                            folder = doc.getDocId().substring(Math.max(0, doc.getDocId().length() - 3));
                            if (folder.startsWith("00")) {
                                folder = folder.substring(2, 3);
                            }
                            else if (folder.startsWith("0")) {
                                folder = folder.substring(1, 3);
                            }
                            folder = folder + File.separator;
                            folder = folder + doc.getDocId();
                            documentFilePath = projectLocation + File.separator + "archive" + File.separator + "documents" + File.separator + folder;
                        }
                    }
                    if (Files.exists(Paths.get(documentFilePath))) {
                        FileUtils.copyDirectory(new File(documentFilePath), new File(destFolder));

                        File dir = new File(destFolder);

                        File[] files = dir.listFiles();
                        for (File file : files) {
                            if (file.getName().endsWith(".validator")) {
                                file.delete();
                            }
                            if (file.getName().endsWith(".h") || file.getName().endsWith(".validator")
                                    || !file.getName().contains(".") || new File(file.getPath() + ".h").exists()) {
                                continue;
                            }
                            // The name gets the attachment id and the extension of the
                            // attachment's file name, following the same rule as for documents,
                            // or of the file itself when the attachment has no file name.
                            String extensionSource = docAttachment.getFileName() != null ? docAttachment.getFileName() : file.getName();
                            // For file report.docx, attachment 88 and attachment name Report.DOCX
                            // the new name is report_88.DOCX. When the attachment has no file
                            // name, the file's own extension is kept.
                            String newFileName = file.getName().substring(0,
                                    file.getName().lastIndexOf(".")) + "_" + docAttachment.getAttachmentId() + "."
                                    + extensionSource.substring(extensionSource.lastIndexOf('.') + 1);
                            newFileName = newFileName.replace("\\", "$FS$").replace("/", "$BS$").replace(":", "$CL$")
                                    .replace("*", "$AS$").replace("?", "$QM$").replace("\"", "$DC$").replace(">", "$GT$")
                                    .replace("<", "$LT$").replace("|", "$PP$").replace(",", "_").replace("(", "_")
                                    .replace(")", "_").replace("-", "_").replace(" ", "_");
                            // The stored name feeds the LOCALFILEPATH and FILENAME written for
                            // this attachment later, so the database points at the renamed file.
                            docAttachment.setFileName(newFileName);
                            newFileName = destFolder + "//" + newFileName;
                            File newFile = new File(newFileName);
                            file.renameTo(newFile);
                            HashHelper.createHashFile(Paths.get(newFileName));
                        }
                    }
                } catch (Exception e) {
                    errorFound = true;
                    logMyMessage("Error while creating folder: " + e.getMessage(), "ERROR");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Finds the Migration template folder in the working directory or, failing that, in its
     * parent, and creates each requested job's folder in that same directory. If neither directory
     * has the template, the base stays the parent and the copy below fails and is logged.
     */
    private void cloneProjectFolder() {
        boolean migrationFolderStatus = false;
        String currentFolderStructure = Paths.get("").toAbsolutePath().toString();
        File curDir = new File(currentFolderStructure);
        File[] filesList = curDir.listFiles();
        for (File f : filesList) {
            if ("Migration".equalsIgnoreCase(f.getName())) {
                migrationFolderStatus = true;
                break;
            }
        }
        if (!migrationFolderStatus) {
            currentFolderStructure = Paths.get("").toAbsolutePath().getParent().toString();
            curDir = new File(currentFolderStructure);
            filesList = curDir.listFiles();
            for (File f : filesList) {
                if ("Migration".equalsIgnoreCase(f.getName())) {
                    migrationFolderStatus = true;
                    break;
                }
            }
        }
        for (JobDO jobD : jobs) {
            String jobId = jobIds.stream().filter(x -> x.equalsIgnoreCase(String.valueOf(jobD.getJobId()))).findFirst()
                    .orElse(null);
            if (jobId == null) {
                continue;
            }
            String folderName = jobD.getProject().replaceAll(" ", "").replace(":", "_") + "_" + jobD.getJobId();
            String newFolderStr = currentFolderStructure + File.separator + folderName;
            File file = new File(newFolderStr);
            // A folder that already exists is reused, and the template copy below then overwrites
            // files of the same name in it.
            if (!Files.exists(Paths.get(newFolderStr))) {
                file.mkdir();
                logMyMessage("Created new " + folderName + " folder successfully", "INFO");
            }
            // Copy both folder and its contents recursively.
            try {
                // FileUtils.copyDirectory copies the template's contents into the job folder, not
                // the Migration folder itself, creating the destination if needed.
                FileUtils.copyDirectory(
                        new File(currentFolderStructure + File.separator + "Migration" + File.separator),
                        new File(newFolderStr));
            } catch (IOException e) {
                logMyMessage("Error while creating folder: " + e.getMessage(), "ERROR");
                e.printStackTrace();
            }

            // The template's Soldenor-Archive.exe is renamed to "Open <project>.exe" with the
            // project name unchanged, spaces included. projectFolders records the path only when
            // the rename succeeds.
            File oldName = new File(newFolderStr + "/Soldenor-Archive" + ".exe");
            File newName = new File(newFolderStr + "/Open " + jobD.getProject() + ".exe");
            if (oldName.renameTo(newName)) {
                projectFolders.put(String.valueOf(jobD.getJobId()),
                        newFolderStr + "/Open " + jobD.getProject() + ".exe");
                logMyMessage("Exe renamed successfully", "INFO");
            }
            logMyMessage("Copy is completed for : " + folderName + " folder successfully", "INFO");
        }
    }



    /**
     * Runs one SQL statement and turns any failure into a logged error with errorFound set. A loop
     * over many rows therefore keeps going when one row fails.
     */
    private void executeInsertStatement(Statement stmt, String sql)  {
        try {
            stmt.execute(sql);
        }
        catch (Exception e) {
            errorFound=true;
            logMyMessage(e.getMessage(),"ERROR");
            e.printStackTrace();
        }
    }
    /**
     * Returns null instead of throwing when the query fails, after logging it and setting
     * errorFound. Callers must check for null before reading rows.
     */
    private ResultSet executeSelectStatement(Statement stmt,String sql)
    {
        ResultSet rs=null;
        try {

            rs = stmt.executeQuery(sql);

        }
        catch (Exception e) {
            errorFound=true;
            logMyMessage(e.getMessage(),"ERROR");
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * Reads all cron trigger rows, every column as text, through executeSelectStatement, so a
     * failed query leaves the list empty rather than throwing.
     */
    private void fetchDataFromQrtzCronTriggers(Statement stmt)
    {
        try
        {
            String sql="SELECT * FROM localcopy.qrtz_cron_triggers";

            // A failed query gives no rows; executeSelectStatement has set errorFound.
            ResultSet rs =executeSelectStatement(stmt,sql);
            while (rs != null && rs.next())
            {

                QrtzCronTrigger qrtzCronTriggerObj=new QrtzCronTrigger();
                qrtzCronTriggerObj.setCronExpression(getStringValueForColumn("CRON_EXPRESSION",rs));
                qrtzCronTriggerObj.setTimezoneId(getStringValueForColumn("TIME_ZONE_ID",rs));
                qrtzCronTriggerObj.setTriggerGroup(getStringValueForColumn("TRIGGER_GROUP",rs));
                qrtzCronTriggerObj.setTriggerName(getStringValueForColumn("TRIGGER_NAME",rs));
                qrtzCronTriggerList.add(qrtzCronTriggerObj);
            }
        }
        catch (SQLException e)
        {
            errorFound=true;
            logMyMessage("Error while fetching data from qrtz_cron_triggers table: "+e.getMessage(),"ERROR");
            e.printStackTrace();
        }
    }
    /**
     * Creates qrtz_cron_triggers in the archive if needed and inserts only the rows whose key is
     * not there yet. This lets the same shared rows be written into every job's archive and into a
     * database reopened by a later run.
     */
    private void createAndInsertDataToQrtzCronTriggers(Statement stmt)  {
        try {
            String sql="CREATE TABLE IF NOT EXISTS `qrtz_cron_triggers` (" +
                    "`TRIGGER_NAME` varchar(50) NOT NULL," +
                    "   `TRIGGER_GROUP` varchar(50) NOT NULL," +
                    "`CRON_EXPRESSION` varchar(120) NOT NULL," +
                    "   `TIME_ZONE_ID` varchar(80) DEFAULT NULL," +
                    "   PRIMARY KEY (`TRIGGER_NAME`,`TRIGGER_GROUP`)," +
                    "   CONSTRAINT `qrtz_cron_triggers_ibfk_1` FOREIGN KEY (`TRIGGER_NAME`, `TRIGGER_GROUP`) REFERENCES `qrtz_triggers` (`TRIGGER_NAME`, `TRIGGER_GROUP`)" +
                    " )";
            executeInsertStatement(stmt,sql);
            for(QrtzCronTrigger qrtzCronTriggersObj:qrtzCronTriggerList)
            {
                sql="SELECT * FROM ARCHIVE.qrtz_cron_triggers Where TRIGGER_NAME=? AND TRIGGER_GROUP=?";
                String triggerName="";
                try (PreparedStatement selectStmt = stmt.getConnection().prepareStatement(sql)) {
                    selectStmt.setString(1, String.valueOf(qrtzCronTriggersObj.getTriggerName()));
                    selectStmt.setString(2, String.valueOf(qrtzCronTriggersObj.getTriggerGroup()));
                    ResultSet rs =selectStmt.executeQuery();
                    // Any matching row counts as present. The loop keeps the last TRIGGER_NAME
                    // found, and a non-empty value means the key already exists.
                    while(rs.next())
                    {
                        triggerName=rs.getString("TRIGGER_NAME");
                    }
                }
                if(!triggerName.equalsIgnoreCase(""))
                {
                    continue;
                }
                sql="INSERT INTO ARCHIVE.qrtz_cron_triggers (TRIGGER_NAME,TRIGGER_GROUP,CRON_EXPRESSION,TIME_ZONE_ID) VALUES (?,?,?,?)";
                try (PreparedStatement insertStmt = stmt.getConnection().prepareStatement(sql)) {
                    // A missing time zone is bound as SQL NULL.
                    insertStmt.setString(1, String.valueOf(qrtzCronTriggersObj.getTriggerName()));
                    insertStmt.setString(2, String.valueOf(qrtzCronTriggersObj.getTriggerGroup()));
                    insertStmt.setString(3, String.valueOf(qrtzCronTriggersObj.getCronExpression()));
                    insertStmt.setString(4, qrtzCronTriggersObj.getTimezoneId());
                    insertStmt.execute();
                }
            }
            logMyMessage("Successfully completed migration of qrtz_cron_triggers.","INFO");
        }
        catch (SQLException e) {
            errorFound = true;
            logMyMessage(e.getMessage(), "ERROR");
            logMyMessage("Error while migrating of qrtz_cron_triggers: ", "ERROR");

            e.printStackTrace();
        }
    }

    /**
     * Reads every fired-trigger row with all columns as text, including FIRED_TIME and PRIORITY.
     * H2 converts those strings to the numeric column types when they are inserted.
     */
    private void fetchDataFromQrtzFiredTriggers(Statement stmt)
    {
        try
        {
            ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.qrtz_fired_triggers");
            while (rs.next()) {

                QrtzFiredTrigger qrtzFiredTriggerObj = new QrtzFiredTrigger();
                qrtzFiredTriggerObj.setEntryId(getStringValueForColumn("ENTRY_ID",rs));
                qrtzFiredTriggerObj.setIsVolatile(getStringValueForColumn("IS_VOLATILE",rs));
                qrtzFiredTriggerObj.setTriggerGrp(getStringValueForColumn("TRIGGER_GROUP",rs));
                qrtzFiredTriggerObj.setTriggerName(getStringValueForColumn("TRIGGER_NAME",rs));
                qrtzFiredTriggerObj.setInstanceName(getStringValueForColumn("INSTANCE_NAME",rs));
                qrtzFiredTriggerObj.setFiredTime(getStringValueForColumn("FIRED_TIME",rs));
                qrtzFiredTriggerObj.setIsStateful(getStringValueForColumn("IS_STATEFUL",rs));
                qrtzFiredTriggerObj.setJobGrp(getStringValueForColumn("JOB_GROUP",rs));
                qrtzFiredTriggerObj.setJobName(getStringValueForColumn("JOB_NAME",rs));
                qrtzFiredTriggerObj.setPriority(getStringValueForColumn("PRIORITY",rs));
                qrtzFiredTriggerObj.setRequestRecovery(getStringValueForColumn("REQUESTS_RECOVERY",rs));
                qrtzFiredTriggerObj.setState(getStringValueForColumn("STATE",rs));
                qrtzFiredTriggerList.add(qrtzFiredTriggerObj);
            }

        } catch (SQLException e) {
            errorFound=true;
            logMyMessage("Error: "+e.getMessage(),"ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Inserts each fired trigger whose ENTRY_ID is not yet in the archive. An SQLException ends
     * the whole loop, so the rows after a failing one are not written.
     */
    private void createAndInsertDataToQrtzFiredTriggers(Statement stmt) {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_fired_triggers` "
                    + "(`ENTRY_ID` varchar(95) NOT NULL,   `TRIGGER_NAME` varchar(200) NOT NULL,"
                    + "`TRIGGER_GROUP` varchar(200) NOT NULL,   `IS_VOLATILE` varchar(1) NOT NULL,"
                    + "`INSTANCE_NAME` varchar(200) NOT NULL,   `FIRED_TIME` bigint(13) NOT NULL,   "
                    + "`PRIORITY` int(11) NOT NULL,   `STATE` varchar(16) NOT NULL,   "
                    + "`JOB_NAME` varchar(200) DEFAULT NULL,   `JOB_GROUP` varchar(200) DEFAULT NULL, "
                    + "`IS_STATEFUL` varchar(1) DEFAULT NULL,   `REQUESTS_RECOVERY` varchar(1) DEFAULT NULL,"
                    + "  PRIMARY KEY (`ENTRY_ID`) );";
            stmt.execute(sql);
            for (QrtzFiredTrigger qrtzFiredTriggersObj : this.qrtzFiredTriggerList) {
                sql = "SELECT * FROM ARCHIVE.qrtz_fired_triggers Where ENTRY_ID=?";
                String triggerName = "";
                // values are bound as text
                try (PreparedStatement selectStmt = stmt.getConnection().prepareStatement(sql)) {
                    selectStmt.setString(1, String.valueOf(qrtzFiredTriggersObj.getEntryId()));
                    ResultSet rs = selectStmt.executeQuery();
                    while (rs.next()) {
                        triggerName = rs.getString("ENTRY_ID");
                    }
                }
                if (triggerName.equalsIgnoreCase("")) {
                    sql = "INSERT INTO ARCHIVE.qrtz_fired_triggers (ENTRY_ID,"
                            + "TRIGGER_NAME,"
                            + "TRIGGER_GROUP,"
                            + "IS_VOLATILE,"
                            + "INSTANCE_NAME,"
                            + "FIRED_TIME,"
                            + "PRIORITY,"
                            + "STATE,"
                            + "JOB_NAME,"
                            + "JOB_GROUP,"
                            + "IS_STATEFUL,"
                            + "REQUESTS_RECOVERY)"
                            + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
                    try (PreparedStatement insertStmt = stmt.getConnection().prepareStatement(sql)) {
                        insertStmt.setString(1, String.valueOf(qrtzFiredTriggersObj.getEntryId()));
                        insertStmt.setString(2, String.valueOf(qrtzFiredTriggersObj.getTriggerName()));
                        insertStmt.setString(3, String.valueOf(qrtzFiredTriggersObj.getTriggerGrp()));
                        insertStmt.setString(4, String.valueOf(qrtzFiredTriggersObj.getIsVolatile()));
                        insertStmt.setString(5, String.valueOf(qrtzFiredTriggersObj.getInstanceName()));
                        insertStmt.setString(6, String.valueOf(qrtzFiredTriggersObj.getFiredTime()));
                        insertStmt.setString(7, String.valueOf(qrtzFiredTriggersObj.getPriority()));
                        insertStmt.setString(8, String.valueOf(qrtzFiredTriggersObj.getState()));
                        // The nullable columns get SQL NULL for a missing value.
                        insertStmt.setString(9, qrtzFiredTriggersObj.getJobName());
                        insertStmt.setString(10, qrtzFiredTriggersObj.getJobGrp());
                        insertStmt.setString(11, qrtzFiredTriggersObj.getIsStateful());
                        insertStmt.setString(12, qrtzFiredTriggersObj.getRequestRecovery());
                        insertStmt.execute();
                    }
                    this.logMyMessage("Successfully completed migration of qrtz_fired_triggers.", "INFO");
                }
            }
            this.logMyMessage("Successfully completed migration of qrtz_fired_triggers", "INFO");
        } catch (SQLException e) {
            this.errorFound = true;
            this.logMyMessage("Error while migrating qrtz_fired_triggers: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Reads job detail rows. JOB_DATA is taken both as a Blob and as a binary stream, and the
     * insert writes the Blob.
     */
    private void fetchDataFromQrtzJobDetail(Statement stmt) {
        try {
            String sqlQrtzJobDetails = "SELECT * FROM localcopy.qrtz_job_details";
            ResultSet rs = stmt.executeQuery(sqlQrtzJobDetails);
            while (rs.next()) {
                QrtzJobDetailData qrtzJobDetailObj = new QrtzJobDetailData();
                qrtzJobDetailObj.setDescription(this.getStringValueForColumn("DESCRIPTION", rs));
                qrtzJobDetailObj.setIsDurable(this.getStringValueForColumn("IS_DURABLE", rs));
                qrtzJobDetailObj.setIsStateful(this.getStringValueForColumn("IS_STATEFUL", rs));
                qrtzJobDetailObj.setIsVolatile(this.getStringValueForColumn("IS_VOLATILE", rs));
                qrtzJobDetailObj.setJobClassName(this.getStringValueForColumn("JOB_CLASS_NAME", rs));
                qrtzJobDetailObj.setJobData(this.getBlobValueForColumn("JOB_DATA", rs));
                InputStream input = rs.getBinaryStream("JOB_DATA");
                qrtzJobDetailObj.setJobDataAsStream(input);
                qrtzJobDetailObj.setJobGrp(this.getStringValueForColumn("JOB_GROUP", rs));
                qrtzJobDetailObj.setJobName(this.getStringValueForColumn("JOB_NAME", rs));
                qrtzJobDetailObj.setRequestRecovery(this.getStringValueForColumn("REQUESTS_RECOVERY", rs));
                this.qrtzJobDetailList.add(qrtzJobDetailObj);
            }
        } catch (SQLException e) {
            this.errorFound = true;
            this.logMyMessage("Error while fetching data from qrtz_job_details: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Creates qrtz_job_details if needed and inserts each job detail missing from the archive. The
     * existence check uses the composite key of job name and group.
     */
    private void createAndInsertDataToJobDetail(Statement stmt) {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_job_details` "
                    + "(`JOB_NAME` varchar(50) NOT NULL,   `JOB_GROUP` varchar(50) NOT NULL,"
                    + "`DESCRIPTION` varchar(250) DEFAULT NULL,   `JOB_CLASS_NAME` varchar(250) NOT NULL,"
                    + "`IS_DURABLE` varchar(1) NOT NULL,   `IS_VOLATILE` varchar(1) NOT NULL,"
                    + "`IS_STATEFUL` varchar(1) NOT NULL,   `REQUESTS_RECOVERY` varchar(1) NOT NULL,"
                    + "`JOB_DATA` blob,   PRIMARY KEY (`JOB_NAME`,`JOB_GROUP`));";
            stmt.execute(sql);
            for (QrtzJobDetailData qrtzJobDetailObj : this.qrtzJobDetailList) {
                sql = "SELECT * FROM ARCHIVE.qrtz_job_details Where JOB_NAME=?"
                        + " AND "
                        + "JOB_GROUP=?";
                String jobName = "";
                try (PreparedStatement selectStmt = stmt.getConnection().prepareStatement(sql)) {
                    selectStmt.setString(1, String.valueOf(qrtzJobDetailObj.getJobName()));
                    selectStmt.setString(2, String.valueOf(qrtzJobDetailObj.getJobGrp()));
                    ResultSet rs = selectStmt.executeQuery();
                    while (rs.next()) {
                        jobName = rs.getString("JOB_NAME");
                    }
                }
                if (jobName.equalsIgnoreCase("")) {
                    sql = "INSERT INTO ARCHIVE.qrtz_job_details (JOB_NAME,"
                            + "JOB_GROUP,"
                            + "DESCRIPTION,"
                            + "JOB_CLASS_NAME,"
                            + "IS_DURABLE,"
                            + "IS_VOLATILE,"
                            + "IS_STATEFUL,"
                            + "REQUESTS_RECOVERY,"
                            + "JOB_DATA)"
                            + " VALUES (?,?,?,?,?,?,?,?,"
                            + "?"
                            + ")";
                    try (PreparedStatement insertStmt = stmt.getConnection().prepareStatement(sql)) {
                        insertStmt.setString(1, String.valueOf(qrtzJobDetailObj.getJobName()));
                        insertStmt.setString(2, String.valueOf(qrtzJobDetailObj.getJobGrp()));
                        insertStmt.setString(3, qrtzJobDetailObj.getDescription());
                        insertStmt.setString(4, String.valueOf(qrtzJobDetailObj.getJobClassName()));
                        insertStmt.setString(5, String.valueOf(qrtzJobDetailObj.getIsDurable()));
                        insertStmt.setString(6, String.valueOf(qrtzJobDetailObj.getIsVolatile()));
                        insertStmt.setString(7, String.valueOf(qrtzJobDetailObj.getIsStateful()));
                        insertStmt.setString(8, String.valueOf(qrtzJobDetailObj.getRequestRecovery()));
                        // The Blob read from MySQL is passed on to H2 as is, and a missing one is
                        // stored as NULL.
                        insertStmt.setObject(9, qrtzJobDetailObj.getJobData());
                        insertStmt.execute();
                    }
                }
            }
            this.logMyMessage("Succesfully completed migration of qrtz_job_details", "INFO");
        } catch (SQLException e) {
            this.errorFound = true;
            this.logMyMessage("Error while migrating data from qrtz_job_details: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Reads job listener rows. Unlike most fetches, a failure here is logged without setting
     * errorFound.
     */
    private void fetchDataFromJobListener(Statement stmt) {
        try {
            String sqlQrtzJobListeners = "SELECT * FROM localcopy.qrtz_job_listeners";
            ResultSet rs = stmt.executeQuery(sqlQrtzJobListeners);
            while (rs.next()) {
                QrtzJobListener qrtzJobListenerObj = new QrtzJobListener();
                qrtzJobListenerObj.setJobGrp(this.getStringValueForColumn("JOB_GROUP", rs));
                qrtzJobListenerObj.setJobListener(this.getStringValueForColumn("JOB_LISTENER", rs));
                qrtzJobListenerObj.setJobName(this.getStringValueForColumn("JOB_NAME", rs));
                this.qrtzJobListenersList.add(qrtzJobListenerObj);
            }
        } catch (SQLException e) {
            this.logMyMessage("Error while fetching qrtz_job_details table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Creates qrtz_job_listeners and inserts each listener whose name, group and listener triple
     * is not yet present. Its foreign key needs the matching job detail row, which the earlier
     * step inserted.
     */
    private void createAndInsertDataToJobListener(Statement stmt) {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_job_listeners` "
                    + "(`JOB_NAME` varchar(50) NOT NULL,   `JOB_GROUP` varchar(50) NOT NULL,"
                    + "`JOB_LISTENER` varchar(200) NOT NULL,   PRIMARY KEY (`JOB_NAME`,`JOB_GROUP`,`JOB_LISTENER`),"
                    + "   CONSTRAINT `qrtz_job_listeners_ibfk_1` FOREIGN KEY (`JOB_NAME`, `JOB_GROUP`) REFERENCES "
                    + "`qrtz_job_details` (`JOB_NAME`, `JOB_GROUP`) );";
            stmt.execute(sql);
            for (QrtzJobListener qrtzJobListenersObj : this.qrtzJobListenersList) {
                // Skips null entries in the list.
                if (qrtzJobListenersObj == null) {
                    continue;
                }
                sql = "SELECT * FROM ARCHIVE.qrtz_job_listeners Where JOB_NAME=?"
                        + " AND "
                        + "JOB_GROUP=?"
                        + " AND "
                        + "JOB_LISTENER" + "=?";
                String jobName = "";
                try (PreparedStatement selectStmt = stmt.getConnection().prepareStatement(sql)) {
                    selectStmt.setString(1, String.valueOf(qrtzJobListenersObj.getJobName()));
                    selectStmt.setString(2, String.valueOf(qrtzJobListenersObj.getJobGrp()));
                    selectStmt.setString(3, String.valueOf(qrtzJobListenersObj.getJobListener()));
                    ResultSet rs = selectStmt.executeQuery();
                    while (rs.next()) {
                        jobName = rs.getString("JOB_NAME");
                    }
                }
                if (jobName.equalsIgnoreCase("")) {
                    sql = "INSERT INTO ARCHIVE.qrtz_job_listeners (JOB_NAME,"
                            + "JOB_GROUP,"
                            + "JOB_LISTENER)"
                            + " VALUES (?,?,?)";
                    try (PreparedStatement insertStmt = stmt.getConnection().prepareStatement(sql)) {
                        insertStmt.setString(1, String.valueOf(qrtzJobListenersObj.getJobName()));
                        insertStmt.setString(2, String.valueOf(qrtzJobListenersObj.getJobGrp()));
                        insertStmt.setString(3, String.valueOf(qrtzJobListenersObj.getJobListener()));
                        insertStmt.execute();
                    }
                }
            }
            this.logMyMessage("Succesfully completed migration of qrtz_job_listeners table", "INFO");
        } catch (SQLException e) {
            this.errorFound = true;
            this.logMyMessage("Error while inserting to qrtz_job_listeners table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Reads the scheduler lock names. A failure is logged without setting errorFound.
     */
    private void fetchDataFromQrtzLock(Statement stmt) {
        try {
            String sqlQrtzLock = "SELECT * FROM localcopy.qrtz_locks";
            ResultSet rs = stmt.executeQuery(sqlQrtzLock);
            while (rs.next()) {
                QrtzLockData qrtzLocObj = new QrtzLockData();
                qrtzLocObj.setLockName(this.getStringValueForColumn("LOCK_NAME", rs));
                this.qrtzLockList.add(qrtzLocObj);
            }
        } catch (SQLException e) {
            this.logMyMessage("Error while fetching qrtz_job_listeners table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Inserts each lock name missing from the archive, after the same select-then-insert check
     * used for the other keyed tables.
     */
    private void createAndInsertDataToQrtzLock(Statement stmt) {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_locks` "
                    + "(`LOCK_NAME` varchar(40) NOT NULL,   PRIMARY KEY (`LOCK_NAME`) );";
            stmt.execute(sql);
            for (QrtzLockData qrtzLockObj : this.qrtzLockList) {
                sql = "SELECT * FROM ARCHIVE.qrtz_locks Where LOCK_NAME=?";
                String lockName = "";
                try (PreparedStatement selectStmt = stmt.getConnection().prepareStatement(sql)) {
                    selectStmt.setString(1, String.valueOf(qrtzLockObj.getLockName()));
                    ResultSet rs = selectStmt.executeQuery();
                    while (rs.next()) {
                        lockName = rs.getString("LOCK_NAME");
                    }
                }
                if (lockName.equalsIgnoreCase("")) {
                    sql = "INSERT INTO ARCHIVE.qrtz_locks (LOCK_NAME)"
                            + " VALUES (?)";
                    try (PreparedStatement insertStmt = stmt.getConnection().prepareStatement(sql)) {
                        insertStmt.setString(1, String.valueOf(qrtzLockObj.getLockName()));
                        insertStmt.execute();
                    }
                }
            }
            this.logMyMessage("Succesfully completed migration of qrtz_locks table", "INFO");
        } catch (SQLException e) {
            this.errorFound = true;
            e.printStackTrace();
            this.logMyMessage("Error while inserting qrtz_locks table: " + e.getMessage(), "ERROR");
        }
    }

    /**
     * Reads paused trigger group names, setting errorFound if the query fails.
     */
    private void fetchDataFromPausedTriggerGrp(Statement stmt) {
        try {
            String sqlQrtzPausedTriggerGrp = "SELECT * FROM localcopy.qrtz_paused_trigger_grps";
            ResultSet rs = stmt.executeQuery(sqlQrtzPausedTriggerGrp);
            while (rs.next()) {
                QrtzPausedTriggerGroup qrtzPausedTriggerGrpObj = new QrtzPausedTriggerGroup();
                qrtzPausedTriggerGrpObj.setTriggerGroup(this.getStringValueForColumn("TRIGGER_GROUP", rs));
                this.qrtzPausedTriggerGrpList.add(qrtzPausedTriggerGrpObj);
            }
        } catch (SQLException e) {
            this.errorFound = true;
            this.logMyMessage("Error while fetching qrtz_locks table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Inserts every paused group without checking for existing rows. A group already in the
     * archive breaks the primary key, and the resulting SQLException ends the loop and sets
     * errorFound.
     */
    private void createAndInsertDataToPausedTriggerGrp(Statement stmt) {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_paused_trigger_grps` "
                    + "(`TRIGGER_GROUP` varchar(200) NOT NULL, PRIMARY KEY (`TRIGGER_GROUP`) );";
            stmt.execute(sql);
            for (QrtzPausedTriggerGroup qrtzPausedTriggerGrpObj : this.qrtzPausedTriggerGrpList) {
                sql = "INSERT INTO ARCHIVE.qrtz_paused_trigger_grps (TRIGGER_GROUP)" + " VALUES (?)";
                try (PreparedStatement insertStmt = stmt.getConnection().prepareStatement(sql)) {
                    insertStmt.setString(1, String.valueOf(qrtzPausedTriggerGrpObj.getTriggerGroup()));
                    insertStmt.execute();
                }
            }
            this.logMyMessage("Successfully migrated qrtz_paused_trigger_grps table.", "INFO");
        } catch (SQLException e) {
            this.errorFound = true;
            this.logMyMessage("Error while inserting qrtz_paused_trigger_grps table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * CHECKIN_INTERVAL is read as int and LAST_CHECKIN_TIME as long. A NULL in either column reads
     * as 0.
     */
    private void fetchDataFromQrtzSchedulerState(Statement stmt) {
        try {
            String sqlQrtzSchedulerState = "SELECT * FROM localcopy.qrtz_scheduler_state";
            ResultSet rs = stmt.executeQuery(sqlQrtzSchedulerState);
            while (rs.next()) {
                QrtzSchedulerStates qrtzSchedulerStateObj = new QrtzSchedulerStates();
                qrtzSchedulerStateObj.setCheckinInterval(this.getIntValueForColumn("CHECKIN_INTERVAL", rs));
                qrtzSchedulerStateObj.setInstanceName(this.getStringValueForColumn("INSTANCE_NAME", rs));
                qrtzSchedulerStateObj.setLastCheckinTime(this.getLongValueForColumn("LAST_CHECKIN_TIME", rs));
                this.qrtzSchedulerStateList.add(qrtzSchedulerStateObj);
            }
        } catch (SQLException e) {
            this.errorFound = true;
            this.logMyMessage("Error while fetching qrtz_scheduler_state table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Inserts scheduler state rows without an existence check, so an instance name already present
     * is rejected by the primary key and ends the loop with errorFound set.
     */
    private void createAndInsertDataToQrtzSchedulerState(Statement stmt) {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_scheduler_state` "
                    + "(`INSTANCE_NAME` varchar(200) NOT NULL,   `LAST_CHECKIN_TIME` bigint(13) NOT NULL,"
                    + "   `CHECKIN_INTERVAL` bigint(13) NOT NULL,"
                    + "PRIMARY KEY (`INSTANCE_NAME`) );";
            stmt.execute(sql);
            for (QrtzSchedulerStates qrtzSchedulerStateObj : this.qrtzSchedulerStateList) {
                sql = "INSERT INTO ARCHIVE.qrtz_scheduler_state (INSTANCE_NAME,"
                        + "LAST_CHECKIN_TIME,"
                        + "CHECKIN_INTERVAL)"
                        + " VALUES (?,?,?)";
                try (PreparedStatement insertStmt = stmt.getConnection().prepareStatement(sql)) {
                    insertStmt.setString(1, String.valueOf(qrtzSchedulerStateObj.getInstanceName()));
                    insertStmt.setString(2, String.valueOf(qrtzSchedulerStateObj.getLastCheckinTime()));
                    insertStmt.setString(3, String.valueOf(qrtzSchedulerStateObj.getCheckinInterval()));
                    insertStmt.execute();
                }
            }
            this.logMyMessage("Successfully migrated qrtz_scheduler_state table.", "INFO");
        } catch (SQLException e) {
            this.errorFound = true;
            e.printStackTrace();
            this.logMyMessage("Error while inserting qrtz_scheduler_state table: " + e.getMessage(), "ERROR");
        }
    }

    /**
     * Reads calendar rows, keeping CALENDAR as a Blob. A failure is logged without setting
     * errorFound.
     */
    private void fetchDataFromQrtzCalendar(Statement stmt) {
        try {
            String sqlQrtzCalendar = "SELECT * FROM localcopy.qrtz_calendars";
            ResultSet rs = stmt.executeQuery(sqlQrtzCalendar);
            while (rs.next()) {
                QrtzCalendar qrtzCalendarObj = new QrtzCalendar();
                qrtzCalendarObj.setCalendar(this.getBlobValueForColumn("CALENDAR", rs));
                qrtzCalendarObj.setCalendarName(this.getStringValueForColumn("CALENDAR_NAME", rs));
                this.qrtzCalendars.add(qrtzCalendarObj);
            }
        } catch (SQLException e) {
            this.logMyMessage("Error while fetching qrtz_calendars table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Inserts each calendar without an existence check. The Blob is passed through setObject, and
     * a duplicate name ends the loop through the primary key.
     */
    private void createAndInsertDataToQrtzCalendar(Statement stmt) {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_calendars` "
                    + "(`CALENDAR_NAME` varchar(200) NOT NULL,"
                    + "   `CALENDAR` blob NOT NULL,"
                    + " PRIMARY KEY (`CALENDAR_NAME`) );";
            stmt.execute(sql);
            for (QrtzCalendar qrtzCalendarsObj : this.qrtzCalendars) {
                sql = "INSERT INTO ARCHIVE.qrtz_calendars (CALENDAR_NAME,"
                        + "CALENDAR)"
                        + " VALUES (?,?)";
                try (PreparedStatement insertStmt = stmt.getConnection().prepareStatement(sql)) {
                    insertStmt.setString(1, String.valueOf(qrtzCalendarsObj.getCalendarName()));
                    insertStmt.setObject(2, qrtzCalendarsObj.getCalendar());
                    insertStmt.execute();
                }
            }
            this.logMyMessage("Succesfully imported qrtz_calendars table", "INFO");
        } catch (SQLException e) {
            this.errorFound = true;
            this.logMyMessage("Error while importing qrtz_calendars table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Reads blob trigger rows with BLOB_DATA kept as a Blob. A failure is logged only.
     */
    private void fetchDataFromQrtzBlobTriggers(Statement stmt) {
        try {
            String sqlQrtzBlobTriggers = "SELECT * FROM localcopy.qrtz_blob_triggers";
            ResultSet rs = stmt.executeQuery(sqlQrtzBlobTriggers);
            while (rs.next()) {
                QrtzBlobTrigger qrtzBlobTriggerObj = new QrtzBlobTrigger();
                qrtzBlobTriggerObj.setTriggerName(this.getStringValueForColumn("TRIGGER_NAME", rs));
                qrtzBlobTriggerObj.setTriggerGroup(this.getStringValueForColumn("TRIGGER_GROUP", rs));
                qrtzBlobTriggerObj.setBlobData(this.getBlobValueForColumn("BLOB_DATA", rs));
                this.qrtzBlobTriggerList.add(qrtzBlobTriggerObj);
            }
        } catch (SQLException e) {
            this.logMyMessage("Error while fetching qrtz_blob_triggers table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

	private void createAndInsertDataToQrtzBlobTriggers(Statement stmt) {
		try {
			String sql = "CREATE TABLE IF NOT EXISTS `qrtz_blob_triggers` ( `TRIGGER_NAME` varchar(50) NOT NULL,  "
					+ " `TRIGGER_GROUP` varchar(50) NOT NULL, `BLOB_DATA` blob,  "
					+ " PRIMARY KEY (`TRIGGER_NAME`,`TRIGGER_GROUP`),  "
					+ " CONSTRAINT `qrtz_blob_triggers_ibfk_1` FOREIGN KEY (`TRIGGER_NAME`, `TRIGGER_GROUP`) "
					+ "REFERENCES `qrtz_triggers` (`TRIGGER_NAME`, `TRIGGER_GROUP`)\r\n" + " );";
			stmt.execute(sql);
			// One prepared statement is reused for every row by rebinding its three parameters.
			// Rows are inserted without an existence check.
			PreparedStatement ps = stmt.getConnection().prepareStatement(
					"INSERT INTO ARCHIVE.qrtz_blob_triggers (TRIGGER_NAME,TRIGGER_GROUP,BLOB_DATA) VALUES (?,?,?)");
			for (QrtzBlobTrigger qrtzBlobTriggerObj : qrtzBlobTriggerList) {
				ps.setString(1, String.valueOf(qrtzBlobTriggerObj.getTriggerName()));
				ps.setString(2, String.valueOf(qrtzBlobTriggerObj.getTriggerGroup()));
				ps.setString(3, String.valueOf(qrtzBlobTriggerObj.getBlobData()));
				ps.execute();
			}
			logMyMessage("Successfully migrated qrtz_blob_triggers table", "INFO");
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while migrating qrtz_blob_triggers table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Reads simple trigger rows. The counts and the interval go through getIntValueForColumn, so a
	 * NULL reads as 0.
	 */
	private void fetchDataFromQrtzSimpleTrigger(Statement stmt) {
		try {
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.qrtz_simple_triggers");
			while (rs.next()) {
				QrtzSimpleTriggers qrtzSimpleTriggerObj = new QrtzSimpleTriggers();
				qrtzSimpleTriggerObj.setRepeatCount(getIntValueForColumn("REPEAT_COUNT", rs));
				qrtzSimpleTriggerObj.setRepeatInterval(getIntValueForColumn("REPEAT_INTERVAL", rs));
				qrtzSimpleTriggerObj.setTimesTriggered(getIntValueForColumn("TIMES_TRIGGERED", rs));
				qrtzSimpleTriggerObj.setTriggerGrp(getStringValueForColumn("TRIGGER_GROUP", rs));
				qrtzSimpleTriggerObj.setTriggerName(getStringValueForColumn("TRIGGER_NAME", rs));
				qrtzSimpleTriggerList.add(qrtzSimpleTriggerObj);
			}
		} catch (SQLException e) {
			logMyMessage("Error while fetching qrtz_simple_triggers table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Reads list-of-values rows. ID stays null when the column is NULL, and such rows are excluded
	 * from every later lookup.
	 */
	private void fetchDataFromSchemaListOfValueTable(Statement stmt) {
		try {
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.schema_list_of_values");
			while (rs.next()) {
				SchemaListOfValues schemaListOfValuesObj = new SchemaListOfValues();
				schemaListOfValuesObj.setFieldSchemaSeqno(getStringValueForColumn("SCHEMA_TABLE_SEQNO", rs));
				String id = getStringValueForColumn("ID", rs);
				if (id == null) {
					schemaListOfValuesObj.setId(null);
				} else {
					schemaListOfValuesObj.setId(Long.parseLong(id));
				}
				schemaListOfValuesObj.setProjectSeqNo(getStringValueForColumn("PROJECT_SEQ_NO", rs));
				schemaListOfValuesObj.setSeqno(getStringValueForColumn("SEQNO", rs));
				schemaListOfValuesObj.setValue(getStringValueForColumn("VALUE", rs));
				schemaListOfValuesList.add(schemaListOfValuesObj);
			}
		} catch (SQLException e) {
			logMyMessage("Error while fetching qrtz_simple_triggers table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Reads all schema_table rows into schemaFieldList. PROJECT_ID and SEQNO read as 0 when the
	 * column is NULL.
	 */
	private void fetchDataFromSchemaFieldTable(Statement stmt) {
		try {
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.schema_table");
			while (rs.next()) {
				SchemaField schemaField = new SchemaField();
				schemaField.setDataType(getStringValueForColumn("DATA_TYPE", rs));
				schemaField.setFieldName(getStringValueForColumn("FIELD_NAME", rs));
				schemaField.setIdentifier(getStringValueForColumn("IDENTIFIER", rs));
				schemaField.setProjectID(getLongValueForColumn("PROJECT_ID", rs));
				schemaField.setProjectName(getStringValueForColumn("PROJECT_NAME", rs));
				schemaField.setSchemaType(getStringValueForColumn("SCHEMA_TYPE", rs));
				schemaField.setSeqno(getLongValueForColumn("SEQNO", rs));
				schemaFieldList.add(schemaField);
			}
		} catch (SQLException e) {
			logMyMessage("Error while fetching qrtz_simple_triggers table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Inserts simple triggers with one reused prepared statement and no existence check. The
	 * counts are bound as Integer objects.
	 */
	private void createAndInsertDataToQrtzSimpleTrigger(Statement stmt) {
		try {
			String sql = "CREATE TABLE IF NOT EXISTS `qrtz_simple_triggers` ("
					+ "`TRIGGER_NAME` varchar(50) NOT NULL,  "
					+ " `TRIGGER_GROUP` varchar(50) NOT NULL," + "`REPEAT_COUNT` bigint(7) NOT NULL,  "
					+ " `REPEAT_INTERVAL` bigint(12) NOT NULL,"
					+ "`TIMES_TRIGGERED` bigint(10) NOT NULL,  " + " PRIMARY KEY (`TRIGGER_NAME`,`TRIGGER_GROUP`),  "
					+ " CONSTRAINT `qrtz_simple_triggers_ibfk_1` FOREIGN KEY (`TRIGGER_NAME`, `TRIGGER_GROUP`) "
					+ "REFERENCES `qrtz_triggers` (`TRIGGER_NAME`, `TRIGGER_GROUP`)" + " );";
			stmt.execute(sql);
			PreparedStatement ps = stmt.getConnection().prepareStatement(
					"INSERT INTO ARCHIVE.qrtz_simple_triggers (TRIGGER_NAME,TRIGGER_GROUP,REPEAT_COUNT,REPEAT_INTERVAL,TIMES_TRIGGERED) VALUES (?,?,?,?,?)");
			for (QrtzSimpleTriggers qrtzSimpleTriggerObj : qrtzSimpleTriggerList) {
				ps.setString(1, String.valueOf(qrtzSimpleTriggerObj.getTriggerName()));
				ps.setString(2, String.valueOf(qrtzSimpleTriggerObj.getTriggerGrp()));
				ps.setObject(3, qrtzSimpleTriggerObj.getRepeatCount());
				ps.setObject(4, qrtzSimpleTriggerObj.getRepeatInterval());
				ps.setObject(5, qrtzSimpleTriggerObj.getTimesTriggered());
				ps.execute();
			}
			logMyMessage("Successfully migrated qrtz_simple_triggers table", "INFO");
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while fetching qrtz_simple_triggers table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Reads trigger listener rows. A failure is logged without setting errorFound.
	 */
	private void fetchDataFromQrtzTriggerListener(Statement stmt) {
		try {
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.qrtz_trigger_listeners");
			while (rs.next()) {
				QrtzTriggerListeners qrtzTriggerListenerObj = new QrtzTriggerListeners();
				qrtzTriggerListenerObj.setTriggerGrp(getStringValueForColumn("TRIGGER_GROUP", rs));
				qrtzTriggerListenerObj.setTriggerListener(getStringValueForColumn("TRIGGER_LISTENER", rs));
				qrtzTriggerListenerObj.setTriggerName(getStringValueForColumn("TRIGGER_NAME", rs));
				qrtzTriggerListenerList.add(qrtzTriggerListenerObj);
			}
		} catch (SQLException e) {
			logMyMessage("Error while fetching qrtz_trigger_listeners table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Inserts trigger listeners with a reused statement and no existence check. Each row's trigger
	 * must already be in qrtz_triggers because of the foreign key.
	 */
	private void createAndInsertDataToQrtzTriggerListener(Statement stmt) {
		try {
			String sql = "CREATE TABLE IF NOT EXISTS `qrtz_trigger_listeners` (" + "`TRIGGER_NAME` varchar(50) NOT NULL,  "
					+ " `TRIGGER_GROUP` varchar(50) NOT NULL," + "`TRIGGER_LISTENER` varchar(50) NOT NULL,  "
					+ " PRIMARY KEY (`TRIGGER_NAME`,`TRIGGER_GROUP`,`TRIGGER_LISTENER`),  "
					+ " CONSTRAINT `qrtz_trigger_listeners_ibfk_1` FOREIGN KEY (`TRIGGER_NAME`, `TRIGGER_GROUP`) "
					+ "REFERENCES `qrtz_triggers` (`TRIGGER_NAME`, `TRIGGER_GROUP`)" + " );";
			stmt.execute(sql);
			PreparedStatement ps = stmt.getConnection().prepareStatement(
					"INSERT INTO ARCHIVE.qrtz_trigger_listeners (TRIGGER_NAME,TRIGGER_GROUP,TRIGGER_LISTENER) VALUES (?,?,?)");
			for (QrtzTriggerListeners qrtzTriggerListenerObj : qrtzTriggerListenerList) {
				ps.setString(1, String.valueOf(qrtzTriggerListenerObj.getTriggerName()));
				ps.setString(2, String.valueOf(qrtzTriggerListenerObj.getTriggerGrp()));
				ps.setString(3, String.valueOf(qrtzTriggerListenerObj.getTriggerListener()));
				ps.execute();
			}
			logMyMessage("Succesfully migrated qrtz_trigger_listeners table", "INFO");

		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while migrated qrtz_trigger_listeners table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Reads trigger rows, keeping the time columns as text holding epoch milliseconds.
	 * setScheduleTimeInTaskScheduler later parses NEXT_FIRE_TIME from this list.
	 */
	private void fetchDataFromQrtzTrigger(Statement stmt) {
		try {
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.qrtz_triggers");
			while (rs.next()) {
				QrtzTriggers qrtzTriggerObj = new QrtzTriggers();
				qrtzTriggerObj.setTriggerGrp(getStringValueForColumn("TRIGGER_GROUP", rs));
				qrtzTriggerObj.setCalendarName(getStringValueForColumn("CALENDAR_NAME", rs));
				qrtzTriggerObj.setDescription(getStringValueForColumn("DESCRIPTION", rs));
				qrtzTriggerObj.setEndTime(getStringValueForColumn("END_TIME", rs));
				qrtzTriggerObj.setIsVolatile(getStringValueForColumn("IS_VOLATILE", rs));
				qrtzTriggerObj.setJobData(getBlobValueForColumn("JOB_DATA", rs));
				qrtzTriggerObj.setJobGrp(getStringValueForColumn("JOB_GROUP", rs));
				qrtzTriggerObj.setJobName(getStringValueForColumn("JOB_NAME", rs));
				qrtzTriggerObj.setMisFireInstr(getIntValueForColumn("MISFIRE_INSTR", rs));
				qrtzTriggerObj.setNextFireTime(getStringValueForColumn("NEXT_FIRE_TIME", rs));
				qrtzTriggerObj.setPrevFireTime(getStringValueForColumn("PREV_FIRE_TIME", rs));
				qrtzTriggerObj.setPriority(getIntValueForColumn("PRIORITY", rs));
				qrtzTriggerObj.setStartTime(getStringValueForColumn("START_TIME", rs));
				qrtzTriggerObj.setTriggerGrp(getStringValueForColumn("TRIGGER_GROUP", rs));
				qrtzTriggerObj.setTriggerState(getStringValueForColumn("TRIGGER_STATE", rs));
				qrtzTriggerObj.setTriggerType(getStringValueForColumn("TRIGGER_TYPE", rs));
				qrtzTriggerObj.setTriggerName(getStringValueForColumn("TRIGGER_NAME", rs));
				qrtzTriggerList.add(qrtzTriggerObj);
			}
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while fetching qrtz_triggers table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Creates qrtz_triggers and inserts each trigger not yet present, using two prepared
	 * statements reused across rows. Each trigger's job must already be in qrtz_job_details
	 * because of the foreign key.
	 */
	private void createAndInsertDataToQrtzTriggers(Statement stmt) {
		try {
			String sql = "CREATE TABLE IF NOT EXISTS `qrtz_triggers` (" + "`TRIGGER_NAME` varchar(50) NOT NULL,  "
					+ " `TRIGGER_GROUP` varchar(50) NOT NULL," + "`JOB_NAME` varchar(50) NOT NULL,  "
					+ " `JOB_GROUP` varchar(50) NOT NULL," + "`IS_VOLATILE` varchar(1) NOT NULL,  "
					+ " `DESCRIPTION` varchar(250) DEFAULT NULL,  "
					+ " `NEXT_FIRE_TIME` bigint(13) DEFAULT NULL,  " + " `PREV_FIRE_TIME` bigint(13) DEFAULT NULL,"
					+ "`PRIORITY` int(11) DEFAULT NULL,  " + " `TRIGGER_STATE` varchar(16) NOT NULL,"
					+ "`TRIGGER_TYPE` varchar(8) NOT NULL,  " + " `START_TIME` bigint(13) NOT NULL,"
					+ "`END_TIME` bigint(13) DEFAULT NULL,  " + " `CALENDAR_NAME` varchar(200) DEFAULT NULL,  "
					+ " `MISFIRE_INSTR` smallint(2) DEFAULT NULL," + "`JOB_DATA` blob,  "
					+ " PRIMARY KEY (`TRIGGER_NAME`,`TRIGGER_GROUP`),  "
					+ " CONSTRAINT `qrtz_triggers_ibfk_1` FOREIGN KEY (`JOB_NAME`, `JOB_GROUP`) "
					+ "REFERENCES `qrtz_job_details` (`JOB_NAME`, `JOB_GROUP`)" + " );";
			stmt.execute(sql);
			PreparedStatement selectPs = stmt.getConnection().prepareStatement(
					"SELECT * FROM ARCHIVE.qrtz_triggers Where TRIGGER_NAME=? AND TRIGGER_GROUP=?;");
			PreparedStatement insertPs = stmt.getConnection().prepareStatement(
					"INSERT INTO ARCHIVE.qrtz_triggers (TRIGGER_NAME,TRIGGER_GROUP,JOB_NAME,JOB_GROUP,IS_VOLATILE,DESCRIPTION,NEXT_FIRE_TIME,PREV_FIRE_TIME,PRIORITY,TRIGGER_STATE,TRIGGER_TYPE,START_TIME,END_TIME,CALENDAR_NAME,MISFIRE_INSTR,JOB_DATA)"
							+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,null)");
			for (QrtzTriggers qrtzTriggerObj : qrtzTriggerList) {
				selectPs.setString(1, String.valueOf(qrtzTriggerObj.getTriggerName()));
				selectPs.setString(2, String.valueOf(qrtzTriggerObj.getTriggerGrp()));
				ResultSet rs = selectPs.executeQuery();
				String triggerName = "";
				while (rs.next()) {
					triggerName = rs.getString("TRIGGER_NAME");
				}
				// only insert triggers not yet present in the archive
				if (triggerName.equalsIgnoreCase("")) {
					insertPs.setString(1, String.valueOf(qrtzTriggerObj.getTriggerName()));
					insertPs.setString(2, String.valueOf(qrtzTriggerObj.getTriggerGrp()));
					insertPs.setString(3, String.valueOf(qrtzTriggerObj.getJobName()));
					insertPs.setString(4, String.valueOf(qrtzTriggerObj.getJobGrp()));
					insertPs.setString(5, String.valueOf(qrtzTriggerObj.getIsVolatile()));
					insertPs.setString(6, qrtzTriggerObj.getDescription());
					// The fire and start times are bound as strings, or null, and H2 converts them
					// to the BIGINT columns.
					insertPs.setObject(7, qrtzTriggerObj.getNextFireTime());
					insertPs.setObject(8, qrtzTriggerObj.getPrevFireTime());
					insertPs.setObject(9, qrtzTriggerObj.getPriority());
					insertPs.setString(10, String.valueOf(qrtzTriggerObj.getTriggerState()));
					insertPs.setString(11, String.valueOf(qrtzTriggerObj.getTriggerType()));
					insertPs.setObject(12, qrtzTriggerObj.getStartTime());
					insertPs.setObject(13, qrtzTriggerObj.getEndTime());
					insertPs.setString(14, qrtzTriggerObj.getCalendarName());
					insertPs.setObject(15, qrtzTriggerObj.getMisFireInstr());
					insertPs.execute();
				}
			}
			logMyMessage("Successfully migrated data of qrtz_triggers table", "INFO");
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while inserting qrtz_triggers table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Reads the project_details rows of one job through a bound JOBID. A failure is logged without
	 * setting errorFound and leaves the list empty.
	 */
	private void fetchDataFromProjectDetails(Statement stmt, String jobId) {
		try {
			PreparedStatement ps = stmt.getConnection()
					.prepareStatement("SELECT * FROM localcopy.project_details where JOBID=?;");
			ps.setString(1, jobId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ProjectData p = new ProjectData();
				p.setAddressLine(getStringValueForColumn("ADDRESSLINE", rs));
				p.setCity(getStringValueForColumn("CITY", rs));
				p.setCountry(getStringValueForColumn("COUNTRY", rs));
				p.setJobId(getLongValueForColumn("JOBID", rs));
				p.setPostcode(getStringValueForColumn("POSTCODE", rs));
				p.setProjectID(getLongValueForColumn("PROJECTID", rs));
				p.setProjectName(getStringValueForColumn("PROJECTNAME", rs));
				p.setSeqno(getLongValueForColumn("SEQNO", rs));
				projectDetails.add(p);
			}
		} catch (SQLException e) {
			logMyMessage("Error while inserting project_details table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * For each project detail row, inserts one PROJECT_INFO row and one MAIL_PROJECT_DETAILS row,
	 * without checking for earlier ones. DATAREVISION is fixed at 1, and both update timestamps
	 * get the current local time as yyyy-MM-dd HH:mm:ss, for example 2024-01-31 09:05:00.
	 */
	private void insertDataToProjectDetails(Statement stmt) {
		try {
			DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
			LocalDateTime now = LocalDateTime.now();
			System.out.println(dtf.format(now));
			PreparedStatement projectInfoPs = stmt.getConnection().prepareStatement(
					"INSERT INTO ARCHIVE.PROJECT_INFO (\u00a0" + " DATAREVISION,LASTSUCCESSFULUPDATE,"
							+ "LASTUPDATETRY, " + "PROJECT_SOLDENOR_ID,PROJECT_LOGO_PATH,PROJECT_NAME) VALUES "
							+ "(1,?,?,?,null,?);");
			// The address fills ADDRESS1 only. ADDRESS2 and ADDRESS3 are empty strings, and
			// LOGOPATH and STATE are NULL. The mail insert later finds this row by name, city,
			// country and postcode, taking the last match.
			PreparedStatement mailDetailsPs = stmt.getConnection().prepareStatement(
					"INSERT INTO ARCHIVE.MAIL_PROJECT_DETAILS (\u00a0" + "ADDRESS1,ADDRESS2,ADDRESS3,CITY,COUNTRY, "
							+ "LOGOPATH,NAME,POSTCODE,STATE) VALUES " + "(?,'','',?,?,null,?,?,null);");
			for (ProjectData projectDetailObj : projectDetails) {
				projectInfoPs.setString(1, dtf.format(now));
				projectInfoPs.setString(2, dtf.format(now));
				projectInfoPs.setObject(3, projectDetailObj.getProjectID());
				projectInfoPs.setString(4, projectDetailObj.getProjectName());
				
					projectInfoPs.execute();
					String addressLine = projectDetailObj.getAddressLine();
					mailDetailsPs.setString(1, addressLine);
					mailDetailsPs.setString(2, projectDetailObj.getCity());
					mailDetailsPs.setString(3, projectDetailObj.getCountry());
					mailDetailsPs.setString(4, projectDetailObj.getProjectName());
					mailDetailsPs.setString(5, projectDetailObj.getPostcode());
					mailDetailsPs.execute();					
				logMyMessage("Successfully migrated project info table", "INFO");
			}
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while inserting project info: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Reads every archive job. Counts that may be missing use getNullableLongValueForColumn so
	 * NULL stays null, while the processed counts and timings use getLongValueForColumn, where
	 * NULL becomes 0.
	 */
	private void fetchDataFromJobTable(Statement stmt) {
		ResultSet rs;
		try {
			rs = stmt.executeQuery("SELECT * FROM localcopy.archivejob");
			while (rs.next()) {
				JobDO job = new JobDO();
				job.setAccessToken(getStringValueForColumn("ACCESS_TOKEN", rs));
				job.setArchivedPercent(getDoubleValueForColumn(
						"ARCHIVE_PERCENT", rs));
				job.setArchiveStage(getStringValueForColumn("ARCHIVE_STAGE", rs));
				job.setArchiveTimeZone(getStringValueForColumn(
						"ARCHIVE_TIME_ZONE", rs));
				job.setArchivetitle(getStringValueForColumn("ARCHIVE_TITLE", rs));
				job.setDatastorelocation(getStringValueForColumn(
						"DATASTORE_LOCATION", rs));
				job.setDatastorepwd(getStringValueForColumn("DATASTORE_PWD", rs));
				job.setDescription(getStringValueForColumn("DESCRIPTION", rs));
				job.setDocsincluded(getStringValueForColumn("DOCS_INCLUDED", rs));
				job.setDownloadMarkups(getStringValueForColumn("DOWNLOAD_MARKUPS", rs));
				job.setEmailPreference(getStringValueForColumn(
						"EMAIL_PREFERENCE", rs));
				job.setEncryptionPassphrase(getStringValueForColumn(
						"ENCRYPTION_PASSPHRASE", rs));
				job.setErrorTolerance(getNullableLongValueForColumn("ERROR_TOLERANCE", rs));
				job.setForLocalCopy(getStringValueForColumn("FOR_LOCALCOPY", rs));
				job.setFromArchive(getStringValueForColumn("FROM_ARCHIVE", rs));
				job.setFromdate(getDateValueForColumn("FROM_DATE", rs));
				job.setHasGeneralError(getStringValueForColumn(
						"HAS_GENERAL_ERROR", rs));
				job.setIncludeWarnings(getStringValueForColumn(
						"INCLUDE_WARNINGS", rs));
				job.setInitiatorspassword(getStringValueForColumn(
						"INITIATORS_PASSWORD", rs));
				job.setInitiatorsusername(getStringValueForColumn(
						"INITIATORS_USERNAME", rs));
				job.setInstanceurl(getStringValueForColumn("INSTANCE_URL", rs));
				job.setJobAuthenticated(getStringValueForColumn(
						"IS_JOB_AUTHENTICATED", rs));
				job.setJobfinishdate(getDateValueForColumn("JOB_FINISH_DATE", rs));
				// The job id is the key that every other step uses: in folder names, in the jobIds
				// filter, and in the per-job table names.
				job.setJobId(getLongValueForColumn("JOBID", rs));
				job.setJobstartdate(getDateValueForColumn("JOB_START_DATE", rs));
				job.setJobStatusBeforePause(getStringValueForColumn(
						"STATUS_BEFORE_PAUSE", rs));
				job.setLastIntegrityRunDate(getDateValueForColumn(
						"LAST_INTEGRITY_RUN_DATE", rs));
				job.setLastResumedTime(getLongValueForColumn(
						"LAST_RESUMED_TIME", rs));
				job.setMailsincluded(getStringValueForColumn("MAILS_INCLUDED", rs));
				job.setNoOfDocAttachments(getLongValueForColumn(
						"NO_OF_DOC_ATTACHMENTS", rs));
				job.setNoOfDocAttachmentsProcessed(getLongValueForColumn(
						"NO_OF_DOC_ATTACHMENTS_PROCESSED", rs));
				job.setNoofdocs(getNullableLongValueForColumn("NO_OF_DOCS", rs));
				job.setNoOfDocsProcessed(getLongValueForColumn(
						"NO_OF_DOCS_PROCESSED", rs));
				job.setNoofmails(getNullableLongValueForColumn("NO_OF_MAILS", rs));
				job.setNoOfIssues(getNullableLongValueForColumn("NO_OF_ISSUES", rs));
				job.setNoOfMailAttachments(getLongValueForColumn(
						"NO_OF_MAIL_ATTACHMENTS", rs));
				job.setNoOfMailAttachmentsProcessed(getLongValueForColumn(
						"NO_OF_MAIL_ATTACHMENTS_PROCESSED", rs));
				job.setNoOfMailsProcessed(getLongValueForColumn(
						"NO_OF_MAILS_PROCESSED", rs));
				job.setNotificationemail(getStringValueForColumn(
						"NOTIFICATIONEMAIL", rs));
				job.setOnbehalfof(getStringValueForColumn("ON_BEHALF_OF", rs));
				job.setOrgId(getNullableLongValueForColumn("ORGID", rs));
				job.setOrgName(getStringValueForColumn("ORG_NAME", rs));
				job.setPrimaryLogo(getBytesValueForColumn("PRIMARY_LOGO", rs));
				job.setProject(getStringValueForColumn("PROJECT", rs));
				job.setProjectdisplayname(getStringValueForColumn(
						"PROJECT_DISPLAY_NAME", rs));
				job.setProjectId(getNullableLongValueForColumn("PROJECTID", rs));
				job.setRunDuration(getLongValueForColumn("RUN_DURATION", rs));
				job.setRunType(getStringValueForColumn("RUN_TYPE", rs));
				job.setSecondaryLogo(getBytesValueForColumn("SECONDARY_LOGO", rs));
				job.setStatus(getStringValueForColumn("STATUS", rs));
				job.setTimeZone(getStringValueForColumn("TIME_ZONE", rs));
				job.setTodate(getDateValueForColumn("TO_DATE", rs));
				job.setUserChanged(getStringValueForColumn("IS_USER_CHANGED", rs));
				job.setUserOrgId(getNullableLongValueForColumn("USER_ORG_ID", rs));
				job.setUserOrgName(getStringValueForColumn("USER_ORG_NAME", rs));

				jobs.add(job);
			}
		} catch (SQLException e) {
			logMyMessage("Error while fectching ArchiveJob: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Creates ARCHIVEJOB if needed and inserts every job from the local table whose JOBID is not
	 * yet present, so each archive holds all jobs known at migration time.
	 */
	private void createAndInsertDataToJob(Statement stmt) {
		try {
			String sql = "CREATE TABLE IF NOT EXISTS `ARCHIVEJOB` ("
					+ "   `JOBID` bigint(20) NOT NULL AUTO_INCREMENT,"
					+ "   `STATUS` varchar(30) NOT NULL,"
					+ "   `STATUS_BEFORE_PAUSE` varchar(30) DEFAULT NULL,"
					+ "   `INSTANCE_URL` varchar(100) NOT NULL,"
					+ "   `INITIATORS_USERNAME` varchar(100) NOT NULL,"
					+ "   `INITIATORS_PASSWORD` varchar(100) NOT NULL,"
					+ "   `ACCESS_TOKEN` varchar(1000) DEFAULT NULL,"
					+ "   `ON_BEHALF_OF` varchar(100) NOT NULL,"
					+ "   `ORG_NAME` varchar(300) NOT NULL,"
					+ "   `ORGID` bigint(20) DEFAULT NULL,"
					+ "   `PROJECT` varchar(100) NOT NULL,"
					+ "   `PROJECTID` bigint(20) DEFAULT NULL,"
					+ "   `ARCHIVE_TITLE` varchar(150) NOT NULL,"
					+ "   `PROJECT_DISPLAY_NAME` varchar(60) NOT NULL,"
					+ "   `DESCRIPTION` varchar(255) DEFAULT NULL,"
					+ "   `PRIMARY_LOGO` longblob,"
					+ "   `SECONDARY_LOGO` longblob,"
					+ "   `FROM_DATE` datetime DEFAULT NULL,"
					+ "   `TO_DATE` datetime DEFAULT NULL,"
					+ "   `NO_OF_MAILS` bigint(20) DEFAULT NULL,"
					+ "   `NO_OF_DOCS` bigint(20) DEFAULT NULL,"
					+ "   `NO_OF_MAILS_PROCESSED` bigint(20) DEFAULT '0',"
					+ "   `NO_OF_DOCS_PROCESSED` bigint(20) DEFAULT '0',"
					+ "   `NO_OF_DOC_ATTACHMENTS` bigint(20) DEFAULT '0',"
					+ "   `NO_OF_DOC_ATTACHMENTS_PROCESSED` bigint(20) DEFAULT '0',"
					+ "   `NO_OF_MAIL_ATTACHMENTS` bigint(20) DEFAULT '0',"
					+ "   `NO_OF_MAIL_ATTACHMENTS_PROCESSED` bigint(20) DEFAULT '0',"
					+ "   `DATASTORE_PWD` varchar(45) DEFAULT NULL,"
					+ "   `DATASTORE_LOCATION` varchar(500) DEFAULT NULL,"
					+ "   `NOTIFICATIONEMAIL` varchar(100) DEFAULT NULL,"
					+ "   `JOB_START_DATE` datetime DEFAULT NULL,"
					+ "   `JOB_FINISH_DATE` datetime DEFAULT NULL,"
					+ "   `LAST_RESUMED_TIME` bigint(20) NOT NULL DEFAULT '0',"
					+ "   `RUN_DURATION` bigint(20) NOT NULL DEFAULT '0',"
					+ "   `DOCS_INCLUDED` char(1) DEFAULT NULL,"
					+ "   `MAILS_INCLUDED` char(1) DEFAULT NULL,"
					+ "   `TIME_ZONE` varchar(100) DEFAULT NULL,"
					+ "   `USER_ORG_ID` bigint(20) DEFAULT NULL,"
					+ "   `USER_ORG_NAME` varchar(60) DEFAULT NULL,"
					+ "   `NO_OF_ISSUES` bigint(20) DEFAULT NULL,"
					+ "   `ERROR_TOLERANCE` bigint(20) DEFAULT NULL,"
					+ "   `INCLUDE_WARNINGS` char(1) NOT NULL DEFAULT '0',"
					+ "   `EMAIL_PREFERENCE` varchar(50) DEFAULT NULL,"
					+ "   `FROM_ARCHIVE` char(1) NOT NULL DEFAULT '0',"
					+ "   `FOR_LOCALCOPY` char(1) NOT NULL DEFAULT '1',"
					+ "   `ARCHIVE_TIME_ZONE` varchar(100) DEFAULT NULL,"
					+ "   `HAS_GENERAL_ERROR` char(1) NOT NULL DEFAULT '0',"
					+ "   `ARCHIVE_PERCENT` double DEFAULT '0',"
					+ "   `ENCRYPTION_PASSPHRASE` varchar(20) DEFAULT NULL,"
					+ "   `RUN_TYPE` varchar(20) DEFAULT NULL,"
					+ "   `LAST_INTEGRITY_RUN_DATE` datetime DEFAULT NULL,"
					+ "   `IS_USER_CHANGED` char(1) DEFAULT '0',"
					+ "   `ARCHIVE_STAGE` varchar(40) DEFAULT NULL,"
					+ "   `IS_JOB_AUTHENTICATED` char(1) DEFAULT '1',"
					+ "   `DOWNLOAD_MARKUPS` char(1) DEFAULT '1',"
					+ "   PRIMARY KEY (`JOBID`) " + ")";

			stmt.execute(sql);

			Connection connection = stmt.getConnection();
			for (JobDO job : jobs) {
				String jobId = "";
				try (PreparedStatement select = connection.prepareStatement(
						"SELECT * FROM ARCHIVE.ARCHIVEJOB Where JOBID=?")) {
					select.setObject(1, job.getJobId());
					ResultSet rs = select.executeQuery();
					while (rs.next()) {
						jobId = rs.getString("JOBID");
					}
				}
				// Only jobs not yet present in the target table are inserted
				if (jobId.equalsIgnoreCase("")) {
					// Dates are written as the text of java.sql.Date, for example 2021-03-15, and
					// a missing date stays null, which binds as SQL NULL.
					String fromDate = null, toDate = null, jobStartDate = null, jobFinishDate = null, lastIntegrityRunDate = null;
					if (job.getFromdate() != null) {
						fromDate = String.valueOf(job.getFromdate());
					}
					if (job.getTodate() != null) {
						toDate = String.valueOf(job.getTodate());
					}
					if (job.getJobstartdate() != null) {
						jobStartDate = String.valueOf(job.getJobstartdate());
					}
					if (job.getJobfinishdate() != null) {
						jobFinishDate = String.valueOf(job.getJobfinishdate());
					}
					if (job.getLastIntegrityRunDate() != null) {
						lastIntegrityRunDate = String.valueOf(job.getLastIntegrityRunDate());
					}
					// The array must follow the column list below exactly, since it is bound by
					// position. Adding a column means adding its value at the same position, and
					// the placeholders are counted from this array.
					Object[] values = new Object[] {
							job.getJobId(),
							job.getStatus(),
							job.getJobStatusBeforePause(),
							job.getInstanceurl(),
							job.getInitiatorsusername(),
							job.getInitiatorspassword(),
							job.getAccessToken(),
							job.getOnbehalfof(),
							job.getOrgName(),
							job.getOrgId(),
							job.getProject().replace(":", "_"),
							job.getProjectId(),
							job.getArchivetitle(),
							job.getProjectdisplayname(),
							job.getDescription(),
							job.getPrimaryLogo(),
							job.getSecondaryLogo(),
							fromDate,
							toDate,
							job.getNoofmails(),
							job.getNoofdocs(),
							job.getNoOfMailsProcessed(),
							job.getNoOfDocsProcessed(),
							job.getNoOfDocAttachments(),
							job.getNoOfDocAttachmentsProcessed(),
							job.getNoOfMailAttachments(),
							job.getNoOfMailAttachmentsProcessed(),
							job.getDatastorepwd(),
							job.getDatastorelocation(),
							job.getNotificationemail(),
							jobStartDate,
							jobFinishDate,
							job.getLastResumedTime(),
							job.getRunDuration(),
							job.isDocsincluded(),
							job.isMailsincluded(),
							job.getTimeZone(),
							job.getUserOrgId(),
							job.getUserOrgName(),
							job.getNoOfIssues(),
							job.getErrorTolerance(),
							job.isIncludeWarnings(),
							job.getEmailPreference(),
							job.isFromArchive(),
							job.isForLocalCopy(),
							job.getArchiveTimeZone(),
							job.isHasGeneralError(),
							job.getArchivedPercent(),
							job.getEncryptionPassphrase(),
							job.getRunType(),
							lastIntegrityRunDate,
							job.isUserChanged(),
							job.getArchiveStage(),
							job.isJobAuthenticated(),
							job.isDownloadMarkups() };
					sql = "INSERT INTO ARCHIVE.ARCHIVEJOB (JOBID,"
							+ "STATUS,"
							+ "STATUS_BEFORE_PAUSE,"
							+ "INSTANCE_URL,"
							+ "INITIATORS_USERNAME,"
							+ "INITIATORS_PASSWORD,"
							+ "ACCESS_TOKEN,"
							+ "ON_BEHALF_OF,"
							+ "ORG_NAME,"
							+ "ORGID,"
							+ "PROJECT,"
							+ "PROJECTID,"
							+ "ARCHIVE_TITLE,"
							+ "PROJECT_DISPLAY_NAME,"
							+ "DESCRIPTION,"
							+ "PRIMARY_LOGO,"
							+ "SECONDARY_LOGO,"
							+ "FROM_DATE,"
							+ "TO_DATE,"
							+ "NO_OF_MAILS,"
							+ "NO_OF_DOCS,"
							+ "NO_OF_MAILS_PROCESSED,"
							+ "NO_OF_DOCS_PROCESSED,"
							+ "NO_OF_DOC_ATTACHMENTS,"
							+ "NO_OF_DOC_ATTACHMENTS_PROCESSED,"
							+ "NO_OF_MAIL_ATTACHMENTS,"
							+ "NO_OF_MAIL_ATTACHMENTS_PROCESSED,"
							+ "DATASTORE_PWD,"
							+ "DATASTORE_LOCATION,"
							+ "NOTIFICATIONEMAIL,"
							+ "JOB_START_DATE,"
							+ "JOB_FINISH_DATE,"
							+ "LAST_RESUMED_TIME,"
							+ "RUN_DURATION,"
							+ "DOCS_INCLUDED,"
							+ "MAILS_INCLUDED,"
							+ "TIME_ZONE,"
							+ "USER_ORG_ID,"
							+ "USER_ORG_NAME,"
							+ "NO_OF_ISSUES,"
							+ "ERROR_TOLERANCE,"
							+ "INCLUDE_WARNINGS,"
							+ "EMAIL_PREFERENCE,"
							+ "FROM_ARCHIVE,"
							+ "FOR_LOCALCOPY,"
							+ "ARCHIVE_TIME_ZONE,"
							+ "HAS_GENERAL_ERROR,"
							+ "ARCHIVE_PERCENT,"
							+ "ENCRYPTION_PASSPHRASE,"
							+ "RUN_TYPE,"
							+ "LAST_INTEGRITY_RUN_DATE,"
							+ "IS_USER_CHANGED,"
							+ "ARCHIVE_STAGE,"
							+ "IS_JOB_AUTHENTICATED,DOWNLOAD_MARKUPS) VALUES ("
							+ placeholders(values.length)
							+ ")";
					try (PreparedStatement insert = connection.prepareStatement(sql)) {
						for (int index = 0; index < values.length; index++) {
							insert.setObject(index + 1, values[index]);
						}
						insert.execute();
					}
				}
			}
			logMyMessage("Successfuly migrated ArchiveJOb table", "INFO");
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while inserting ArchiveJOb info: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Builds a comma-separated list of count question marks: 3 gives "?,?,?", 1 gives "?", and 0
	 * gives an empty string.
	 */
	private static String placeholders(int count) {
		StringBuilder builder = new StringBuilder();
		for (int index = 0; index < count; index++) {
			if (index > 0) {
				builder.append(',');
			}
			builder.append('?');
		}
		return builder.toString();
	}

	/**
	 * Reads the per-job custom_fields_schema table, whose name has the job id appended. A failure
	 * is logged without setting errorFound.
	 */
	private void fetchDataFromFieldSchema(Statement stmt, String jobId) {
		ResultSet rs;
		try {
			rs = stmt.executeQuery("SELECT * FROM localcopy.custom_fields_schema_" + jobId);
			while (rs.next()) {
				FieldsSchema fieldSchema = new FieldsSchema();
				fieldSchema.setDataType(getStringValueForColumn("DATA_TYPE", rs));
				fieldSchema.setIdentifier(getStringValueForColumn(
						"IDENTIFIER", rs));
				fieldSchema.setLabel(getStringValueForColumn("LABEL", rs));
				fieldSchema.setSeqNo(getLongValueForColumn("SEQNO", rs));
				fieldSchema.setSpecifications(getStringValueForColumn(
						"SPECIFICATIONS", rs));
				fieldsSchemaList.add(fieldSchema);
			}
		} catch (SQLException e) {
			logMyMessage("Error while inserting custom_fields_metadata_" + jobId + " table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * For each field definition, inserts a FIELD_TYPE row and reads back its generated id. It then
	 * inserts one FIELD_SPECIFICATION row per name/value pair in the SPECIFICATIONS JSON array,
	 * and points matching field metadata at the new id. For example, schema seqno 5 with new id 12
	 * turns metadata carrying local seqno 5 into FIELDTYPEID 12.
	 */
	private void insertDataToFieldTypeAndFieldSpecification(Statement stmt) {
		try {
			for (FieldsSchema fieldsSchema : fieldsSchemaList) {
				String sql = "INSERT INTO ARCHIVE.FIELD_TYPE (FIELDTYPECLASS,"
						+ "IDENTIFIER,"
						+ "LABEL,"
						+ "TYPE) VALUES (\t'MAILFORMFIELD',"
						+ "'"
						+ getStringValue(fieldsSchema.getIdentifier())
						+ "',"
						+ "'"
						+ getStringValue(fieldsSchema.getLabel())
						+ "',"
						+ "'" + fieldsSchema.getDataType() + "')";
				// The identifier and label are escaped by getStringValue and the data type is
				// concatenated as is. The generated key is read on the same Statement, before any
				// other query runs on it.
				stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);

				String id = "";
				ResultSet rs = stmt.getGeneratedKeys();
				if (rs.next()) {
					id = rs.getString(1);
				}

				String specificationJsonString = fieldsSchema
						.getSpecifications();
				FieldSpecification[] fieldSpecificationArray = null;
				try {
					// The JSON must be an array of objects readable as FieldSpecification. A
					// mapping error sets errorFound, while other JSON errors are only printed.
					// Either way, this definition then gets no specification rows.
					fieldSpecificationArray = new ObjectMapper().readValue(
							specificationJsonString,
							FieldSpecification[].class);
				} catch (JsonMappingException e) {
					errorFound = true;
					logMyMessage(e.getMessage(), "ERROR");
					e.printStackTrace();
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				}
				if (fieldSpecificationArray != null) {
					for (int index = 0; index < fieldSpecificationArray.length; index++) {
						FieldSpecification fieldSpecification = fieldSpecificationArray[index];

						sql = "INSERT INTO ARCHIVE.FIELD_SPECIFICATION ( NAME,"
								+ "VALUE,"
								+ "FIELD_TYPE) VALUES (\t'"
								+ getStringValue(fieldSpecification.getName())
								+ "',"
								+ "'"
								+ getStringValue(fieldSpecification.getValue())
								+ "'," + id + ")";
						stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
					}
				}
				// Re-point metadata from the old schema sequence number to the new field type id. The
				// local copy's number is compared, so metadata already re-pointed is not matched again.
				for (FieldsMetadata fieldsMetadata : fieldsMetadataList) {
					if (fieldsMetadata.getFieldSchemaSeqNoForLocalCopy() == fieldsSchema.getSeqNo()) {
						fieldsMetadata.setFieldSchemaSeqNo(Long.parseLong(id));
					}
				}
			}
			logMyMessage("Succesfully completed migration of Documeent table", "INFO");
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while inserting Documeent table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Reads the per-job custom_fields_metadata table. SCHEMA_SEQNO is stored twice: one copy is
	 * later overwritten with the FIELD_TYPE id, and the other keeps the local number for matching.
	 */
	private void fetchDataFromFieldMetadata(Statement stmt, String jobId){
		try{
			String sql = "SELECT * FROM localcopy.custom_fields_metadata_"+jobId;
			ResultSet rs = stmt.executeQuery(sql);
			while(rs.next()){
				//Retrieve by column name
				FieldsMetadata fieldMetadata = new FieldsMetadata();
				fieldMetadata.setFieldSchemaSeqNo(getLongValueForColumn("SCHEMA_SEQNO",rs));
				fieldMetadata.setFieldSchemaSeqNoForLocalCopy(getLongValueForColumn("SCHEMA_SEQNO",rs));
				fieldMetadata.setMailId(getLongValueForColumn("MAIL_ID",rs));
				fieldMetadata.setMailSeqNo(getLongValueForColumn("MAIL_SEQNO",rs));
				fieldMetadata.setSeqNo(getLongValueForColumn("SEQNO",rs));
				fieldMetadata.setValue(getStringValueForColumn("VALUE",rs));
				//add to list
				this.fieldsMetadataList.add(fieldMetadata);
			}
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while inserting custom_fields_metadata_"+jobId+" table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Writes a FIELD_VALUE row for each metadata entry whose local schema number matches a fetched
	 * definition. It runs after the field type and mail inserts have replaced FIELDTYPEID and
	 * MAIL_ID with archive ids. MAPKEY gets the definition's identifier.
	 */
	private void insertDataToFieldValue(Statement stmt){
		try{
			FieldsSchema fieldsSchema = null;
			for (FieldsMetadata fieldsMetadata : fieldsMetadataList) {
				fieldsSchema = this.fieldsSchemaList
						.stream().filter(x -> x.getSeqNo() == fieldsMetadata.getFieldSchemaSeqNoForLocalCopy())
						.findFirst().orElse(null);
				if(fieldsSchema != null) {
					String sql = "INSERT INTO ARCHIVE.FIELD_VALUE " +
							"(VALUE,FIELDTYPEID,MAIL_ID,MAPKEY) VALUES " +
							"(" + getLiteralValue(fieldsMetadata.getValue()) + "," + fieldsMetadata.getFieldSchemaSeqNo() + "," + fieldsMetadata.getMailSeqNo() + ",'"+fieldsSchema.getIdentifier() +"')";
					stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
				}
			}
			logMyMessage("Succesfully completed migration of Documeent table", "INFO");
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while inserting Documeent table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Reads the per-job document_metadata table. A failure is logged without setting errorFound
	 * and keeps the documents read so far.
	 */
	private void fetchDataFromDocumentMetadataTable(Statement stmt, String jobId){
		try{
			String sql = "SELECT * FROM localcopy.document_metadata_"+jobId;
			ResultSet rs = stmt.executeQuery(sql);
			int count = 1;
			while(rs.next()){
				//Retrieve by column name
				if(count % 50 == 0){
					logMyMessage("Fetched "+count+" Document data. In Progress...", "INFO");
				}
				count++;
				Document doc = new Document();
				doc.setApproved(getStringValueForColumn("approved",rs));
				doc.setJobId(jobId);
				doc.setAsBuiltRequired(getBooleanValueForColumn("asBuiltRequired",rs));
				doc.setVersionNumber(getLongValueForColumn("versionNumber",rs));
				doc.setAttribute1(getStringValueForColumn("attribute1",rs));
				doc.setAttribute2(getStringValueForColumn("attribute2",rs));
				doc.setAttribute3(getStringValueForColumn("attribute3",rs));
				doc.setAttribute4(getStringValueForColumn("attribute4",rs));
				doc.setAuthor(getStringValueForColumn("author",rs));
				doc.setAuthorisedBy(getStringValueForColumn("authorisedBy",rs));
				doc.setCategory(getStringValueForColumn("category",rs));
				doc.setCheck1(getBooleanValueForColumn("check1",rs));
				doc.setCheck2(getBooleanValueForColumn("check2",rs));
				doc.setComments(getStringValueForColumn("comments",rs));
				doc.setComments2(getStringValueForColumn("comments2",rs));
				doc.setConfidential(getBooleanValueForColumn("confidential",rs));
				doc.setContractDeliverable(getBooleanValueForColumn("contractDeliverable",rs));
				doc.setContractorDocumentNumber(getStringValueForColumn("contractordocumentnumber",rs));
				doc.setContractNumber(getStringValueForColumn("contractnumber",rs));
				doc.setContractorRev(getStringValueForColumn("contractorrev",rs));
				doc.setCurrent(getBooleanValueForColumn("current",rs));
				doc.setDate1(getStringValueForColumn("date1",rs));
				doc.setDate2(getStringValueForColumn("date2",rs));
				doc.setApprovedDate(getStringValueForColumn("approved",rs));
				doc.setCreatedDate(getStringValueForColumn("received",rs));
				doc.setForReview(getStringValueForColumn("forreview",rs));
				doc.setReviewed(getStringValueForColumn("reviewed",rs));
				doc.setLastModifiedDate(getStringValueForColumn("LAST_MODIFIED_DATE",rs));
				doc.setModifiedDate(getStringValueForColumn("registered",rs));
				doc.setDiscipline(getStringValueForColumn("discipline",rs));
				doc.setDocId(getStringValueForColumn("ID",rs));
				doc.setDocNo(getStringValueForColumn("docno",rs));
				doc.setStatusId(getStringValueForColumn("statusId",rs));
				doc.setDocType(getStringValueForColumn("doctype",rs));
				doc.setFileName(getStringValueForColumn("filename",rs));
				doc.setFileSize(getStringValueForColumn("fileSize",rs));
				String fileType = getStringValueForColumn("fileType",rs);
				// derive the type from the file extension when the column is empty
				if(fileType == null && doc.getFileName() != null){
					fileType = doc.getFileName().substring(doc.getFileName().lastIndexOf('.')+1);
				}
				doc.setFileType(fileType);
				doc.setMarkUpDate(getStringValueForColumn("markupdate",rs));
				doc.setMarkupLastModifiedDate(getStringValueForColumn("markupLastModifiedDate",rs));
				doc.setMilestoneDate(null);
				doc.setNumberOfMarkups(getIntValueForColumn("numberOfMarkups",rs));
				doc.setPercentComplete(getStringValueForColumn("percentComplete",rs));
				doc.setPlannedSubmissionDate(null);
				doc.setPrintSize(getStringValueForColumn("printSize",rs));
				doc.setProjectField1(getStringValueForColumn("projectField1",rs));
				doc.setProjectField2(getStringValueForColumn("projectField2",rs));
				doc.setProjectField3(getStringValueForColumn("projectField3",rs));
				doc.setReference(getStringValueForColumn("reference",rs));
				doc.setReviewSource(getStringValueForColumn("reviewSource",rs));
				doc.setReviewStatus(getStringValueForColumn("reviewstatus",rs));
				doc.setRevision(getStringValueForColumn("revision",rs));
				doc.setRevisionDate(getStringValueForColumn("revisiondate",rs));
				doc.setScale(getStringValueForColumn("scale",rs));
				doc.setSelectList1(getStringValueForColumn("selectList1",rs));
				doc.setSelectList2(getStringValueForColumn("selectList2",rs));
				doc.setSelectList3(getStringValueForColumn("selectList3",rs));
				doc.setSelectList4(getStringValueForColumn("selectList4",rs));
				doc.setSelectList5(getStringValueForColumn("selectList5",rs));
				doc.setSelectList6(getStringValueForColumn("selectList6",rs));
				doc.setSelectList7(getStringValueForColumn("selectList7",rs));
				doc.setSelectList8(getStringValueForColumn("selectList8",rs));
				doc.setSelectList9(getStringValueForColumn("selectList9",rs));
				doc.setSelectList10(getStringValueForColumn("selectList10",rs));
				doc.setTagNumber(getStringValueForColumn("tagNumber",rs));
				doc.setTitle(getStringValueForColumn("title",rs));
				doc.setToClientDate(getStringValueForColumn("toclient",rs));
				doc.setTrackingId(getLongValueForColumn("trackingid",rs));
				doc.setVdrCode(getStringValueForColumn("vdrcode",rs));
				doc.setVendorDocumentNumber(getStringValueForColumn("vendordocumentnumber",rs));
				doc.setVendorRev(getStringValueForColumn("vendorrev",rs));
				doc.setVersionNumber(getLongValueForColumn("versionNumber",rs));
				doc.setSeqno(getLongValueForColumn("SEQNO",rs));
				doc.setRegistered(getStringValueForColumn("registered",rs));

				//add to list
				this.docs.add(doc);
			}
		} catch (SQLException e) {
			logMyMessage("Error while inserting Document table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Wraps a date string as a quoted SQL literal with quotes doubled, for example 2021-03-15
	 * becomes '2021-03-15'. For null it returns null, which string concatenation then writes as
	 * the word null, giving SQL NULL.
	 */
	private String getDateValue(String date){
		String dateAsString = null;
		if(date != null){
			dateAsString =  "'"+date.replace("'", "''")+"'";
		}
		return dateAsString;
	}

	/**
	 * Builds a quoted SQL literal with embedded quotes doubled, so it's becomes 'it''s'. A null
	 * value gives the keyword null, which stores SQL NULL.
	 */
	private String getLiteralValue(String data){
		return data == null ? "null" : "'" + data.replace("'", "''") + "'";
	}

	// A looked-up row id for an SQL statement, NULL when the lookup found no row
	private String getIdValue(String id){
		return id == null || id.isEmpty() ? "null" : id;
	}

	/**
	 * Doubles single quotes for use inside a quoted SQL literal that the caller writes. A null
	 * value gives an empty string, so columns built with it store '' rather than NULL.
	 */
	private String getStringValue(String data){
		try{
			if(data == null){
				return "";
			}
			else{
				return data.replaceAll("'", "''");
			}
		}catch(Exception e){
			logMyMessage("Error while getting string value: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Inserts each document not yet in the archive. Its file name and path come from the file copy
	 * step, its status and review status are mapped through the list of values, and its new
	 * DOCUMENT id is stored on the Document. A failure for one document is logged and the loop
	 * continues.
	 */
	private void insertDataToDocumentMetadata(Statement stmt){
		int count = 1;
		for (Document doc: docs) {
			try{
				if(count % 50 == 0){
					logMyMessage("Migrated "+count+" of "+docs.size() + " Document data", "INFO");
				}
				count++;
				// Existing documents are found by DOCUMENT_ID. Such a document is skipped entirely
				// and keeps no archive id in its object.
				String sql = "SELECT * FROM ARCHIVE.DOCUMENT Where DOCUMENT_ID='"+getStringValue(doc.getDocId())+"';";
				ResultSet rs = stmt.executeQuery(sql);
				String docTableId = "";
				while(rs.next()){
					//Retrieve by column name
					docTableId=rs.getString("ID");
				}
				// Finds the document's project details, whose seqno selects the list-of-values
				// rows belonging to this project.
				ProjectData projectData = projectDetails
						.stream().filter(proj -> proj.getJobId() == Long.parseLong(doc.getJobId()))
						.findFirst().orElse(null);
				// only documents not yet present in the archive are inserted
				if(docTableId.equalsIgnoreCase("")){
					String fileName = null;
					String path = null;
					if(doc.getFileName() != null) {
						 // The same replacement chain as in the file copy. For names already
						 // renamed there it changes nothing, so FILENAME equals the name on disk.
						 fileName = doc.getFileName().replace("\\", "$FS$").replace("/", "$BS$").replace(":", "$CL$").replace("*", "$AS$").replace("?", "$QM$").replace("\"", "$DC$").replace(">", "$GT$").replace("<", "$LT$").replace("|", "$PP$");
						fileName = fileName.replace(",", "_")
								.replace("(", "_")
								.replace(")", "_")
								.replace("-", "_")
								.replace(" ", "_");
					}
					// The path needs the registered date; a document without one gets no path.
					if(fileName != null && doc.getRegistered() != null && doc.getRegistered().length() >= 10) {
						// For registered "2021-03-15 10:22:01" and file name Plan__rev_1__7.pdf
						// the path is 2021-03-15/Plan__rev_1__7.pdf, which is where the copy step
						// put the file under archivefiles.
						path = doc.getRegistered().substring(0, 10).trim() + "/" + fileName;
					}
					Boolean check1 = false;
					Boolean check2 = false;
					check1 = doc.isCheck1();
					check2 = doc.isCheck2();
					SchemaListOfValues schemaListOfValuesObj =  null;

					String docStatus = null;

					// statusId must be numeric. The row whose project seqno equals this project's
					// seqno and whose id equals the statusId gives the text stored in
					// DOCUMENTSTATUS. With no match, the column is NULL.
					if(doc.getStatusId() != null){
						// A document whose job has no project details gets no status.
						schemaListOfValuesObj = this.schemaListOfValuesList
								.stream().filter(schemaVal -> projectData != null && (schemaVal.getProjectSeqNo().equalsIgnoreCase(String.valueOf(projectData.getSeqno()))))
								.filter(schemaValObj -> (schemaValObj.getId() != null))
								.filter(schemaVal -> schemaVal.getId().longValue() == Long.parseLong(doc.getStatusId()))
								.findFirst().orElse(null);

						if(schemaListOfValuesObj != null && schemaListOfValuesObj.getValue()!= null){
							docStatus = schemaListOfValuesObj.getValue();
						}
					}
					String reviewSource = doc.getReviewSource();

					String reviewStatus = null;
					// Review status is resolved the same way as the document status, by numeric id
					// within this project's list of values.
					if(doc.getReviewStatus() != null){
						schemaListOfValuesObj = this.schemaListOfValuesList
								.stream()
								.filter(schemaVal -> projectData != null && (schemaVal.getProjectSeqNo().equalsIgnoreCase(String.valueOf(projectData.getSeqno())))).filter(schemaValObj -> (schemaValObj.getId() != null))
								.filter(schemaVal -> schemaVal.getId().longValue() == Long.parseLong(doc.getReviewStatus()))
								.findFirst()
								.orElse(null);

						if(schemaListOfValuesObj != null && schemaListOfValuesObj.getValue() != null){
							reviewStatus = schemaListOfValuesObj.getValue();
						}
					}
					try{
						// Boolean fields are concatenated as true or false. FILEISDOWNLOADED and
						// FILESAREDOWNLOADED are always TRUE, and the markup path, markup
						// downloaded flag and milestone date are always NULL. Text fields use
						// getStringValue inside quotes (empty for missing), while the others use
						// getLiteralValue or getDateValue, which give NULL for missing values.
						sql = "INSERT INTO ARCHIVE.DOCUMENT (APPROVED,ASBUILTREQUIRED,ATTRIBUTE1TYPENAMES," +
								"\u00a0ATTRIBUTE2TYPENAMES,ATTRIBUTE3TYPENAMES,ATTRIBUTE4TYPENAMES,AUTHOR, AUTHORISEDBY,CATEGORY," +
								"CHECK1,CHECK2,COMMENTS,COMMENTS2,CONFIDENTIAL, CONTRACTDELIVERABLE,CONTRACTORDOCUMENTNUMBER," +
								"CONTRACTORREVISION,CURRENT, DATE1,DATE2,DATEAPPROVED,DATECREATED,DATEFORREVIEW,DATEMODIFIED, DATEREVIEWED," +
								"DISCIPLINE,DOCUMENT_ID,DOCUMENTNUMBER,DOCUMENTSTATUS,DOCUMENTTYPE," +
								"\u00a0FILEISDOWNLOADED,FILESIZE,FILETYPE,FILENAME,FILESAREDOWNLOADED," +
								"LOCALDOCUMENTFILEPATH,LOCALMARKUPFILEPATH, MARKUPFILEISDOWNLOADED," +
								"MARKUPLASTMODIFIEDDATE,MILESTONEDATE,NUMBEROFMARKUPS,PERCENTCOMPLETE,PLANNEDSUBMISSIONDATE," +
								"\u00a0PRINTSIZE,PROJECTFIELD1,PROJECTFIELD2,PROJECTFIELD3,REFERENCE,REVIEWSOURCE," +
								" REVIEWSTATUS,REVISION,REVISIONDATE,SCALE,SELECTLIST1,SELECTLIST10,SELECTLIST2," +
								" SELECTLIST3,SELECTLIST4,SELECTLIST5,SELECTLIST6,SELECTLIST7,SELECTLIST8," +
								" SELECTLIST9,TAGNUMBER,TITLE,TOCLIENTDATE,TRACKINGID,VDRCODE," +
								" VENDORDOCUMENTNUMBER,VENDORREVISION,VERSIONNUMBER) VALUES (" +
								"'" + getStringValue(doc.getApproved()) + "'," + doc.isAsBuiltRequired() + ",'" + getStringValue(doc.getAttribute1()) + "','" + getStringValue(doc.getAttribute2()) + "',"
								+ "'" + getStringValue(doc.getAttribute3()) + "','" + getStringValue(doc.getAttribute4()) + "',"
								+ "'" + getStringValue(doc.getAuthor()) + "','" + getStringValue(doc.getAuthorisedBy()) + "',"
								+ "'" + getStringValue(doc.getCategory()) + "'," + check1 + "," + check2 + ","
								+ "'" + getStringValue(doc.getComments()) + "','" + getStringValue(doc.getComments2()) + "'," + doc.isConfidential() + ","
								+ doc.isContractDeliverable() + ",'" + getStringValue(doc.getContractorDocumentNumber()) + "','" + getStringValue(doc.getContractorRev()) + "',"
								+ doc.isCurrent() + "," + getDateValue(doc.getDate1()) + "," + getDateValue(doc.getDate2()) + ","
								+ getDateValue(doc.getApprovedDate()) + "," + getDateValue(doc.getCreatedDate()) + "," + getDateValue(doc.getForReview()) + ","
								+ getDateValue(doc.getModifiedDate()) + "," + getDateValue(doc.getReviewed()) + ",'" + getStringValue(doc.getDiscipline()) + "',"
								+ "'" + getStringValue(doc.getDocId()) + "'," + "'" + getStringValue(doc.getDocNo()) + "',"
								+ getLiteralValue(docStatus) + ",'" + getStringValue(doc.getDocType()) + "',"
								+ "TRUE," + getLiteralValue(doc.getFileSize()) + "," + getLiteralValue(doc.getFileType()) + ",'" + getStringValue(fileName) + "',"
								+ "TRUE,'" + getStringValue(path) + "',"
								+ "null,null," + getDateValue(doc.getMarkupLastModifiedDate()) + ","
								+ "null," + doc.getNumberOfMarkups() + ","
								+ getLiteralValue(doc.getPercentComplete()) + "," + getDateValue(doc.getPlannedSubmissionDate())  + "," + getLiteralValue(doc.getPrintSize()) + ","
								+ "'" + getStringValue(doc.getProjectField1()) + "','" + getStringValue(doc.getProjectField2()) + "',"
								+ "'" + getStringValue(doc.getProjectField3()) + "',"
								+ "'" + getStringValue(doc.getReference()) + "'," + getLiteralValue(reviewSource) + ","
								+ getLiteralValue(reviewStatus) + ","
								+ "'" + getStringValue(doc.getRevision()) + "'," + getDateValue(doc.getRevisionDate()) + ",'" + getStringValue(doc.getScale()) + "',"
								+ "'" + getStringValue(doc.getSelectList1()) + "',"
								+ "'" + getStringValue(doc.getSelectList10()) + "',"
								+ "'" +getStringValue(doc.getSelectList2()) + "',"
								+ "'" + getStringValue(doc.getSelectList3()) + "',"
								+ "'" + getStringValue(doc.getSelectList4()) + "',"
								+ "'" + getStringValue(doc.getSelectList5()) + "',"
								+ getLiteralValue(doc.getSelectList6()) + ","
								+ "'" + getStringValue(doc.getSelectList7()) + "',"
								+ "'" + getStringValue(doc.getSelectList8()) + "',"
								+ getLiteralValue(doc.getSelectList9()) + ","
								+ "'" + getStringValue(doc.getTagNumber()) + "',"
								+ "'" + getStringValue(doc.getTitle()) + "',"
								+ "" + getDateValue(doc.getToClientDate())  + ","
								+ "'" + doc.getTrackingId() + "',"
								+ "'" + getStringValue(doc.getVdrCode()) + "',"
								+ "'" + getStringValue(doc.getVendorDocumentNumber()) + "',"
								+ getLiteralValue(doc.getVendorRev()) + ","
								+ doc.getVersionNumber() + ")";
						// The generated key becomes the document's archive id.
						// insertDataToDocumentAttachment uses it as DOCUMENT_ID, and the contract
						// number row below points at it.
						stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
						String id ="";
						rs = stmt.getGeneratedKeys();
						if (rs.next()) {
							id=rs.getString(1);
						}
						doc.setId(Long.parseLong(id));
						// A contract number goes into its own table, keyed by the new document id.
						if(doc.getContractNumber() != null){
							sql = "INSERT INTO ARCHIVE.DOCUMENT_CONTRACT_NUMBER " +
									"(DOCUMENT_ID,CONTRACTNUMBER) VALUES " +
									"(" + id +","+getLiteralValue(doc.getContractNumber())+")";
							stmt.execute(sql);
						}
					}
					catch (Exception e) {
						errorFound= true;
						logMyMessage("Error(Line 1986): " + sql,"ERROR");
						logMyMessage("Error while inserting: " + e.getMessage(),"ERROR");
						e.printStackTrace();
					}
				}else{
					continue;
				}
			} catch (SQLException e) {
				errorFound= true;
				logMyMessage("Error while inserting Document table(Line 1967): " + e.getMessage(), "ERROR");
				e.printStackTrace();
			}
		}
		// The closing success message is logged only when no error has been flagged, during this
		// document pass or earlier in the job's archive writes.
		if(!errorFound){
			logMyMessage("Succesfully completed migration of Document table", "INFO");
		}
	}

 private PreparedStatement prepare(Statement stmt, int autoGeneratedKeys, String sql, Object... params)
   throws SQLException {
  PreparedStatement ps = stmt.getConnection().prepareStatement(sql, autoGeneratedKeys);
  for (int i = 0; i < params.length; i++) {
   ps.setObject(i + 1, params[i]);
  }
  return ps;
 }

 /**
  * Notes are read first, on stmt, because running the mail query on stmt afterwards would close
  * the notes result set. mails is cleared so the job's list holds only this job's mails.
  */
 private void fetchDataFromMailMetadataTable(Statement stmt, Statement stmt1, String jobId) {
  try {
   List<Note> notes = fetchDataFromNoteTable(stmt, jobId);
   ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.mail_metadata_" + jobId);
   mails.clear();
   int count = 0;
   while (rs.next()) {
    // Progress is logged before the 1st, 51st, 101st and later rows, because count starts at 0.
    if (count % 50 == 0)
     logMyMessage("Fetched " + count + " " + "Mail data. Please wait for fetching the data.", "INFO");
    count++;
    Mail m = new Mail();
    m.setJobId(Long.parseLong(jobId));
    m.setSeqNo(getLongValueForColumn("SEQNO", rs));
    m.setMailId(getLongValueForColumn("ID", rs));
    m.setAttribute(getStringValueForColumn("attribute", rs));
    m.setSecondaryAttri(getStringValueForColumn("secondattribute", rs));
    m.setThirdAttribute(getStringValueForColumn("thirdattribute", rs));
    m.setFourthAttribute(getStringValueForColumn("fourthattribute", rs));
    m.setAttachedDocumentCount(getStringValueForColumn("attachedDocumentCount", rs));
    m.setAttachmentExists(getStringValueForColumn("ATTACHMENT_EXISTS", rs));
    m.setMailNo(getStringValueForColumn("docno", rs));
    m.setClosedoutDate(getStringValueForColumn("closedoutdate", rs));
    m.setCloseoutDetails(getStringValueForColumn("closedoutdetails", rs));
    m.setConfidential(getBooleanValueForColumn("confidential", rs));

    // The mail body is stored HTML-escaped in the source; unescape it.
    String escapedString = getStringValueForColumn("corrdata", rs);
    String unEscapedHTML = StringEscapeUtils.unescapeHtml4(escapedString);
    m.setCorrData(unEscapedHTML);

    m.setCorrTypeId(getStringValueForColumn("corrtypeid", rs));
    // An EML_GENERATED of none or no, in any case, is stored as "0". Any other value, including
    // null, is kept as read.
    if ("none".equalsIgnoreCase(getStringValueForColumn("EML_GENERATED", rs))
      || "no".equalsIgnoreCase(getStringValueForColumn("EML_GENERATED", rs)))
     m.setEmlGenerated("0");
    else
     m.setEmlGenerated(getStringValueForColumn("EML_GENERATED", rs));
    m.setEmlPath(getStringValueForColumn("EML_PATH", rs));
    m.setFromTradingName(getStringValueForColumn("fromtradingname", rs));
    m.setFromUserFullName(getStringValueForColumn("fromuserfullname", rs));
    m.setHasAttachments(getBooleanValueForColumn("hasAttachments", rs));
    m.setInRefToMailNo(getStringValueForColumn("inreftomailno", rs));
    m.setLastModifiedDate(getStringValueForColumn("LAST_MODIFIED_DATE", rs));
    m.setLogoPath(getStringValueForColumn("LOGOPATH", rs));
    m.setMailBox(getStringValueForColumn("MAILBOX", rs));
    m.setMailReceipents(getStringValueForColumn("mailRecipients", rs));
    m.setMarkForDeletion(getBooleanValueForColumn("MARKED_FOR_DELETION", rs));
    m.setRbFlag(getBooleanValueForColumn("RBFLAG", rs));
    // secondaryattribute is read only where secondattribute is empty, so it does not overwrite
    // the second attribute read above.
    if (m.getSecondaryAttri() == null)
     m.setSecondaryAttri(getStringValueForColumn("secondaryattribute", rs));
    m.setTotalAttachmentSize(getStringValueForColumn("totalAttachmentsSize", rs));
    m.setToTradingName(getStringValueForColumn("totradingname", rs));
    m.setToUserFullName(getStringValueForColumn("touserfullname", rs));
    m.setPdfGenerated(getStringValueForColumn("PDF_GENERATED", rs));
    m.setPdfPath(getStringValueForColumn("PDF_PATH", rs));
    m.setReasonforissueid(getStringValueForColumn("reasonforissueid", rs));
    m.setResponsedate(getStringValueForColumn("responsedate", rs));
    m.setSubject(getStringValueForColumn("subject", rs));
    m.setSentDate(getStringValueForColumn("sentdate", rs));
    m.setToStatusId(getStringValueForColumn("tostatusid", rs));
    m.setThreadId(getStringValueForColumn("THREADID", rs));
    m.setJobId(Long.parseLong(jobId));
    m.setResponseReqdMessage(getStringValueForColumn("RESPONSEREQUIREDMESSAGE", rs));
    m.setInRefToMailId(getLongValueForColumn("INREFTOMAILID", rs));

    // Notes carry the local mail SEQNO, read from META_TABLE_SEQNO. Each mail receives the notes
    // whose number equals its own SEQNO.
    List<Note> noteListForMail = notes.stream().filter(note -> note.getMailId() == m.getSeqNo())
      .collect(Collectors.toList());
    m.setNotes(noteListForMail);
    // Swaps the sender's full name for the USER_ID of the first mail_user row with that name. It
    // uses stmt1 because the mail result set on stmt is still open. If no row matches, the name is
    // kept.
    try (PreparedStatement userStmt = prepare(stmt1, Statement.NO_GENERATED_KEYS,
      "SELECT * FROM localcopy.mail_user_" + jobId + " where NAME=?", getStringValue(m.getFromUserFullName()))) {
     ResultSet rs1 = userStmt.executeQuery();
     if (rs1.next()) {
      String userId = rs1.getString("USER_ID");
      m.setFromUserFullName(userId);
     }
    }
    mails.add(m);
   }

  } catch (SQLException e) {
   errorFound = true;
   logMyMessage("Error while fetching Mail table: " + e.getMessage(), "ERROR");
   e.printStackTrace();
  }

 }

 /**
  * Inserts the current job's mails and their notes, thread, attribute and registration links. It
  * then replaces each child record's local mail reference with the mail's new archive id. One
  * MAIL_REGISTRATION_DETAILS row is created per call, and every mail inserted by the call refers
  * to it.
  */
 private void insertDataToMailMetadata(Statement stmt) {
  try {
   String sql = "INSERT INTO ARCHIVE.MAIL_REGISTRATION_DETAILS (REGISTERED,USERFULLNAME,USERID) VALUES (FALSE,null,null);";

   stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
   ResultSet rs = stmt.getGeneratedKeys();

   String mailRegistrationId = "";
   if (rs.next()) {
    mailRegistrationId = rs.getString(1);
   }
   int count = 1;
   // Children already re-pointed to a new mail id are not matched again by a later mail whose
   // sequence number equals that id.
   Set<Object> repointed = Collections.newSetFromMap(new IdentityHashMap<>());
   for (Mail mail : mails) {
    if (count % 50 == 0)
     logMyMessage("Migrated " + count + " of " + mails.size() + " " + "Mail data", "INFO");
    count++;
    // Mails already in the archive, matched by MAIL_ID, are skipped completely. Their children
    // keep the local sequence numbers, and the later child inserts do not match them to a mail.
    sql = "SELECT * FROM ARCHIVE.MAIL Where MAIL_ID='" + mail.getMailId() + "';";
    rs = stmt.executeQuery(sql);
    String mailTableId = "";
    while (rs.next()) {
     mailTableId = rs.getString("ID");
    }
    if (!mailTableId.equalsIgnoreCase("")) {
     continue;
    }
    ProjectData projectDetailObj = projectDetails.stream().filter(x -> x.getJobId() == mail.getJobId())
      .findFirst().orElse(null);
    // A missing PDF_GENERATED flag is stored as "0".
    if (mail.getPdfGenerated() == null) {
     mail.setPdfGenerated("0");
    }

    long projectId = projectDetailObj.getProjectID();
    String projectName = projectDetailObj.getProjectName();
    String country = projectDetailObj.getCountry();
    String city = projectDetailObj.getCity();
    String postalCode = projectDetailObj.getPostcode();

    // Links the mail to the project details row with the same name, city, country and postcode. If
    // several rows match, the last one is taken, and if none match the id stays empty.
    String mailProjectDetailsId = "";
    try (PreparedStatement projectStmt = prepare(stmt, Statement.NO_GENERATED_KEYS,
      // IS matches a missing value with the NULL stored for it.
      "SELECT * FROM ARCHIVE.MAIL_PROJECT_DETAILS where NAME IS ? AND CITY IS ? AND COUNTRY IS ? AND POSTCODE IS ?",
      projectName, city, country, postalCode)) {
     rs = projectStmt.executeQuery();
     while (rs.next()) {
      mailProjectDetailsId = rs.getString("ID");
     }
    }

    String mailfromUserId = null;
    // The sender's user id, or the sender's name when mail_user has no row for it, which then
    // matches no user.
    sql = "SELECT * FROM ARCHIVE.MAIL_USER_INFO Where CAST(USERID AS VARCHAR)=?";

    try (PreparedStatement userStmt = prepare(stmt, Statement.NO_GENERATED_KEYS, sql,
      mail.getFromUserFullName())) {
     rs = userStmt.executeQuery();
     while (rs.next()) {
      mailfromUserId = rs.getString("ID");
     }
    }
    // The sent date is spliced into the SQL text as a quoted literal, or the word null, instead of
    // being bound as a parameter.
    String sentDate = null;
    if (mail.getSentDate() != null) {
     sentDate = getDateValue(mail.getSentDate());
    }
    // MAILBOX decides the inbox and sent flags: null or "both" sets both, "inbox" sets only the
    // inbox flag, "sentbox" sets only the sent flag, and any other value sets neither.
    Boolean isInboxMail = false;
    Boolean isSentMail = false;
    if (mail.getMailBox() == null) {
     isInboxMail = true;
     isSentMail = true;
    }
    if (mail.getMailBox() != null) {
     if (mail.getMailBox().equalsIgnoreCase("inbox")) {
      isInboxMail = true;
     }
     if (mail.getMailBox().equalsIgnoreCase("sentbox")) {
      isSentMail = true;
     }
     if (mail.getMailBox().equalsIgnoreCase("both")) {
      isInboxMail = true;
      isSentMail = true;
     }
    }
    String mailData = null;
    if (mail.getCorrData() != null) {
     mailData = mail.getCorrData();

    }
    // The four column names act as markers for "no value". A mail attribute that is still the
    // marker gets no rows in the matching attribute table, while a value such as "A,B" gives one
    // row for A and one for B.
    String attribute = "PRIMARY_ATTRIBUTE";
    String secondAttribute = "SECONDARY_ATTRIBUTE";
    String thirdAttribute = "THIRD_ATTRIBUTE";
    String fourthAttribute = "FOURTH_ATTRIBUTE";
    if (mail.getAttribute() != null) {
     attribute = mail.getAttribute();
    }
    if (mail.getSecondaryAttri() != null) {
     secondAttribute = mail.getSecondaryAttri();

    }
    if (mail.getThirdAttribute() != null) {
     thirdAttribute = mail.getThirdAttribute();
    }
    if (mail.getFourthAttribute() != null) {
     fourthAttribute = mail.getFourthAttribute();
    }

    ProjectData projectData = projectDetails.stream().filter(proj -> proj.getJobId() == mail.getJobId())
      .findFirst().orElse(null);

    SchemaListOfValues schemaListOfValuesObj = null;
    // A correspondence type or reason for issue that cannot be resolved is stored as an empty
    // string, while an unresolved status is stored as NULL.
    String correspondenceTypeValue = "";
    String reasonForIssueValue = "";
    if (mail.getCorrTypeId() != null) {
     schemaListOfValuesObj = schemaListOfValuesList.stream()
       .filter(schemaVal -> schemaVal.getProjectSeqNo()
         .equalsIgnoreCase(String.valueOf(projectData.getSeqno())))
       .filter(schemaValObj -> schemaValObj.getId() != null)
       .filter(schemaVal -> schemaVal.getId().longValue() == Long.parseLong(mail.getCorrTypeId())).findFirst()
       .orElse(null);
     if (schemaListOfValuesObj != null) {
      correspondenceTypeValue = schemaListOfValuesObj.getValue();
     }
    }
    if (mail.getReasonforissueid() != null) {
     schemaListOfValuesObj = schemaListOfValuesList.stream()
       .filter(schemaVal -> schemaVal.getProjectSeqNo()
         .equalsIgnoreCase(String.valueOf(projectData.getSeqno())))
       .filter(schemaValObj -> schemaValObj.getId() != null).filter(
         schemaVal -> schemaVal.getId().longValue() == Long.parseLong(mail.getReasonforissueid()))
       .findFirst().orElse(null);
     if (schemaListOfValuesObj != null) {
      reasonForIssueValue = schemaListOfValuesObj.getValue();
     }
    }

    String statusValue = null;
    if (mail.getToStatusId() != null) {
     schemaListOfValuesObj = schemaListOfValuesList.stream()
       .filter(schemaVal -> schemaVal.getProjectSeqNo()
         .equalsIgnoreCase(String.valueOf(projectData.getSeqno())))
       .filter(schemaValObj -> schemaValObj.getId() != null)
       .filter(schemaVal -> schemaVal.getId().longValue() == Long.parseLong(mail.getToStatusId())).findFirst()
       .orElse(null);
     if (schemaListOfValuesObj != null) {
      statusValue = schemaListOfValuesObj.getValue();
     }
    }

    // The 25 placeholders are bound in column order by prepare. FAXLOG, FILESAREDOWNLOADED,
    // FOOTER, INDRAFTBOX and RICHMAILTEXT get fixed values, and SENTDATE is spliced in as a
    // literal, so those columns take no parameter. ATTRIBUTE1TYPE to ATTRIBUTE4TYPE always hold
    // the marker names, and the actual values go into the attribute tables.
    sql = "INSERT INTO ARCHIVE.MAIL (" + "\u00a0ACTIONNOTE,APPROVALSTATUS,ATTRIBUTE1TYPE,ATTRIBUTE2TYPE,"
      + "\u00a0ATTRIBUTE3TYPE,ATTRIBUTE4TYPE,CONFIDENTIALFLAG,CORRESPONDENCETYPE,EMLFILEPATH,EMLGENERATED,"
      + "\u00a0FAX,FAXLOG,FILESAREDOWNLOADED,FOOTER,FROM_USER_ID,INDRAFTBOX,ININBOX," + "\u00a0INREFTOMAILID,INSENTBOX,MAIL_DATA,MAIL_ID,MAIL_PROJECT_DETAILS_ID,"
      + "\u00a0MAIL_REGISTRATION_DETAILS_ID,MAILNO,PDFFILEPATH,PDFGENERATED,PROJECTID,"
      + "\u00a0REASONFORISSUE,RESPONSEREQUIREDDATE,RESPONSEREQUIREDMESSAGE,RICHMAILTEXT,"
      + "\u00a0SENTDATE,STATUS,SUBJECT,THREADID) VALUES (?,?,"
      + "'PRIMARY_ATTRIBUTE','SECONDARY_ATTRIBUTE','THIRD_ATTRIBUTE','FOURTH_ATTRIBUTE',"
      + "?,?,?,?,?,false,true,'',?,false,?,?,?,?,?,?,?,?,?,?,?,?,?,?,null," + sentDate + ",?,?,?)";
    // The subject is stored trimmed of leading and trailing whitespace.
    String subject = mail.getSubject() != null ? mail.getSubject().trim() : null;

    String id = "";
    try (PreparedStatement mailStmt = prepare(stmt, Statement.RETURN_GENERATED_KEYS, sql,
      // Missing values, and 0 for a mail that is not a reply, are stored as NULL.
      mail.getActionNote(), mail.getApprovalStatus(), mail.isConfidential(),
      correspondenceTypeValue, mail.getEmlPath(), mail.getEmlGenerated(),
      mail.getFax(), mailfromUserId, isInboxMail, mail.getInRefToMailId() != 0 ? String.valueOf(mail.getInRefToMailId()) : null, isSentMail,
      mailData, String.valueOf(mail.getMailId()), mailProjectDetailsId, mailRegistrationId,
      mail.getMailNo(), mail.getPdfPath(), mail.getPdfGenerated(), projectId,
      reasonForIssueValue, mail.getResponsedate(), mail.getResponseReqdMessage(),
      statusValue, subject, mail.getThreadId())) {
     mailStmt.executeUpdate();
     // The generated key becomes the mail's migratedId. insertDataToDocumentAttachment matches
     // attachments against this id after they have been re-pointed below.
     rs = mailStmt.getGeneratedKeys();
     if (rs.next()) {
      id = rs.getString(1);
      mail.setMigratedId(Long.parseLong(id));
     }
    } catch (Exception e) {
     errorFound = true;
     logMyMessage(e.getMessage(), "ERROR");
     e.printStackTrace();
    }

    // Looks up the MAIL_THREAD row for the mail's thread id and inserts one further down if none
    // exists, so the archive holds one row per distinct thread id.
    sql = "SELECT * FROM ARCHIVE.MAIL_THREAD Where THREADID=?";
    String threadId = null;
    try (PreparedStatement threadStmt = prepare(stmt, Statement.NO_GENERATED_KEYS, sql, mail.getThreadId())) {
     ResultSet resultSet = threadStmt.executeQuery();
     while (resultSet.next()) {
      threadId = resultSet.getString("ID");
     }
    }
    // A mail that was not inserted has no id for its notes to point at.
    for (Note note : id.isEmpty() ? new ArrayList<Note>() : mail.getNotes()) {
     sql = "INSERT INTO ARCHIVE.NOTE (" + "\u00a0FROMUSERID,NOTE_CONTENT,TIMECREATED,MAIL_ID) VALUES (?,?,?,?)";
     // Notes get the new archive mail id, both in the object and in the inserted row.
     note.setMailId(Long.parseLong(id));
     try (PreparedStatement noteStmt = prepare(stmt, Statement.NO_GENERATED_KEYS, sql, note.getFromUserId(),
       String.valueOf(note.getNotesContent()), String.valueOf(note.getTimeCreated()), id)) {
      noteStmt.execute();
     }
    }
    if (threadId == null) {
     sql = "INSERT INTO ARCHIVE.MAIL_THREAD (" + "\u00a0THREADID) VALUES (?)";
     try (PreparedStatement threadStmt = prepare(stmt, Statement.NO_GENERATED_KEYS, sql, mail.getThreadId())) {
      threadStmt.execute();
     }
    }

    if (!attribute.equalsIgnoreCase("PRIMARY_ATTRIBUTE")) {
     // Each comma-separated value becomes a row linked to the new mail id. A failing value is only
     // printed, does not set errorFound, and does not stop the other values.
     String[] attributeArray = attribute.split(",");
     for (int index = 0; index < attributeArray.length; index++) {
      sql = "INSERT INTO ARCHIVE.MAIL_ATTRIBUTE1TYPENAMES (MAIL_ID,ATTRIBUTE1TYPENAMES ) VALUES(?,?)";
      try (PreparedStatement attrStmt = prepare(stmt, Statement.RETURN_GENERATED_KEYS, sql, id,
        attributeArray[index])) {
       attrStmt.executeUpdate();
       rs = attrStmt.getGeneratedKeys();
      } catch (Exception e) {
       e.printStackTrace();
      }
     }
    }
    // Each attribute set is inserted on its own.
    if (!secondAttribute.equalsIgnoreCase("SECONDARY_ATTRIBUTE")) {
     String[] attributeArray = secondAttribute.split(",");
     for (int index = 0; index < attributeArray.length; index++) {
      sql = "INSERT INTO ARCHIVE.MAIL_ATTRIBUTE2TYPENAMES (MAIL_ID,ATTRIBUTE2TYPENAMES ) VALUES(?,?)";
      try (PreparedStatement attrStmt = prepare(stmt, Statement.RETURN_GENERATED_KEYS, sql, id,
        attributeArray[index])) {
       attrStmt.executeUpdate();
       rs = attrStmt.getGeneratedKeys();
      } catch (Exception e) {
       e.printStackTrace();
      }
     }
    }
    if (!thirdAttribute.equalsIgnoreCase("THIRD_ATTRIBUTE")) {
     String[] attributeArray = thirdAttribute.split(",");
     for (int index = 0; index < attributeArray.length; index++) {
      sql = "INSERT INTO ARCHIVE.MAIL_ATTRIBUTE3TYPENAMES (MAIL_ID,ATTRIBUTE3TYPENAMES ) VALUES(?,?)";
      try (PreparedStatement attrStmt = prepare(stmt, Statement.RETURN_GENERATED_KEYS, sql, id,
        attributeArray[index])) {
       attrStmt.executeUpdate();
       rs = attrStmt.getGeneratedKeys();
      } catch (Exception e) {
       e.printStackTrace();
      }
     }
    }
    if (!fourthAttribute.equalsIgnoreCase("FOURTH_ATTRIBUTE")) {
     String[] attributeArray = fourthAttribute.split(",");
     for (int index = 0; index < attributeArray.length; index++) {
      sql = "INSERT INTO ARCHIVE.MAIL_ATTRIBUTE4TYPENAMES (MAIL_ID,ATTRIBUTE4TYPENAMES ) VALUES(?,?)";
      try (PreparedStatement attrStmt = prepare(stmt, Statement.RETURN_GENERATED_KEYS, sql, id,
        attributeArray[index])) {
       attrStmt.executeUpdate();
       rs = attrStmt.getGeneratedKeys();
      } catch (Exception e) {
       e.printStackTrace();
      }
     }
    }
    // An empty id becomes "0", which the re-pointing loops below treat as "no new id".
    if (id == "") {
     id = "0";
    }
    // Field values are matched by the mail's stable MAIL_ID, not by SEQNO, and take the new
    // archive mail id as their mail reference.
    for (FieldsMetadata fieldsMetadata : fieldsMetadataList) {
     if (fieldsMetadata.getMailId() == mail.getMailId() && !id.equalsIgnoreCase("0")) {
      fieldsMetadata.setMailSeqNo(Long.parseLong(id));
     }
    }

    // For example, mail SEQNO 7 gets new id 3, so its attachment moves from 7 to 3. A later mail
    // with SEQNO 3 and new id 9 would otherwise move that attachment again, and the identity set
    // lets each attachment be re-pointed once.
    for (MailAttachment mailAttach : mailAttachments) {
     if (mailAttach.getMetadataTableSeqno() == mail.getSeqNo() && !id.equalsIgnoreCase("0") && repointed.add(mailAttach)) {
      mailAttach.setMetadataTableSeqno(Long.parseLong(id));
     }
    }
    for (DocumentAttachment docAttachment : documentAttachments) {
     if (docAttachment.getMetadataTableSeqno() == mail.getSeqNo() && !id.equalsIgnoreCase("0") && repointed.add(docAttachment)) {
      docAttachment.setMetadataTableSeqno(Long.parseLong(id));
     }
    }
    for (MailUser mailUser : mailUsers) {

     if (mailUser.getMailSeqno() == mail.getSeqNo() && !id.equalsIgnoreCase("0") && repointed.add(mailUser)) {
      mailUser.setMailSeqno(Long.parseLong(id));
     }
    }
    // Threads are matched on MAIL_ID, which is never rewritten, so they need no guard against a
    // second match.
    for (MailThread mailThread : mailThreads) {

     if (mailThread.getMailId() == mail.getMailId() && !id.equalsIgnoreCase("0")) {
      mailThread.setMail(Long.parseLong(id));
     }
    }

   }
   logMyMessage("Succesfully migrated Mail table", "INFO");
  } catch (SQLException e) {
   errorFound = true;
   logMyMessage("Error while inserting Mail table: " + e.getMessage(), "ERROR");
   e.printStackTrace();
  }
 }

	/**
	 * Reads the per-job notes table and returns the notes as a new list. Any failure, such as a
	 * missing table, is printed and gives an empty or partial list, so mails then have no notes.
	 */
	private List<Note> fetchDataFromNoteTable(Statement stmt, String jobId) {
		ResultSet rs;
		List<Note> notes = new ArrayList<>();
		try {
			rs = stmt.executeQuery("SELECT * FROM localcopy.mail_notes_" + jobId);
			while (rs.next()) {
				Note note = new Note();
				note.setFromUserId(getStringValueForColumn("FROM_USER_ID", rs));
				note.setMailId(getLongValueForColumn("META_TABLE_SEQNO", rs));
				note.setNotesContent(getStringValueForColumn("CONTENT", rs));
				note.setTimeCreated(getStringValueForColumn("TIME_CREATED", rs));
				notes.add(note);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notes;
	}

	/**
	 * Reads the per-job mail attachment rows. Each row describes an attached mail and keeps its
	 * parent's local SEQNO in META_TABLE_SEQNO.
	 */
	private void fetchDataFromMailAttachmentTable(Statement stmt, String jobId) {
		ResultSet rs;
		try {
			rs = stmt.executeQuery("SELECT * FROM localcopy.mail_mail_attachment_" + jobId);
			int count = 1;
			while (rs.next()) {
				if (count % 50 == 0) {
					logMyMessage("Fetched " + count + " Mail Attachment Data. Please wait for fetching the data.",
							"INFO");
				}
				count++;
				MailAttachment m = new MailAttachment();
				m.setFromName(getStringValueForColumn("FROM_NAME", rs));
				m.setFromOrg(getStringValueForColumn("FROM_ORG", rs));
				m.setMailId(getLongValueForColumn("MAIL_ID", rs));
				m.setMailNo(getStringValueForColumn("MAIL_NO", rs));
				m.setMetadataTableSeqno(getLongValueForColumn("META_TABLE_SEQNO", rs));
				m.setSentDate(getStringValueForColumn("SENT_DATE", rs));
				m.setSeqno(getLongValueForColumn("SEQNO", rs));
				m.setSubject(getStringValueForColumn("SUBJECT", rs));
				mailAttachments.add(m);
			}
		} catch (SQLException e) {
			logMyMessage("Error while fetching Mail Attachment table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

	/**
	 * Writes one MAIL_ATTACHMENT row per attached mail. MAILID is the attached mail's id and
	 * ATTACHED_MAIL_ID is that mail's archive row, or NULL when it is not in the archive.
	 * PARENT_MAIL_ID is the re-pointed seqno, which is the parent's new id. Sender name and
	 * organisation are stored as dictionary ids.
	 */
	private void insertDataToMailAttachment(Statement stmt) {
		String sql = "";
		try {
			int count = 1;
			for (MailAttachment mail : mailAttachments) {
				if (count % 50 == 0) {
					logMyMessage("Migrated " + count + " of " + mailAttachments.size()
							+ " Mail Attachment data. Please wait for fetching the data.", "INFO");
				}
				count++;
				String dictionaryIdForFromName = "";
				String dictionaryIdForFromOrg = "";
				dictionaryIdForFromName = getDictionaryId(mail.getFromName(), stmt);
				dictionaryIdForFromOrg = getDictionaryId(mail.getFromOrg(), stmt);
				// Runs after getDictionaryId, because both use stmt, and a query on it closes the
				// result set of the previous one.
				sql = "SELECT * FROM ARCHIVE.MAIL WHERE MAIL_ID=" + mail.getMailId();
				ResultSet rs = stmt.executeQuery(sql);
				String id = "";
				while (rs.next()) {
					id = rs.getString("ID");
				}
				sql = "INSERT INTO ARCHIVE.MAIL_ATTACHMENT (\u00a0CONFIDENTIAL,DOWNLOADED,MAILID,MAILNO,SENTDATE, SUBJECT,FROMNAME_DICT,FROMORG_DICT,ATTACHED_MAIL_ID,PARENT_MAIL_ID) VALUES "
						+ "(false,false," + mail.getMailId() + ",?,?," + "'" + getStringValue(mail.getSubject()) + "',"
						+ getIdValue(dictionaryIdForFromName) + "," + getIdValue(dictionaryIdForFromOrg) + "," + getIdValue(id) + ","
						+ mail.getMetadataTableSeqno() + ")";
				try (PreparedStatement insertStmt = stmt.getConnection().prepareStatement(sql)) {
					insertStmt.setString(1, mail.getMailNo());
					insertStmt.setString(2, mail.getSentDate());
					insertStmt.execute();
				}
			}
			logMyMessage("Successfuly migrated Mail Attachment table", "INFO");
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while migrating Mail Attachment table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

	/**
	 * Returns the DICTIONARY id for a text value and creates the entry if it is missing. The new
	 * id is the largest existing id plus one: with ids 1, 2 and 5 it is 6, and in an empty table
	 * it is 1. A null value gives null, which callers splice in as SQL NULL. Its queries run on
	 * the caller's Statement, closing any result set still open on it.
	 */
	private String getDictionaryId(String value, Statement stmt) {
		String dictionaryId = "";
		String sql = "";
		ResultSet rs;
		try {
			if (value != null) {
				// check if this value is already added in dictionary table
				sql = "SELECT * FROM ARCHIVE.DICTIONARY  Where VALUE='" + value.replaceAll("'", "''") + "';";
				rs = stmt.executeQuery(sql);
				while (rs.next()) {
					dictionaryId = rs.getString("ID");
				}

				if (dictionaryId == null || dictionaryId == "") {
					int lastRecordId = 0;
					// get last record id from Dictionary table
					sql = "SELECT * FROM ARCHIVE.DICTIONARY;";
					rs = stmt.executeQuery(sql);
					while (rs.next()) {
						if (lastRecordId < rs.getInt("ID")) {
							lastRecordId = rs.getInt("ID");
						}
					}
					// add new record in dictionary table
					sql = "INSERT INTO ARCHIVE.DICTIONARY (VALUE,ID) VALUES ('" + value.replaceAll("'", "''") + "',"
							+ (lastRecordId + 1) + ")";
					stmt.execute(sql);
					dictionaryId = String.valueOf(lastRecordId + 1);
				}

			} else {
				dictionaryId = null;
			}
			return dictionaryId;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the per-job mail document attachment rows. META_TABLE_SEQNO and SEQNO are read as int,
	 * so NULL becomes 0. A failure sets errorFound.
	 */
	private void fetchDataFromDocumentAttachmentTable(Statement stmt, String jobId) {
		ResultSet rs;
		try {
			int count = 1;
			rs = stmt.executeQuery("SELECT * FROM localcopy.mail_doc_attachment_" + jobId);
			while (rs.next()) {
				if (count % 50 == 0) {
					logMyMessage(
							"Fetched " + count + " Mail Doc-Attachment Data. Please wait for fetching the data.",
							"INFO");
				}
				count++;
				DocumentAttachment docAttachment = new DocumentAttachment();
				docAttachment.setAttachmentId(getLongValueForColumn("ATTACHMENT_ID", rs));
				docAttachment.setConfidential(getBooleanValueForColumn("CONFIDENTIAL", rs));
				docAttachment.setDocId(getStringValueForColumn("DOCUMENT_ID", rs));
				docAttachment.setDocNo(getStringValueForColumn("DOCUMENT_NO", rs));
				docAttachment.setDownloaded(getBooleanValueForColumn("DOWNLOADED", rs));
				docAttachment.setFileName(getStringValueForColumn("FILE_NAME", rs));
				docAttachment.setFileSize(getIntValueForColumn("FILE_SIZE", rs));
				docAttachment.setMetadataTableSeqno(getIntValueForColumn("META_TABLE_SEQNO", rs));
				docAttachment.setRevision(getStringValueForColumn("REVISION", rs));
				docAttachment.setRevisionDate(getStringValueForColumn("REVISION_DATE", rs));
				docAttachment.setSeqno(getIntValueForColumn("SEQNO", rs));
				docAttachment.setStatus(getStringValueForColumn("STATUS", rs));
				docAttachment.setTitle(getStringValueForColumn("TITLE", rs));
				documentAttachments.add(docAttachment);
			}
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while fetching Document Attachment table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Writes each document attachment whose re-pointed parent id equals a mail migrated in this
	 * run, and skips the others. An attachment without a document id becomes a
	 * LOCAL_FILE_ATTACHMENT with its file path. One with a document id becomes a
	 * REGISTERED_DOCUMENT_ATTACHMENT linked to that document's archive row.
	 */
	private void insertDataToDocumentAttachment(Statement stmt) {
		try {

			String sql = "";
			int count = 1;
			for (DocumentAttachment docAttachment : documentAttachments) {
				if (count % 50 == 0) {
					logMyMessage("Inserted " + count + " of " + documentAttachments.size()
							+ " Mail Doc-Attachment Data. Please wait...", "INFO");
				}
				count++;
				Mail mail = mails.stream().filter(mailObj -> mailObj.getMigratedId() == docAttachment.getMetadataTableSeqno())
						.findFirst().orElse(null);
				if (mail == null)
					continue;
				if (docAttachment.getDocId() == null) {
					// Manage from local files of attachments; one with no file name gets an empty one
					String fileName = (docAttachment.getFileName() != null ? docAttachment.getFileName() : "").replace("\\", "$FS$").replace("/", "$BS$")
							.replace(":", "$CL$").replace("*", "$AS$").replace("?", "$QM$").replace("\"", "$DC$")
							.replace(">", "$GT$").replace("<", "$LT$").replace("|", "$PP$").replace(",", "_")
							.replace("(", "_").replace(")", "_").replace("-", "_").replace(" ", "_");
					// Quotes are doubled after the file-name replacements, because the name is
					// placed inside a quoted SQL literal.
					fileName = fileName.replaceAll("'", "''");
					// For mail 5004, attachment 88 and file report_88.DOCX the path is
					// mails/5004/88/report_88.DOCX, matching the folder the copy step wrote to
					// under archivefiles.
					String path = "mails/" + mail.getMailId() + "/" + docAttachment.getAttachmentId() + "/" + fileName;
					sql = "INSERT INTO ARCHIVE.LOCAL_FILE_ATTACHMENT (\u00a0ATTACHMENTID,DOWNLOADED,FILENAME, FILESIZE,LOCALFILEPATH,MAIL_ID) VALUES "
							+ "(" + docAttachment.getAttachmentId() + "," + docAttachment.isDownloaded() + ","
							+ "'" + fileName + "'," + docAttachment.getFileSize() + "," + "'" + path + "',"
							+ docAttachment.getMetadataTableSeqno() + ")";
					executeInsertStatement(stmt, sql);

				} else if (docAttachment.getDocId() != null) {
					Document docObject = docs.stream().filter(doc -> (doc.getDocId()) != null)
							.filter(doc -> doc.getDocId().equals(docAttachment.getDocId())).findFirst().orElse(null);

					String fileName = "";
					// A registered attachment whose document was not fetched for this job is
					// skipped.
					if (docObject == null)
						continue;
					String title = "";
					if (docAttachment.getFileName() != null) {
						fileName = docAttachment.getFileName().replaceAll("'", "''");
						fileName = fileName.replace("\\", "$FS$").replace("/", "$BS$").replace(":", "$CL$")
								.replace("*", "$AS$").replace("?", "$QM$").replace("\"", "$DC$").replace(">", "$GT$")
								.replace("<", "$LT$").replace("|", "$PP$").replace(",", "_").replace("(", "_")
								.replace(")", "_").replace("-", "_").replace(" ", "_");
					}
					if (docAttachment.getTitle() != null) {
						title = docAttachment.getTitle().replaceAll("'", "''");
					}

					sql = "INSERT INTO ARCHIVE.REGISTERED_DOCUMENT_ATTACHMENT (\u00a0 ATTACHMENTID,CONFIDENTIAL, DOCUMENTID,DOCUMENTNO,DOWNLOADED,FILENAME,FILESIZE,REGISTEREDAS,REVISION, "
							+ "REVISIONDATE,STATUS,TITLE,DOCUMENT_ID,MAIL_ID) VALUES ('" + docAttachment.getAttachmentId()
							+ "'," + docAttachment.getConfidential() + "," + "'" + docAttachment.getDocId()
							+ "','" + getStringValue(docAttachment.getDocNo()) + "'," + docAttachment.isDownloaded()
							+ "," + "'" + fileName + "'," + docAttachment.getFileSize() + "," + "null," + "'"
							+ getStringValue(docAttachment.getRevision()) + "'," + getDateValue(docAttachment.getRevisionDate())
							+ ",'" + getStringValue(docAttachment.getStatus()) + "','" + title + "',"
							+ (docObject.getId()) + "," + docAttachment.getMetadataTableSeqno() + ")";
					executeInsertStatement(stmt, sql);

				}
			}
			logMyMessage(
					"Succesfully migrated data to Local file Attachment and Registered Document Attachment table",
					"INFO");
		} catch (Exception e) {
			errorFound = true;
			logMyMessage("Error while migrating data to Local file Attachment table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

	/**
	 * Reads the per-job mail_user rows. META_TABLE_SEQNO holds the local SEQNO of the user's mail.
	 */
	private void fetchDataFromMailUserTable(Statement stmt, String jobId) {
		ResultSet rs;
		try {
			int count = 1;
			rs = stmt.executeQuery("SELECT * FROM localcopy.mail_user_" + jobId);
			while (rs.next()) {
				if (count % 50 == 0) {
					logMyMessage("Fetched " + count + " Mail User Data. Please wait for fetching the data.", "INFO");
				}
				count++;
				MailUser mailUser = new MailUser();
				mailUser.setDistributionType(getStringValueForColumn("DISTRIBUTION_TYPE", rs));
				mailUser.setMailSeqno(getLongValueForColumn("META_TABLE_SEQNO", rs));
				mailUser.setName(getStringValueForColumn("NAME", rs));
				mailUser.setOrganizationId(getLongValueForColumn("ORGANIZATION_ID", rs));
				mailUser.setOrganizationName(getStringValueForColumn("ORGANIZATION_NAME", rs));
				mailUser.setSeqno(getLongValueForColumn("SEQNO", rs));
				mailUser.setStatus(getStringValueForColumn("STATUS", rs));
				mailUser.setUserId(getLongValueForColumn("USER_ID", rs));
				mailUser.setUserType(getStringValueForColumn("USER_TYPE", rs));
				mailUsers.add(mailUser);
			}
		} catch (SQLException e) {
			logMyMessage("Error while fetching MailUser table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Inserts a MAIL_USER_INFO row for each distinct combination of name, user id, organisation id
	 * and organisation name. A repeated combination is found by the select and not inserted again.
	 */
	private void insertDataToMailUserInfo(Statement stmt) {
		String sql = "";
		try {
			int count = 1;
			for (MailUser mailUser : mailUsers) {

				if (count % 50 == 0) {
					logMyMessage("Migrated " + count + " of " + mailUsers.size()
							+ " Mail Users Data. Please wait for fetching the data.", "INFO");
				}
				count++;
				// Insert a mail user info record unless an identical one already exists
				sql = "SELECT * FROM ARCHIVE.MAIL_USER_INFO Where NAME='" + getStringValue(mailUser.getName())
						+ "' AND USERID=" + mailUser.getUserId() + " AND ORGANIZATIONID="
						+ mailUser.getOrganizationId() + " AND ORGANIZATIONNAME='"
						+ getStringValue(mailUser.getOrganizationName()) + "';";
				ResultSet resultSet = stmt.executeQuery(sql);
				String mailUserInfoId = "";
				while (resultSet.next()) {
					mailUserInfoId = resultSet.getString("ID");
				}
				if (mailUserInfoId.equalsIgnoreCase("")) {
					sql = "INSERT INTO ARCHIVE.MAIL_USER_INFO (\u00a0LOGOFILELOCALPATH,NAME,ORGANIZATIONID, ORGANIZATIONNAME,USERID) VALUES (null,'"
							+ getStringValue(mailUser.getName()) + "'," + mailUser.getOrganizationId() + ","
							+ "'" + getStringValue(mailUser.getOrganizationName()) + "'," + mailUser.getUserId()
							+ ")";
					stmt.execute(sql);
				}
			}
			logMyMessage("Successfully migrated data to Mail User info table: ", "INFO");

		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while migrating data to MailUser_Info table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Writes one MAIL_USER row per user that has a distribution type, linked to a MAIL_USER_INFO
	 * row, to a dictionary id for its status, and to the re-pointed mail id. The info row is found
	 * by name and user id, taking the last match, and NULL is used when none is found.
	 */
	private void insertDataToMailUser(Statement stmt) {
		try {
			int count = 1;
			String sql = "";
			for (MailUser mailUser : mailUsers) {

				if (count % 50 == 0) {
					logMyMessage(
							"Migrated " + count + " of " + mailUsers.size() + " Mail Users Data. Please wait...",
							"INFO");
				}
				count++;
				sql = "SELECT * FROM ARCHIVE.MAIL_USER_INFO Where NAME='" + getStringValue(mailUser.getName())
						+ "' AND USERID=" + mailUser.getUserId() + ";";
				ResultSet resultSet = stmt.executeQuery(sql);
				String mailUserInfoId = "";
				while (resultSet.next()) {
					mailUserInfoId = resultSet.getString("ID");
				}
				// Insert data to record to mail_user table based on get
				// localinfo table id
				String dictionaryId = null;
				// getDictionaryId escapes quotes itself
				if (mailUser.getStatus() != null)
					dictionaryId = getDictionaryId(mailUser.getStatus(), stmt);
				String distributionType = mailUser.getDistributionType();
				if (distributionType == null)
					continue;
				sql = "INSERT INTO ARCHIVE.MAIL_USER (\u00a0 DISTRIBUTIONTYPE,MAIL_USER_INFO_ID,STATUS_DICT,MAIL_ID) VALUES (?,"
						+ getIdValue(mailUserInfoId) + "," + dictionaryId + ","
						+ mailUser.getMailSeqno() + ")";
				try (PreparedStatement insertStmt = stmt.getConnection().prepareStatement(sql)) {
					insertStmt.setString(1, distributionType);
					insertStmt.execute();
				}
			}
			logMyMessage("Sucessfully migrated data to MailUser table", "INFO");
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while migrating data to MailUser table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

	private void fetchDataFromMailThreadTable(Statement stmt, String jobId) {
		ResultSet rs;
		try {
			int count = 1;
			rs = stmt.executeQuery("SELECT * FROM localcopy.mail_thread_" + jobId);
			while (rs.next()) {
				if (count % 50 == 0) {
					logMyMessage("Fetched " + count + " Mail Thread Data. Please wait...", "INFO");
				}
				count++;
				MailThread mailThread = new MailThread();
				mailThread.setInRefMailId(getLongValueForColumn("INREFMAILID", rs));
				mailThread.setMailId(getLongValueForColumn("MAILID", rs));
				mailThread.setParentMailId(getLongValueForColumn("PARENTMAILID", rs));
				mailThread.setReplyType(getStringValueForColumn("REPLYTYPE", rs));
				mailThread.setSeqno(getLongValueForColumn("SEQNO", rs));
				mailThread.setThreadId(getLongValueForColumn("THREADID", rs));
				mailThreads.add(mailThread);
			}
		} catch (SQLException e) {
			logMyMessage("Error while fetching data to MailUser table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

    /**
     * Makes two passes. The first writes an item for each mail_thread row. The second adds an
     * item, with reply type NEVER_RESPONDED, for every mail of the job that still has none. Every
     * mail therefore ends up with one item linked to its MAIL_THREAD row or to a parent item.
     */
    private void insertDataToMailThread(Statement stmt) {
        try {
            Connection con = stmt.getConnection();
            int count = 1;
            for (MailThread mailThread : mailThreads) {
                if (count % 50 == 0) {
                    logMyMessage("Migrated " + count + " of " + mailThreads.size() + " Mail Thread Data. Please wait...",
                            "INFO");
                }
                count++;
                String mailThreadId = selectIdByValue(con,
                        "SELECT * FROM ARCHIVE.MAIL_THREAD Where THREADID=?", mailThread.getThreadId());

                // A thread whose mail was not re-pointed still holds 0, which becomes "0" and is
                // stored as NULL.
                String mail = String.valueOf(mailThread.getMail());
                if (mail.equalsIgnoreCase("0")) {
                    mail = null;
                }

                // When the parent mail already has an item, the new item points at it through
                // PARENT_ID and gets no direct thread link. A reply is nested only if its parent's
                // row was processed earlier, so the order of mail_thread rows matters.
                String parentId = selectIdByValue(con,
                        "SELECT * FROM ARCHIVE.MAIL_THREAD_ITEM Where MAILID=?", mailThread.getParentMailId());

                if (parentId != null) {
                    mailThreadId = null;
                }

                String dictionaryId = getDictionaryId(mailThread.getReplyType(), stmt);

                String sql = "INSERT INTO ARCHIVE.MAIL_THREAD_ITEM" +
                        " (\u00a0INREFTO," +
                        "MAILID," +
                        "MAIL," +
                        "MAILTHREAD_ID," +
                        "PARENT_ID," +
                        " REPLAYTYPE_DICT) " +
                        "VALUES (?,?,?,?,?,?)";

                // 0, read from NULL, means the mail refers to none, and is stored as NULL.
                executeWithValues(con, sql, mailThread.getInRefMailId() != 0 ? mailThread.getInRefMailId() : null,
                        mailThread.getMailId(), mail, mailThreadId, parentId, dictionaryId);
            }

            // The NEVER_RESPONDED dictionary id is looked up or created once and used for every
            // item added in the second pass.
            String dictionaryId = getDictionaryId("NEVER_RESPONDED", stmt);

            for (Mail mail : mails) {
                String mailId = selectIdByValue(con,
                        "SELECT * FROM ARCHIVE.MAIL Where MAIL_ID=?", mail.getMailId());

                // An item already written in the first pass is found here by MAILID, so that mail
                // gets no second item.
                String mailThreadId = selectIdByValue(con,
                        "SELECT * FROM ARCHIVE.MAIL_THREAD_ITEM Where MAILID=?", mail.getMailId());

                String mailThreadTableId = selectIdByValue(con,
                        "SELECT * FROM ARCHIVE.MAIL_THREAD Where THREADID=?", mail.getThreadId());

                if (mailThreadId == null) {
                    String sql = "INSERT INTO ARCHIVE.MAIL_THREAD_ITEM" +
                            " (\u00a0INREFTO," +
                            "MAILID," +
                            "MAIL," +
                            "MAILTHREAD_ID," +
                            "PARENT_ID," +
                            " REPLAYTYPE_DICT) " +
                            "VALUES (?,?,?,?,?,?)";

                    executeWithValues(con, sql, mail.getInRefToMailId() != 0 ? mail.getInRefToMailId() : null,
                            mail.getMailId(), mailId, mailThreadTableId, null, dictionaryId);
                }

            }

            logMyMessage("Successfuly migrated mail thread table", "INFO");

        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error while migrating data to Mail_Thread table: " + e.getMessage(),
                    "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Reads the per-job document event log rows. META_TABLE_SEQNO holds the local SEQNO of the
     * document the event belongs to.
     */
    private void fetchDataFromEventLogTable(Statement stmt, String jobId) {
        try {
            int count = 1;

            ResultSet rs = stmt.executeQuery(
                    "SELECT * FROM localcopy.document_eventlog_"
                            + jobId);

            while (rs.next()) {
                if (count % 50 == 0) {
                    logMyMessage("Fetched " + count + " Document EventLog Data. Please wait...", "INFO");
                }
                count++;

                EventLog eventLog = new EventLog();

                eventLog.setEvent(getStringValueForColumn("EVENT", rs));
                eventLog.setEventTime(getStringValueForColumn("EVENTTIME", rs));

                eventLog.setEventType(getStringValueForColumn("EVENTTYPE", rs));

                eventLog.setMetaTableSeqNo(getLongValueForColumn("META_TABLE_SEQNO", rs));
                eventLog.setOrg(getStringValueForColumn("ORGANIZATION", rs));

                eventLog.setSeqNo(getLongValueForColumn("SEQNO", rs));
                eventLog.setUser(getStringValueForColumn("USER", rs));
                eventLog.setVersion(getStringValueForColumn("VERSION", rs));
                eventLog.setRevision(getStringValueForColumn("REVISION", rs));
                eventLogs.add(eventLog);

            }

        } catch (SQLException e) {
            logMyMessage("Error while fetching data to EventLog table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Writes each event log row with its event, type, user and organisation stored as dictionary
     * ids. The DOCUMENT column holds the archive id of the document whose local SEQNO matches, or
     * NULL when no document matches.
     */
    private void insertDataToEventLog(Statement stmt) {
        try {
            Connection con = stmt.getConnection();
            String sql = "";

            int count = 1;

            for (EventLog eventLog : eventLogs) {
                if (count % 50 == 0) {
                    logMyMessage("Migrated " + count + " of " + eventLogs.size() + " Event log Data. Please wait...",
                            "INFO");
                }
                count++;
                String docId = null;
                Document doc = docs.stream()
                        .filter(x -> x.getSeqno() == eventLog.getMetaTableSeqNo())
                        .findFirst()
                        .orElse(null);
                if (doc != null) {
                    sql = "SELECT * FROM ARCHIVE.DOCUMENT Where" +
                            " DOCUMENT_ID=?";

                    // The archive document is found by DOCUMENT_ID because the local SEQNO is not
                    // stored in the archive.
                    docId = selectIdByValue(con, sql, String.valueOf(doc.getDocId()));
                }

                String eventTypeId = getDictionaryId(eventLog.getEventType(), stmt);

                String userDictionaryId = getDictionaryId(eventLog.getUser(), stmt);

                String eventId = getDictionaryId(eventLog.getEvent(), stmt);

                String orgDictionaryId = getDictionaryId(eventLog.getOrg(), stmt);

                // The EventLog object now holds the dictionary ids in place of the original text.
                eventLog.setEventType(eventTypeId);
                eventLog.setUser(userDictionaryId);
                eventLog.setEvent(eventId);
                eventLog.setOrg(orgDictionaryId);

                sql = "INSERT INTO ARCHIVE. DOCUMENT_EVENT_LOG " +
                        "(\u00a0" +
                        " EVENT_TIME," +
                        "REVISION," +
                        "VERSION," +
                        "DOCUMENT, " +
                        "EVENT_DICT," +
                        "EVENT_TYPE_DICT," +
                        "ORGANIZATION_DICT," +
                        "USER_DICT) " +
                        "VALUES (?,?,?,?,?,?,?,?)";

                executeWithValues(con, sql, eventLog.getEventTime(), eventLog.getRevision(),
                        eventLog.getVersion(), docId, eventLog.getEvent(), eventLog.getEventType(),
                        eventLog.getOrg(), eventLog.getUser());

            }

            logMyMessage("Successfuly migrated data to Event_Log table", "INFO");

        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error while migrating data to event log table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Asks the job's instance for its OAuth status and writes one OAUTH_DETAILS row. INSTANCE
     * holds the instance URL and OAUTH_INSTANCE the returned URI, or an empty string when no
     * answer came.
     */
    private void insertDataToOauthDetails(Statement stmt, JobDO job) {
        try {
            String sql = "";

            RestTemplate restTemplate = new RestTemplate();
            String instanceUrl = job.getInstanceurl();
            int i = 0;
            OAuthStatusDto result = null;
            // Query the instance's OAuth status up to three times, pausing between attempts
            while (i++ < 3) {
                try {
                    result = restTemplate.getForObject(instanceUrl + "/OAuthStatus", OAuthStatusDto.class);
                    if (result != null) {
                        break;
                    }
                } catch (RestClientException e) {
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            String oauthInstance = "";
            if (result != null) {
                oauthInstance = result.getUri();
            }

            logMyMessage("oauthInstance: " + oauthInstance, "INFO");
            sql = "INSERT INTO ARCHIVE.OAUTH_DETAILS " +
                    "(" +
                    "\u00a0CERTIFICATE_DETAILS," +
                    "CLIENT_KEY," +
                    "INSTANCE," +
                    "LAST_TOKEN, " +
                    "OAUTH_INSTANCE " +
                    " ) " +
                    "VALUES (?,?,?,?,?)";

            // CERTIFICATE_DETAILS, CLIENT_KEY and LAST_TOKEN start out as empty strings.
            executeWithValues(stmt.getConnection(), sql, "", "", job.getInstanceurl(), "", oauthInstance);
            logMyMessage("Successfuly migrated data to Outh details for "+job.getProjectdisplayname(), "INFO");

        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error while migrating data to event log table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    // Runs a single-parameter lookup and returns the ID column of the last matching row
    private String selectIdByValue(Connection con, String sql, Object value) throws SQLException {
        // Returns null, not an empty string, when no row matches. Callers pass that null on as SQL
        // NULL.
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setObject(1, value);
            try (ResultSet rs = ps.executeQuery()) {
                String id = null;
                while (rs.next()) {
                    id = rs.getString("ID");
                }
                return id;
            }
        }
    }

    // Executes a statement with the given values bound to its placeholders in order
    private void executeWithValues(Connection con, String sql, Object... values) throws SQLException {
        // Values are bound with setObject, so a null binds as SQL NULL. The statement is closed
        // even when it fails.
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.execute();
        }
    }

    /**
     * Returns null both for SQL NULL and for a column the result set does not have, so a table
     * lacking an optional column reads as if every value were missing.
     */
    private String getStringValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getString(columnName);
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * SQL NULL and a missing column both read as false.
     */
    private Boolean getBooleanValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getBoolean(columnName);
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * SQL NULL reads as 0 through getLong, while a missing column gives null. Callers that need
     * NULL kept use getNullableLongValueForColumn.
     */
    private Long getLongValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getLong(columnName);
        } catch (SQLException e) {
            return null;
        }
    }

    /** Like getLongValueForColumn, but a NULL column gives null rather than 0. */
    private Long getNullableLongValueForColumn(String columnName, ResultSet rs) {
        try {
            long value = rs.getLong(columnName);
            return rs.wasNull() ? null : value;
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * SQL NULL reads as 0.0, and a missing column gives null.
     */
    private Double getDoubleValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getDouble(columnName);
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * SQL NULL and a missing column both read as 0.
     */
    private int getIntValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getInt(columnName);
        } catch (SQLException e) {
            return 0;
        }
    }

    /**
     * Returns a java.sql.Date, whose text form is yyyy-mm-dd, for example 2021-03-15. The job
     * table's dates are later written as such text.
     */
    private Date getDateValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getDate(columnName);
        } catch (SQLException e) {
            return null;
        }
    }

    private byte[] getBytesValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getBytes(columnName);
        } catch (SQLException e) {
            return null;
        }
    }

    private Blob getBlobValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getBlob(columnName);
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * Every message goes into the buffer that getLogDetails drains, whatever its status. Only
     * INFO, ERROR and WARN are also sent to SLF4J, so any other status is buffered but not logged.
     */
    private void logMyMessage(String message, String status) {
        LogMessage logMessage = new LogMessage();
        logMessage.setType(status);
        logMessage.setMessage(message);
        logs.add(logMessage);

        switch (status) {
            case "INFO":
                logger.info(message);
                break;
            case "ERROR":
                logger.error(message);
                break;
            case "WARN":
                logger.warn(message);
                break;
        }
    }

    /**
     * Synchronized like the migration, so a status request waits for a running migration instead
     * of reloading jobs underneath it. A job counts as completed when its folder holds
     * updated.txt.
     */
    @Override
    public synchronized List<JobDO> getProjectDetails() {

        try {
            // Jobs are reloaded on each call. After an exception, the jobs loaded so far are
            // returned. The connection is closed whether the read succeeds or not.
            jobs.clear();
            Class.forName("com.mysql.cj.jdbc.Driver");
            try (Connection con = DriverManager.getConnection(
                    "jdbc:mysql://localhost:3306/localcopy?serverTimezone=UTC", localCopyDbUser, localCopyDbPassword);
                 Statement stmt = con.createStatement()) {
                fetchDataFromJobTable(stmt);
            }

            for (JobDO job : jobs) {
                String currentFolderStructure = Paths.get("").toAbsolutePath().toString();
                // Folder names here replace hyphens and brackets as well as colons. Project "Site
                // (A)-1" with job id 42 gives "Site_A__1_42".
                String folderName = job.getProject()
                        .replaceAll(" ", "")
                        .replace(":","_")
                        .replace("-", "_")
                        .replace(")", "_")
                        .replace("(", "_")
                        + "_" + job.getJobId();
                String newFolderStr = (currentFolderStructure + File.separator + folderName);

                if (Files.exists(Paths.get(newFolderStr + "/updated.txt"))) {
                    job.setStatus("Successfully Completed");
                } else {
                    job.setStatus("Not Completed");
                }

            }

            // A copy, so a later call that reloads jobs does not change the list handed out.
            return new ArrayList<>(jobs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<>(jobs);
    }

    /**
     * Not synchronized on the bean, so the log can be polled while a migration call holds the
     * bean's lock.
     */
    @Override
    public List<LogMessage> getLogDetails() {
        // Returns a copy and empties the buffer, so each message is returned once. Holding the
        // list's lock keeps a message logged meanwhile from being lost.
        List<LogMessage> logMessages = new ArrayList<>();
        synchronized (logs) {
            logMessages.addAll(logs);
            logs.clear();
        }
        return logMessages;
    }
}
