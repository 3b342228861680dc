package com.soldenor.migrator.services;

import com.soldenor.migrator.model.QrtzBlobTrigger;
import com.soldenor.migrator.model.QrtzCalendar;
import com.soldenor.migrator.model.QrtzFiredTrigger;
import com.soldenor.migrator.model.QrtzJobDetailData;
import com.soldenor.migrator.model.QrtzJobListener;
import com.soldenor.migrator.model.QrtzLockData;
import com.soldenor.migrator.model.QrtzPausedTriggerGroup;
import com.soldenor.migrator.model.QrtzSchedulerStates;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Service;

/**
 * Migrates Quartz scheduler tables from a local copy into the archive schema.
 */
@Service
public class MigrateDataServiceImpl implements MigrateDataService {

    private List<QrtzBlobTrigger> qrtzBlobTriggerList = new ArrayList<>();

    private List<QrtzCalendar> qrtzCalendars = new ArrayList<>();

    private List<QrtzFiredTrigger> qrtzFiredTriggerList = new ArrayList<>();

    private List<QrtzJobDetailData> qrtzJobDetailList = new ArrayList<>();

    private List<QrtzJobListener> qrtzJobListenersList = new ArrayList<>();

    private List<QrtzLockData> qrtzLockList = new ArrayList<>();

    private List<QrtzPausedTriggerGroup> qrtzPausedTriggerGrpList = new ArrayList<>();

    private List<QrtzSchedulerStates> qrtzSchedulerStateList = new ArrayList<>();

    /**
     * The methods below only ever set this to true, so one failed table keeps it true for the rest
     * of the run.
     */
    private boolean errorFound = false;


    /**
     * Creates qrtz_fired_triggers if it is absent, then inserts each fetched entry whose ENTRY_ID
     * is not yet in ARCHIVE. Any SQLException stops the remaining entries, logs the error and sets
     * errorFound.
     */
    private void createAndInsertDataToQrtzFiredTriggers(Statement stmt) {
        try {
            // Created in the connection's current schema, while the select and insert below name
            // ARCHIVE explicitly, so this only creates the table they use when the current schema
            // is ARCHIVE.
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_fired_triggers` "
                    + "(`ENTRY_ID` varchar(95) NOT NULL,   `TRIGGER_NAME` varchar(200) NOT NULL,"
                    + "`TRIGGER_GROUP` varchar(200) NOT NULL,   `IS_VOLATILE` varchar(1) NOT NULL,"
                    + "`INSTANCE_NAME` varchar(200) NOT NULL,   `FIRED_TIME` bigint(13) NOT NULL,   "
                    + "`PRIORITY` int(11) NOT NULL,   `STATE` varchar(16) NOT NULL,   "
                    + "`JOB_NAME` varchar(200) DEFAULT NULL,   `JOB_GROUP` varchar(200) DEFAULT NULL, "
                    + "`IS_STATEFUL` varchar(1) DEFAULT NULL,   `REQUESTS_RECOVERY` varchar(1) DEFAULT NULL,"
                    + "  PRIMARY KEY (`ENTRY_ID`) );";
            stmt.execute(sql);
            // All rows share one try block. The first SQLException skips every later row of this
            // table, not just the failing one.
            for (QrtzFiredTrigger qrtzFiredTriggersObj : this.qrtzFiredTriggerList) {
                sql = "SELECT * FROM ARCHIVE.qrtz_fired_triggers Where ENTRY_ID=?";
                String triggerName = "";
                // values are bound as text, so a missing value is stored as the text "null"
                try (PreparedStatement selectStmt = stmt.getConnection().prepareStatement(sql)) {
                    selectStmt.setString(1, String.valueOf(qrtzFiredTriggersObj.getEntryId()));
                    ResultSet rs = selectStmt.executeQuery();
                    while (rs.next()) {
                        triggerName = rs.getString("ENTRY_ID");
                    }
                }
                // If no row matches, triggerName stays empty and the entry is inserted. If a row
                // matches, the entry is skipped, so rerunning the migration does not duplicate
                // fired triggers. A repeated ENTRY_ID within the list is skipped too, because the
                // earlier insert ran on the same connection.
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
                        // Numeric columns are bound as decimal text and converted by the database.
                        // For example, a fired time of 1500000000000 is sent as "1500000000000".
                        insertStmt.setString(6, String.valueOf(qrtzFiredTriggersObj.getFiredTime()));
                        insertStmt.setString(7, String.valueOf(qrtzFiredTriggersObj.getPriority()));
                        insertStmt.setString(8, String.valueOf(qrtzFiredTriggersObj.getState()));
                        insertStmt.setString(9, String.valueOf(qrtzFiredTriggersObj.getJobName()));
                        insertStmt.setString(10, String.valueOf(qrtzFiredTriggersObj.getJobGrp()));
                        insertStmt.setString(11, String.valueOf(qrtzFiredTriggersObj.getIsStateful()));
                        insertStmt.setString(12, String.valueOf(qrtzFiredTriggersObj.getRequestRecovery()));
                        insertStmt.execute();
                    }
                    // This is logged once per inserted row. The message after the loop is logged
                    // even when every entry was skipped.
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
     * Copies every row of localcopy.qrtz_job_details into qrtzJobDetailList. Rows read before an
     * SQLException stay in the list and are still inserted later.
     */
    private void fecthDataFromQrtzJobDetail(Statement stmt) {
        try {
            String sqlQrtzJobDetails = "SELECT * FROM localcopy.qrtz_job_details";
            // This ResultSet is left open. JDBC closes it when the same Statement runs its next
            // query, so the loop has to finish before stmt is used again.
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
     * Creates qrtz_job_details if it is absent, then inserts each fetched job whose JOB_NAME and
     * JOB_GROUP pair is not yet in ARCHIVE.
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
                // Both columns form the primary key, so a job is skipped only when that exact name
                // and group pair exists. The same name in another group is still inserted.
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
                // If the select matched nothing, jobName is still empty.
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
                            + "null"
                            + ")";
                    try (PreparedStatement insertStmt = stmt.getConnection().prepareStatement(sql)) {
                        insertStmt.setString(1, String.valueOf(qrtzJobDetailObj.getJobName()));
                        insertStmt.setString(2, String.valueOf(qrtzJobDetailObj.getJobGrp()));
                        insertStmt.setString(3, String.valueOf(qrtzJobDetailObj.getDescription()));
                        insertStmt.setString(4, String.valueOf(qrtzJobDetailObj.getJobClassName()));
                        insertStmt.setString(5, String.valueOf(qrtzJobDetailObj.getIsDurable()));
                        insertStmt.setString(6, String.valueOf(qrtzJobDetailObj.getIsVolatile()));
                        insertStmt.setString(7, String.valueOf(qrtzJobDetailObj.getIsStateful()));
                        insertStmt.setString(8, String.valueOf(qrtzJobDetailObj.getRequestRecovery()));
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
     * Copies localcopy.qrtz_job_listeners into qrtzJobListenersList. Rows read before a failure
     * are kept.
     */
    private void fecthDataFromJobListener(Statement stmt) {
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

    private void createAndInsertDataToJobListener(Statement stmt) {
        try {
            // The foreign key needs qrtz_job_details to exist already, so
            // createAndInsertDataToJobDetail has to run first. Each listener insert also fails
            // unless its JOB_NAME and JOB_GROUP pair is already in qrtz_job_details.
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_job_listeners` "
                    + "(`JOB_NAME` varchar(50) NOT NULL,   `JOB_GROUP` varchar(50) NOT NULL,"
                    + "`JOB_LISTENER` varchar(200) NOT NULL,   PRIMARY KEY (`JOB_NAME`,`JOB_GROUP`,`JOB_LISTENER`),"
                    + "   CONSTRAINT `qrtz_job_listeners_ibfk_1` FOREIGN KEY (`JOB_NAME`, `JOB_GROUP`) REFERENCES "
                    + "`qrtz_job_details` (`JOB_NAME`, `JOB_GROUP`) );";
            stmt.execute(sql);
            for (QrtzJobListener qrtzJobListenersObj : this.qrtzJobListenersList) {
                // Null entries are skipped rather than failing the whole table.
                if (qrtzJobListenersObj == null) {
                    continue;
                }
                // The three columns are the full primary key, so only an exact name, group and
                // listener match counts as already present.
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
     * Copies the lock names from localcopy.qrtz_locks. Rows read before a failure are kept.
     */
    private void fecthDataFromQrtzLock(Statement stmt) {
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

    private void createAndInsertDataToQrtzLock(Statement stmt) {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_locks` "
                    + "(`LOCK_NAME` varchar(40) NOT NULL,   PRIMARY KEY (`LOCK_NAME`) );";
            stmt.execute(sql);
            // A lock name already in ARCHIVE is left as is, so rerunning does not break the
            // LOCK_NAME primary key.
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
     * Copies the paused trigger groups from localcopy. Rows read before a failure are kept and
     * still inserted later.
     */
    private void fecthDataFromPausedTriggerGrp(Statement stmt) {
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

    private void createAndInsertDataToPausedTriggerGrp(Statement stmt) {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_paused_trigger_grps` "
                    + "(`TRIGGER_GROUP` varchar(200) NOT NULL, PRIMARY KEY (`TRIGGER_GROUP`) );";
            stmt.execute(sql);
            for (QrtzPausedTriggerGroup qrtzPausedTriggerGrpObj : this.qrtzPausedTriggerGrpList) {
                // Unlike fired triggers, job details, listeners and locks, there is no existence
                // check here. A group already in ARCHIVE breaks the primary key, and the
                // SQLException ends the loop, so the groups after it are not inserted.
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
     * Copies scheduler instances from localcopy.qrtz_scheduler_state, reading both time columns
     * through getIntValueForColumn.
     */
    private void fecthDataFromQrtzSchedulerState(Statement stmt) {
        try {
            String sqlQrtzSchedulerState = "SELECT * FROM localcopy.qrtz_scheduler_state";
            ResultSet rs = stmt.executeQuery(sqlQrtzSchedulerState);
            while (rs.next()) {
                QrtzSchedulerStates qrtzSchedulerStateObj = new QrtzSchedulerStates();
                qrtzSchedulerStateObj.setCheckinInterval(this.getIntValueForColumn("CHECKIN_INTERVAL", rs));
                qrtzSchedulerStateObj.setInstanceName(this.getStringValueForColumn("INSTANCE_NAME", rs));
                qrtzSchedulerStateObj.setLastCheckinTime(this.getIntValueForColumn("LAST_CHECKIN_TIME", rs));
                this.qrtzSchedulerStateList.add(qrtzSchedulerStateObj);
            }
        } catch (SQLException e) {
            this.errorFound = true;
            this.logMyMessage("Error while fetching qrtz_scheduler_state table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    private void createAndInsertDataToQrtzSchedulerState(Statement stmt) {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_scheduler_state` "
                    + "(`INSTANCE_NAME` varchar(200) NOT NULL,   `LAST_CHECKIN_TIME` bigint(13) NOT NULL,"
                    + "   `CHECKIN_INTERVAL` bigint(13) NOT NULL,"
                    + "PRIMARY KEY (`INSTANCE_NAME`) );";
            stmt.execute(sql);
            for (QrtzSchedulerStates qrtzSchedulerStateObj : this.qrtzSchedulerStateList) {
                // There is no existence check here. Rerunning against a populated ARCHIVE breaks
                // the INSTANCE_NAME primary key and stops the remaining rows.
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
     * Copies the calendar names and blobs from localcopy.qrtz_calendars.
     */
    private void fecthDataFromQrtzCalendar(Statement stmt) {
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
     * Creates qrtz_calendars if it is absent, with CALENDAR declared NOT NULL, then inserts every
     * fetched calendar.
     */
    private void createAndInsertDataToQrtzCalendar(Statement stmt) {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_calendars` "
                    + "(`CALENDAR_NAME` varchar(200) NOT NULL,"
                    + "   `CALENDAR` blob NOT NULL,"
                    + " PRIMARY KEY (`CALENDAR_NAME`) );";
            stmt.execute(sql);
            for (QrtzCalendar qrtzCalendarsObj : this.qrtzCalendars) {
                // There is no existence check here. A CALENDAR_NAME already in ARCHIVE raises an
                // SQLException that stops the remaining calendars.
                sql = "INSERT INTO ARCHIVE.qrtz_calendars (CALENDAR_NAME,"
                        + "CALENDAR)"
                        + " VALUES (?,?)";
                try (PreparedStatement insertStmt = stmt.getConnection().prepareStatement(sql)) {
                    insertStmt.setString(1, String.valueOf(qrtzCalendarsObj.getCalendarName()));
                    // setObject leaves the SQL type to the driver, based on the runtime class of
                    // the calendar value, while the name is bound as text.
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
     * Copies trigger name, group and blob data from localcopy.qrtz_blob_triggers into
     * qrtzBlobTriggerList.
     */
    private void fecthDataFromQrtzBlobTriggers(Statement stmt) {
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
}
