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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Copies job data from the local MySQL copy into each project's encrypted H2 archive
 * database, then updates the archive info database and schedules the daily task.
 */
@Service
public class MigrateDataServiceImpl implements MigrateDataService {

    /**
     * These per-job lists pass data from the fetch helpers to the insert helpers. The Qrtz and
     * schema lists hold data shared by all jobs.
     */
    private List<Document> docs = new ArrayList<>();
    private List<Mail> mails = new ArrayList<>();
    private List<MailAttachment> mailAttachments = new ArrayList<>();
    private List<DocumentAttachment> documentAttachments = new ArrayList<>();
    private List<MailUser> mailUsers = new ArrayList<>();
    private List<MailThread> mailThreads = new ArrayList<>();
    private String selectedProject = "";
    private List<EventLog> eventLogs = new ArrayList<>();
    private List<JobFolder> jobFolders = new ArrayList<>();
    private List<String> jobIds = new ArrayList<>();
    private List<LogMessage> logs = new ArrayList<>();
    private List<JobDO> jobs = new ArrayList<>();
    private List<QrtzBlobTrigger> qrtzBlobTriggerList = new ArrayList<>();
    private List<ProjectData> projectDetails = new ArrayList<>();
    private List<QrtzCalendar> qrtzCalendars = new ArrayList<>();
    private List<QrtzCronTrigger> qrtzCronTriggerList = new ArrayList<>();
    private List<QrtzFiredTrigger> qrtzFiredTriggerList = new ArrayList<>();
    private List<QrtzJobDetailData> qrtzJobDetailList = new ArrayList<>();
    private List<QrtzJobListener> qrtzJobListenersList = new ArrayList<>();
    private List<QrtzLockData> qrtzLockList = new ArrayList<>();
    private List<QrtzPausedTriggerGroup> qrtzPausedTriggerGrpList = new ArrayList<>();
    private List<QrtzSchedulerStates> qrtzSchedulerStateList = new ArrayList<>();
    private List<QrtzSimpleTriggers> qrtzSimpleTriggerList = new ArrayList<>();
    private List<QrtzTriggerListeners> qrtzTriggerListenerList = new ArrayList<>();
    private List<QrtzTriggers> qrtzTriggerList = new ArrayList<>();
    private List<FieldsSchema> fieldsSchemaList = new ArrayList<>();
    private List<FieldsMetadata> fieldsMetadataList = new ArrayList<>();
    private List<SchemaField> schemaFieldList = new ArrayList<>();
    private List<SchemaListOfValues> SchemaListOfValuesList = new ArrayList<>();
    private Map<String, String> projectFolders = new HashMap<>();
    Logger logger = LoggerFactory.getLogger(MigrateDataServiceImpl.class);
    /**
     * Set by helpers on failure and checked before writing updated.txt.
     */
    private boolean errorFound = false;

    @Override
    public String fetchDataAndInsertIntoProjectArchive(List<String> lJobIds) {
        Connection conn = null;
        Statement stmt = null;
        Statement stmt1 = null;
        // jobs and projectFolders are emptied at the start of each call, because this singleton
        // bean keeps them between calls.
        jobs.clear();
        projectFolders.clear();
        // Kept so that updateArchiveInfoDB can apply the same requested-id filter.
        jobIds = lJobIds;
        try {
            logMyMessage("Connecting to Local Copy DB", "INFO");
            // Open a connection
            Class.forName("com.mysql.cj.jdbc.Driver");
            Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/localcopy?serverTimezone=UTC", "root", "MYSQL_PASSWORD");
            stmt = con.createStatement();
            stmt1 = con.createStatement();

            logMyMessage("Fecthing data from Local Copy DB", "INFO");
            // These tables are fetched once for all jobs. Their lists are not reset per job and
            // are written unchanged into every project archive.
            fecthDataFromQrtzBlobTriggers(stmt);
            fecthDataFromJobTable(stmt);
            fecthDataFromQrtzCalendar(stmt);
            fecthDataFromQrtzCronTriggers(stmt);
            fecthDataFromQrtzFiredTriggers(stmt);
            fecthDataFromQrtzJobDetail(stmt);
            fecthDataFromJobListener(stmt);
            fecthDataFromQrtzLock(stmt);
            fecthDataFromQrtzTrigger(stmt);
            fecthDataFromQrtzTriggerListener(stmt);
            fecthDataFromPausedTriggerGrp(stmt);
            fecthDataFromQrtzSchedulerState(stmt);
            fecthDataFromQrtzCalendar(stmt);
            fecthDataFromQrtzBlobTriggers(stmt);
            fecthDataFromQrtzSimpleTrigger(stmt);
            fecthDataFromSchemListOfValueTable(stmt);

            for (String jobId : lJobIds) {
                JobFolder jobF = new JobFolder();
                jobF.setJobId(jobId);
                // Each JobFolder keeps references to these lists, so they are replaced with new
                // lists rather than cleared. Clearing them would empty the folders already built
                // for earlier jobs.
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
                fecthDataFromProjectDetails(stmt, jobId);

                logMyMessage("Fetching Document table", "INFO");
                fecthDataFromDocumentMetadataTable(stmt, jobId);

                logMyMessage("Fetching Mail table", "INFO");
                // A second statement lets one query run while the other's result set is still
                // open. Executing a new query on a JDBC Statement closes its current ResultSet.
                fecthDataFromMailMetadataTable(stmt, stmt1, jobId);

                logMyMessage("Fetching Mail attachment table", "INFO");
                fecthDataFromMailAttachmentTable(stmt, jobId);

                logMyMessage("Fetching Document attachemtnt table ", "INFO");
                fecthDataFromDocumentAttachmentTable(stmt, jobId);

                logMyMessage("Fetching Mail User table ", "INFO");
                fecthDataFromMailUserTable(stmt, jobId);

                logMyMessage("Fetching Mail Thread table ", "INFO");
                fecthDataFromMailThreadTable(stmt, jobId);

                logMyMessage("Fetching Event log table", "INFO");
                fecthDataFromEventLogTable(stmt, jobId);


                logMyMessage("Fetching Field Schema table", "INFO");
                fecthDataFromFieldSchema(stmt, jobId);
                logMyMessage("Fetching Field Metadata table", "INFO");
                fecthDataFromFieldMetadata(stmt, jobId);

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

                jobFolders.add(jobF);
            }
            logMyMessage("Fecthing data from Local Copy DB is completed.", "INFO");
            con.close();

        } catch (Exception e) {
            logMyMessage("Error in fetching: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }

        // Runs even if fetching failed, because the catch above only logs the error.
        try {
            cloneProjectFolder();
            copyDocumentFilesToProjectFolder();
            Class.forName("org.h2.Driver");
            for (JobDO jobD : jobs) {
                // Only jobs whose id is among the requested ids are archived. The ids are compared
                // as strings, ignoring case.
                String jobId = jobIds.stream().filter(x -> x.equalsIgnoreCase(String.valueOf(jobD.getJobId()))).findFirst().orElse(null);
                if (jobId == null) {
                    continue;
                }
                // Reset for each job so a failure in an earlier project does not block this
                // project's updated.txt marker. Any helper that sets it during this job does block
                // the marker.
                errorFound = false;
                // Project folders are resolved against the process working directory.
                String currentFolderStructure = Paths.get("").toAbsolutePath().toString();

                // Must match the folder name built in updateArchiveInfoDB. For example, project
                // "Site A: Phase 1" with job 42 gives "SiteA_Phase1_42".
                String folderName = jobD.getProject().replaceAll(" ", "").replace(":", "_") + "_" + jobD.getJobId();
                String newFolderStr = currentFolderStructure + File.separator + folderName;
                logMyMessage("Connecting to H2 database for Project: " + jobD.getProject(), "INFO");
                // Open a connection
                conn = DriverManager.getConnection("jdbc:h2:" + newFolderStr + "\\archive_db;CIPHER=AES", "sa", "H2_FILE_PASSWORD H2_USER_PASSWORD");
                stmt = conn.createStatement();
                logMyMessage("Inserting data to Project Archive DB for Project: " + jobD.getProject(), "INFO");
                selectedProject = jobD.getProject();
                String sql = "SET SCHEMA ARCHIVE;";
                // Relies on the first phase having built a JobFolder for every requested id.
                JobFolder jobFolderObj = jobFolders.stream().filter(job -> job.getJobId().equalsIgnoreCase(String.valueOf(jobD.getJobId()))).findFirst().orElse(null);

                stmt.execute(sql);
                // The insert helpers read the instance fields, so this job's lists must be swapped
                // in before any insert call below.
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
                createAndInsertDataToQrtzBlobTriggers(stmt);
                createAndInsertDataToQrtzCalendar(stmt);

                createAndInsertDataToJob(stmt);


                logMyMessage("Inseting mail user info data", "INFO");
                insertDataToMailUserInfo(stmt);
                logMyMessage("Inserting Project Details data", "INFO");
                insertDataToProjectDetails(stmt);

                logMyMessage("Inserting Document data", "INFO");
                insertDataToDocumentMetadata(stmt);

                logMyMessage("Inserting Mail data", "INFO");
                insertDataToMailMetadata(stmt);
                logMyMessage("Inserting Mail User data", "INFO");
                insertDataToMailUser(stmt);
                logMyMessage("Inserting Mail attachment data", "INFO");
                insertDataToMailAttachment(stmt);
                logMyMessage("Inserting Field Specification data", "INFO");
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
                insertDataToOauthDetails(stmt, jobD);
                logMyMessage("Generating index", "INFO");
                // Runs after every insert so the index covers all rows just written to this
                // archive.
                generateLuceneIndex(stmt, newFolderStr);
                // Created before the backup copy, so a backup failure later in this job does not
                // remove the marker.
                createFileForCompletion(newFolderStr);
                stmt.close();
                conn.close();
                // The copy is taken after the connection is closed, so the database file is no
                // longer being written.
                createBackupDBFile(newFolderStr);
            }

            updateArchiveInfoDB();
            logMyMessage("Setting task schedular time", "INFO");
            setScheduleTimeInTaskScheduler();

            logMyMessage("Successfuly migrated all the table.", "INFO");
            return "success";
        } catch (Exception e) {
            logMyMessage("Error in inserting data to H2 DB: " + e.getMessage(), "ERROR");
            e.printStackTrace();
            errorFound = true;
        } finally {
            // If no H2 connection was opened, stmt still refers to the local-copy statement.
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
        return "success";
    }

    private void fetchAndInsertBasicTables() {

    }

    /**
     * Returns null when the driver or connection fails. The error is only printed.
     */
    private Connection getLocalCopyConnection() {
        try {
            logMyMessage("Connecting to Local Copy DB", "INFO");
            Class.forName("com.mysql.cj.jdbc.Driver");
            Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/localcopy?serverTimezone=UTC", "root", "MYSQL_PASSWORD");
            return connection;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the driver or connection fails. The error is only printed.
     */
    private Connection H2DBConnection(String dbPath) {
        try {
            Class.forName("org.h2.Driver");
            logMyMessage("Connecting to H2 database", "INFO");
            // Open a connection
            return DriverManager.getConnection("jdbc:h2:" + dbPath + "\\archive_db;CIPHER=AES", "sa", "H2_FILE_PASSWORD H2_USER_PASSWORD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private void generateLuceneIndex(Statement stmt, String path) {
        LuceneIndexingService luceneIndexingService = new LuceneIndexingService();
        luceneIndexingService.generateIndex(stmt, path);
    }


    /**
     * commons-io copyFile creates the db_backup folder if it is missing. The source name matches
     * the archive_db database opened above.
     */
    private void createBackupDBFile(String source) {
        try {
            String destination = source + "\\db_backup\\archive_db.h2.db";
            FileUtils.copyFile(new File(source + "\\archive_db.h2.db"), new File(destination));
        } catch (Exception e) {
            errorFound = true;
            logMyMessage("Error while creating folder: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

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
                conn = DriverManager.getConnection("jdbc:h2:" + newFolderStr + "\\archive_info_db", "sa", "");
                logMyMessage("Inserting data to Project Archive DB for Project: " + jobD.getProject(), "INFO");
                // Only the row with ID 1 is updated. The ARCHIVE_STATUS update below has no WHERE
                // clause, so it changes every row in that table.
                String sql = "UPDATE ARCHIVE.PROJECT_FOLDER_HISTORY SET FOLDER = ?, FOLDER_DATE = ? WHERE ID=1;";

                PreparedStatement folderStmt = conn.prepareStatement(sql);
                folderStmt.setString(1, newFolderStr);
                folderStmt.setString(2, String.valueOf(jobD.getJobfinishdate()));
                folderStmt.executeUpdate();
                folderStmt.close();
                sql = "UPDATE ARCHIVE.ARCHIVE_STATUS SET PROJECT_NAME = ?, PROJECT_ID = " + jobD.getProjectId() + ";";
                PreparedStatement statusStmt = conn.prepareStatement(sql);
                statusStmt.setString(1, jobD.getProject());
                statusStmt.executeUpdate();
                statusStmt.close();
                // Each project has its own info database, so the connection is closed before
                // moving to the next job. An exception stops the updates for the remaining jobs.
                conn.close();
            }
        } catch (Exception e) {
            errorFound = true;
            logMyMessage(e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    private void createFileForCompletion(String newFolderStr) {
        try {
            if (!errorFound) {
                // createNewFile leaves an existing marker in place without error.
                File f = new File(newFolderStr + "/updated.txt");
                f.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each key is used both as a QRTZ trigger job name and as a numeric job id. Each value is the
     * path that the task runs. Only IOException is caught here, so a NumberFormatException or
     * NullPointerException reaches the caller's catch and skips the remaining projects.
     */
    private void setScheduleTimeInTaskScheduler() {
        try {
            for (Map.Entry<String, String> projectFolderMapObject : projectFolders.entrySet()) {
                QrtzTriggers qrtzTriggersObj = qrtzTriggerList.stream().
                        filter(qrtz -> qrtz.getJobName().equalsIgnoreCase(projectFolderMapObject.getKey())).findFirst().orElse(null);
                JobDO job = jobs.stream().filter(jobD -> jobD.getJobId() == Long.parseLong(projectFolderMapObject.getKey()))
                        .findFirst().orElse(null);
                // The next fire time is read as epoch milliseconds. Hours and minutes come out in
                // the JVM's default time zone.
                Timestamp ts = new Timestamp(Long.parseLong(qrtzTriggersObj.getNextFireTime()));
                Date date = new Date(ts.getTime());
                String time = "";
                // Builds a zero-padded HH:mm value for /ST. For example, 7:05 becomes "07:05" and
                // 14:30 stays "14:30".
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
                // stderr is merged into stdout so both are logged. The output is read to the end
                // so the child process cannot block on a full pipe.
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


}
