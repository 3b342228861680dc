package com.soldenor.migrator.services;
import com.soldenor.migrator.model.JobDO;
import com.soldenor.migrator.model.QrtzTriggers;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Service;

/**
 * Copies one archive job and the Quartz trigger rows from the localcopy schema (read via
 * localConnection) into the ARCHIVE schema (written via hConnection). Rows whose key already
 * exists in ARCHIVE are skipped, never updated, so a rerun only adds what is missing.
 */
@Service
@SuppressWarnings("Duplicates")
public class MigrateLocalCopyServiceImpl implements MigrateLocalCopyService {
    /**
     * Set to true when a trigger read, trigger insert or job insert fails with SQLException.
     * Nothing here resets it, so once set it stays set for the life of this instance.
     */
    private boolean errorFound = false;
    /**
     * Replaced on every job fetch. The same object is also passed explicitly to
     * createAndInsertDataToJob.
     */
    private JobDO job = null;

    /**
     * Reads every row of localcopy.qrtz_triggers, not only those of one job, into memory, then
     * hands the whole list to the insert step.
     */
    private void fecthDataFromQrtzTrigger(Connection localConnection, Connection hConnection) {
        try {
            Statement stmt = localConnection.createStatement();

            List<QrtzTriggers> qrtzTriggerList = new ArrayList<>();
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
                qrtzTriggerObj.setPrevFreeTime(getStringValueForColumn("PREV_FIRE_TIME", rs));
                qrtzTriggerObj.setPriority(getIntValueForColumn("PRIORITY", rs));
                qrtzTriggerObj.setStartTime(getStringValueForColumn("START_TIME", rs));
                qrtzTriggerObj.setTriggerGrp(getStringValueForColumn("TRIGGER_GROUP", rs));
                qrtzTriggerObj.setTriggerState(getStringValueForColumn("TRIGGER_STATE", rs));
                qrtzTriggerObj.setTriggerType(getStringValueForColumn("TRIGGER_TYPE", rs));
                qrtzTriggerObj.setTriggerName(getStringValueForColumn("TRIGGER_NAME", rs));
                qrtzTriggerList.add(qrtzTriggerObj);
            }

            // With an empty list, the insert step still creates the table and logs success.
            createAndInsertDataToQrtzTriggers(qrtzTriggerList, localConnection, hConnection);

        } catch (SQLException e) {
            // A read failure stops here, so the insert step never runs and ARCHIVE gets no trigger
            // rows from this call.
            errorFound = true;
            logMyMessage("Error while fetching qrtz_triggers table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    private void createAndInsertDataToQrtzTriggers(List<QrtzTriggers> qrtzTriggerList, Connection localConnection, Connection hConnection) {
        try {
            Statement stmt = hConnection.createStatement();
            // The table name is unqualified, so it is created in hConnection's current schema,
            // while the lookup and insert below name ARCHIVE.qrtz_triggers explicitly. The foreign
            // key needs qrtz_job_details, with a matching JOB_NAME/JOB_GROUP pair for each
            // inserted trigger.
            String sql = "CREATE TABLE IF NOT EXISTS " +
                    "`qrtz_triggers` (" +
                    "`TRIGGER_NAME` varchar(50) NOT NULL, " +
                    "  `TRIGGER_GROUP` varchar(50) NOT NULL," +
                    "`JOB_NAME` varchar(50) NOT NULL, " +
                    "  `JOB_GROUP` varchar(50) NOT NULL," +
                    "`IS_VOLATILE` varchar(1) NOT NULL, " +
                    "  `DESCRIPTION` varchar(250) DEFAULT NULL, " +
                    "  `NEXT_FIRE_TIME` bigint(13) DEFAULT NULL, " +
                    "  `PREV_FIRE_TIME` bigint(13) DEFAULT NULL," +
                    "`PRIORITY` int(11) DEFAULT NULL, " +
                    "  `TRIGGER_STATE` varchar(16) NOT NULL," +
                    "`TRIGGER_TYPE` varchar(8) NOT NULL, " +
                    "  `START_TIME` bigint(13) NOT NULL," +
                    "`END_TIME` bigint(13) DEFAULT NULL, " +
                    "  `CALENDAR_NAME` varchar(200) DEFAULT NULL, " +
                    "  `MISFIRE_INSTR` smallint(2) DEFAULT NULL," +
                    "`JOB_DATA` blob, " +
                    "  PRIMARY KEY (`TRIGGER_NAME`,`TRIGGER_GROUP`), " +
                    "  CONSTRAINT `qrtz_triggers_ibfk_1` FOREIGN KEY (`JOB_NAME`, `JOB_GROUP`) REFERENCES `qrtz_job_details` (`JOB_NAME`, `JOB_GROUP`)" +
                    " );";

            stmt.execute(sql);

            // Both statements are prepared once and reused for every trigger. Their parameters are
            // overwritten on each pass.
            PreparedStatement selectStmt = hConnection.prepareStatement(
                    "SELECT * FROM ARCHIVE.qrtz_triggers Where TRIGGER_NAME=? AND TRIGGER_GROUP=?");
            PreparedStatement insertStmt = hConnection.prepareStatement(
                    "INSERT INTO ARCHIVE.qrtz_triggers (TRIGGER_NAME," +
                            "TRIGGER_GROUP,JOB_NAME," +
                            "JOB_GROUP,IS_VOLATILE," +
                            "DESCRIPTION,NEXT_FIRE_TIME," +
                            "PREV_FIRE_TIME,PRIORITY," +
                            "TRIGGER_STATE,TRIGGER_TYPE," +
                            "START_TIME,END_TIME," +
                            "CALENDAR_NAME,MISFIRE_INSTR," +
                            "JOB_DATA) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,NULL)");

            // Lookup is by the primary key (TRIGGER_NAME, TRIGGER_GROUP), so at most one row can
            // match.
            for (QrtzTriggers qrtzTriggerObj : qrtzTriggerList) {

                selectStmt.setObject(1, qrtzTriggerObj.getTriggerName());
                selectStmt.setObject(2, qrtzTriggerObj.getTriggerGrp());
                ResultSet rs = selectStmt.executeQuery();
                // Stays empty only when no row matches. TRIGGER_NAME is NOT NULL in the table, so
                // any match replaces it.
                String triggerName = "";
                while (rs.next()) {
                    triggerName = rs.getString("TRIGGER_NAME");
                }
                if (triggerName.equalsIgnoreCase("")) {
                    // Order must match the 15 columns named in the INSERT, TRIGGER_NAME through
                    // MISFIRE_INSTR. JOB_DATA is written as the literal NULL, not bound from this
                    // array.
                    Object[] values = {
                            qrtzTriggerObj.getTriggerName(), qrtzTriggerObj.getTriggerGrp(),
                            qrtzTriggerObj.getJobName(), qrtzTriggerObj.getJobGrp(),
                            qrtzTriggerObj.getIsVolatile(), qrtzTriggerObj.getDescription(),
                            qrtzTriggerObj.getNextFireTime(), qrtzTriggerObj.getPrevFreeTime(),
                            qrtzTriggerObj.getPriority(), qrtzTriggerObj.getTriggerState(),
                            qrtzTriggerObj.getTriggerType(), qrtzTriggerObj.getStartTime(),
                            qrtzTriggerObj.getEndTime(), qrtzTriggerObj.getCalendarName(),
                            qrtzTriggerObj.getMisFireInstr()
                    };
                    for (int i = 0; i < values.length; i++) {
                        // JDBC parameters are 1-based, so values[0] binds to the first
                        // placeholder.
                        insertStmt.setObject(i + 1, values[i]);
                    }
                    insertStmt.execute();
                }
            }
            // Logged even when every trigger already existed and nothing was inserted.
            logMyMessage("Successfully migrated data of qrtz_triggers table", "INFO");


        } catch (SQLException e) {
            // The first failing row ends the loop. Triggers inserted before it are not undone
            // here.
            errorFound = true;
            logMyMessage("Error while inserting qrtz_triggers table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * jobId is bound as a string to the jobId column. Only the first row returned is used.
     */
    private void fecthDataFromJobTable(String jobId, Connection localConnection, Connection hConnection) {
        try {
            PreparedStatement stmt = localConnection.prepareStatement("SELECT * FROM localcopy.archivejob where jobId = ?");
            stmt.setString(1, jobId);

            //Result set will only return single row of ArchiveJob
            ResultSet rs = stmt.executeQuery();
            rs.next();
                // Each value is read by column name, so the column order of SELECT * does not
                // matter here.
                job = new JobDO();
                job.setAccessToken(getStringValueForColumn("ACCESS_TOKEN", rs));
                job.setArchivedPercent(getDoubleValueForColumn("ARCHIVE_PERCENT", rs));
                job.setArchiveStage(getStringValueForColumn("ARCHIVE_STAGE", rs));
                job.setArchiveTimeZone(getStringValueForColumn("ARCHIVE_TIME_ZONE", rs));
                job.setArchivetitle(getStringValueForColumn("ARCHIVE_TITLE", rs));
                job.setDatastorelocation(getStringValueForColumn("DATASTORE_LOCATION", rs));
                job.setDatastorepwd(getStringValueForColumn("DATASTORE_PWD", rs));
                job.setDescription(getStringValueForColumn("DESCRIPTION", rs));
                job.setDocsincluded(getStringValueForColumn("DOCS_INCLUDED", rs));
                job.setDownloadMarkups(getStringValueForColumn("DOWNLOAD_MARKUPS", rs));
                job.setEmailPreference(getStringValueForColumn("EMAIL_PREFERENCE", rs));
                job.setEncryptionPassphrase(getStringValueForColumn("ENCRYPTION_PASSPHRASE", rs));
                job.setErrorTolerance(getLongValueForColumn("ERROR_TOLERANCE", rs));
                job.setForLocalCopy(getStringValueForColumn("FOR_LOCALCOPY", rs));
                job.setFromArchive(getStringValueForColumn("FROM_ARCHIVE", rs));
                job.setFromdate(getDateValueForColumn("FROM_DATE", rs));
                job.setHasGeneralError(getStringValueForColumn("HAS_GENERAL_ERROR", rs));
                job.setIncludeWarnings(getStringValueForColumn("INCLUDE_WARNINGS", rs));
                job.setInitiatorspassword(getStringValueForColumn("INITIATORS_PASSWORD", rs));
                job.setInitiatorsusername(getStringValueForColumn("INITIATORS_USERNAME", rs));
                job.setInstanceurl(getStringValueForColumn("INSTANCE_URL", rs));
                job.setJobAuthenticated(getStringValueForColumn("IS_JOB_AUTHENTICATED", rs));
                job.setJobfinishdate(getDateValueForColumn("JOB_FINISH_DATE", rs));
                job.setJobId(getLongValueForColumn("JOBID", rs));
                job.setJobstartdate(getDateValueForColumn("JOB_START_DATE", rs));
                job.setJobStatusBeforePause(getStringValueForColumn("STATUS_BEFORE_PAUSE", rs));
                job.setLastIntegrityRunDate(getDateValueForColumn("LAST_INTEGRITY_RUN_DATE", rs));
                job.setLastResumedTime(getLongValueForColumn("LAST_RESUMED_TIME", rs));
                job.setMailsincluded(getStringValueForColumn("MAILS_INCLUDED", rs));
                job.setNoOfDocAttachments(getLongValueForColumn("NO_OF_DOC_ATTACHMENTS", rs));
                job.setNoOfDocAttachmentsProcessed(getLongValueForColumn("NO_OF_DOC_ATTACHMENTS_PROCESSED", rs));
                job.setNoofdocs(getLongValueForColumn("NO_OF_DOCS", rs));
                job.setNoOfDocsProcessed(getLongValueForColumn("NO_OF_DOCS_PROCESSED", rs));
                job.setNoofmails(getLongValueForColumn("NO_OF_MAILS", rs));
                job.setNoOfIssues(getLongValueForColumn("NO_OF_ISSUES", rs));
                job.setNoOfMailAttachments(getLongValueForColumn("NO_OF_MAIL_ATTACHMENTS", rs));
                job.setNoOfMailAttachmentsProcessed(getLongValueForColumn("NO_OF_MAIL_ATTACHMENTS_PROCESSED", rs));
                job.setNoOfMailsProcessed(getLongValueForColumn("NO_OF_MAILS_PROCESSED", rs));
                job.setNotificationemail(getStringValueForColumn("NOTIFICATIONEMAIL", rs));
                job.setOnbehalfof(getStringValueForColumn("ON_BEHALF_OF", rs));
                job.setOrgId(getLongValueForColumn("ORGID", rs));
                job.setOrgName(getStringValueForColumn("ORG_NAME", rs));
                job.setPrimaryLogo(getBytesValueForColumn("PRIMARY_LOGO", rs));
                job.setProject(getStringValueForColumn("PROJECT", rs));
                job.setProjectdisplayname(getStringValueForColumn("PROJECT_DISPLAY_NAME", rs));
                job.setProjectId(getLongValueForColumn("PROJECTID", rs));
                job.setRunDuration(getLongValueForColumn("RUN_DURATION", rs));
                job.setRunType(getStringValueForColumn("RUN_TYPE", rs));
                job.setSecondaryLogo(getBytesValueForColumn("SECONDARY_LOGO", rs));
                job.setStatus(getStringValueForColumn("STATUS", rs));
                job.setTimeZone(getStringValueForColumn("TIME_ZONE", rs));
                job.setTodate(getDateValueForColumn("TO_DATE", rs));
                job.setUserChanged(getStringValueForColumn("IS_USER_CHANGED", rs));
                job.setUserOrgId(getLongValueForColumn("USER_ORG_ID", rs));
                job.setUserOrgName(getStringValueForColumn("USER_ORG_NAME", rs));

                // Runs only after every column above has been read, since any read failure jumps
                // straight to the catch.
                createAndInsertDataToJob(job, localConnection, hConnection);

        } catch (SQLException e) {
            // Unlike the trigger and insert handlers, this one leaves errorFound unchanged.
            logMyMessage("Error while fectching ArchiveJob: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    private void createAndInsertDataToJob(JobDO job, Connection localConnection, Connection hConnection) {
        try {
            Statement stmt = hConnection.createStatement();
            setSchema(stmt);

            // JOBID is AUTO_INCREMENT here, but the insert below always supplies it. This keeps
            // the local id, which the existence check relies on when the copy runs again.
            String sql = "CREATE TABLE IF NOT EXISTS `ARCHIVEJOB` ( " +
                    "  `JOBID` bigint(20) NOT NULL AUTO_INCREMENT, " +
                    "  `STATUS` varchar(30) NOT NULL, " +
                    "  `STATUS_BEFORE_PAUSE` varchar(30) DEFAULT NULL, " +
                    "  `INSTANCE_URL` varchar(100) NOT NULL, " +
                    "  `INITIATORS_USERNAME` varchar(100) NOT NULL, " +
                    "  `INITIATORS_PASSWORD` varchar(100) NOT NULL, " +
                    "  `ACCESS_TOKEN` varchar(1000) DEFAULT NULL, " +
                    "  `ON_BEHALF_OF` varchar(100) NOT NULL, " +
                    "  `ORG_NAME` varchar(300) NOT NULL, " +
                    "  `ORGID` bigint(20) DEFAULT NULL, " +
                    "  `PROJECT` varchar(100) NOT NULL, " +
                    "  `PROJECTID` bigint(20) DEFAULT NULL, " +
                    "  `ARCHIVE_TITLE` varchar(150) NOT NULL, " +
                    "  `PROJECT_DISPLAY_NAME` varchar(60) NOT NULL, " +
                    "  `DESCRIPTION` varchar(255) DEFAULT NULL, " +
                    "  `PRIMARY_LOGO` longblob, " +
                    "  `SECONDARY_LOGO` longblob, " +
                    "  `FROM_DATE` datetime DEFAULT NULL, " +
                    "  `TO_DATE` datetime DEFAULT NULL, " +
                    "  `NO_OF_MAILS` bigint(20) DEFAULT NULL, " +
                    "  `NO_OF_DOCS` bigint(20) DEFAULT NULL, " +
                    "  `NO_OF_MAILS_PROCESSED` bigint(20) DEFAULT '0', " +
                    "  `NO_OF_DOCS_PROCESSED` bigint(20) DEFAULT '0', " +
                    "  `NO_OF_DOC_ATTACHMENTS` bigint(20) DEFAULT '0', " +
                    "  `NO_OF_DOC_ATTACHMENTS_PROCESSED` bigint(20) DEFAULT '0', " +
                    "  `NO_OF_MAIL_ATTACHMENTS` bigint(20) DEFAULT '0', " +
                    "  `NO_OF_MAIL_ATTACHMENTS_PROCESSED` bigint(20) DEFAULT '0', " +
                    "  `DATASTORE_PWD` varchar(45) DEFAULT NULL, " +
                    "  `DATASTORE_LOCATION` varchar(500) DEFAULT NULL, " +
                    "  `NOTIFICATIONEMAIL` varchar(100) DEFAULT NULL, " +
                    "  `JOB_START_DATE` datetime DEFAULT NULL, " +
                    "  `JOB_FINISH_DATE` datetime DEFAULT NULL, " +
                    "  `LAST_RESUMED_TIME` bigint(20) NOT NULL DEFAULT '0', " +
                    "  `RUN_DURATION` bigint(20) NOT NULL DEFAULT '0', " +
                    "  `DOCS_INCLUDED` char(1) DEFAULT NULL, " +
                    "  `MAILS_INCLUDED` char(1) DEFAULT NULL, " +
                    "  `TIME_ZONE` varchar(100) DEFAULT NULL, " +
                    "  `USER_ORG_ID` bigint(20) DEFAULT NULL, " +
                    "  `USER_ORG_NAME` varchar(60) DEFAULT NULL, " +
                    "  `NO_OF_ISSUES` bigint(20) DEFAULT NULL, " +
                    "  `ERROR_TOLERANCE` bigint(20) DEFAULT NULL, " +
                    "  `INCLUDE_WARNINGS` char(1) NOT NULL DEFAULT '0', " +
                    "  `EMAIL_PREFERENCE` varchar(50) DEFAULT NULL, " +
                    "  `FROM_ARCHIVE` char(1) NOT NULL DEFAULT '0', " +
                    "  `FOR_LOCALCOPY` char(1) NOT NULL DEFAULT '1', " +
                    "  `ARCHIVE_TIME_ZONE` varchar(100) DEFAULT NULL, " +
                    "  `HAS_GENERAL_ERROR` char(1) NOT NULL DEFAULT '0', " +
                    "  `ARCHIVE_PERCENT` double DEFAULT '0', " +
                    "  `ENCRYPTION_PASSPHRASE` varchar(20) DEFAULT NULL, " +
                    "  `RUN_TYPE` varchar(20) DEFAULT NULL, " +
                    "  `LAST_INTEGRITY_RUN_DATE` datetime DEFAULT NULL, " +
                    "  `IS_USER_CHANGED` char(1) DEFAULT '0', " +
                    "  `ARCHIVE_STAGE` varchar(40) DEFAULT NULL, " +
                    "  `IS_JOB_AUTHENTICATED` char(1) DEFAULT '1', " +
                    "  `DOWNLOAD_MARKUPS` char(1) DEFAULT '1', " +
                    "  PRIMARY KEY (`JOBID`) " +
                    ")";

            stmt.execute(sql);

            PreparedStatement selectStmt = hConnection.prepareStatement(
                    "SELECT * FROM ARCHIVE.ARCHIVEJOB Where JOBID=?");
            // Lookup is by primary key, so at most one row can come back.
            selectStmt.setObject(1, job.getJobId());
            ResultSet rs = selectStmt.executeQuery();
            // Stays empty only when no row matches. JOBID is NOT NULL, so any match replaces it.
            String jobId = "";
            while (rs.next()) {
                jobId = rs.getString("JOBID");
            }
            // An existing job row is left untouched, and no success message is logged for it.
            if (jobId.equalsIgnoreCase("")) {
                // 55 columns and 55 placeholders, 20 + 20 + 15. Adding a column means changing the
                // column list, the placeholder count and the values array together, in the same
                // position.
                sql = "INSERT INTO ARCHIVE.ARCHIVEJOB (JOBID,STATUS," +
                        "STATUS_BEFORE_PAUSE,INSTANCE_URL," +
                        "INITIATORS_USERNAME,INITIATORS_PASSWORD," +
                        "ACCESS_TOKEN,ON_BEHALF_OF," +
                        "ORG_NAME,ORGID," +
                        "PROJECT,PROJECTID," +
                        "ARCHIVE_TITLE,PROJECT_DISPLAY_NAME," +
                        "DESCRIPTION," +
                        "PRIMARY_LOGO,SECONDARY_LOGO," +
                        "FROM_DATE,TO_DATE," +
                        "NO_OF_MAILS,NO_OF_DOCS," +
                        "NO_OF_MAILS_PROCESSED,NO_OF_DOCS_PROCESSED," +
                        "NO_OF_DOC_ATTACHMENTS,NO_OF_DOC_ATTACHMENTS_PROCESSED," +
                        "NO_OF_MAIL_ATTACHMENTS,NO_OF_MAIL_ATTACHMENTS_PROCESSED," +
                        "DATASTORE_PWD,DATASTORE_LOCATION," +
                        "NOTIFICATIONEMAIL,JOB_START_DATE," +
                        "JOB_FINISH_DATE,LAST_RESUMED_TIME," +
                        "RUN_DURATION,DOCS_INCLUDED," +
                        "MAILS_INCLUDED,TIME_ZONE," +
                        "USER_ORG_ID,USER_ORG_NAME," +
                        "NO_OF_ISSUES,ERROR_TOLERANCE," +
                        "INCLUDE_WARNINGS,EMAIL_PREFERENCE," +
                        "FROM_ARCHIVE,FOR_LOCALCOPY," +
                        "ARCHIVE_TIME_ZONE,HAS_GENERAL_ERROR," +
                        "ARCHIVE_PERCENT,ENCRYPTION_PASSPHRASE," +
                        "RUN_TYPE,LAST_INTEGRITY_RUN_DATE," +
                        "IS_USER_CHANGED,ARCHIVE_STAGE," +
                        "IS_JOB_AUTHENTICATED,DOWNLOAD_MARKUPS" +
                        ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?," +
                        "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // Same order as the column list above, one entry per placeholder: 55 entries,
                // JOBID first and DOWNLOAD_MARKUPS last. PROJECT must be non-null, since replace
                // is called on it. A null would throw NullPointerException, which the SQLException
                // handler does not catch. Colons become underscores, e.g. "A:B" is stored as
                // "A_B".
                Object[] values = {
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
                        job.getFromdate(),
                        job.getTodate(),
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
                        job.getJobstartdate(),
                        job.getJobfinishdate(),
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
                        job.getLastIntegrityRunDate(),
                        job.isUserChanged(),
                        job.getArchiveStage(),
                        job.isJobAuthenticated(),
                        job.isDownloadMarkups()
                };
                PreparedStatement insertStmt = hConnection.prepareStatement(sql);
                // JDBC parameters are 1-based, so values[0] (JOBID) binds to placeholder 1.
                for (int i = 0; i < values.length; i++) {
                    insertStmt.setObject(i + 1, values[i]);
                }
                insertStmt.execute();

                logMyMessage("Successfuly migrated ArchiveJOb table", "INFO");
            }
        } catch (SQLException e) {
            // A failure anywhere in this method, including the CREATE TABLE, leaves the job
            // uncopied and sets the flag.
            errorFound = true;
            logMyMessage("Error while inserting ArchiveJOb info: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }
}
