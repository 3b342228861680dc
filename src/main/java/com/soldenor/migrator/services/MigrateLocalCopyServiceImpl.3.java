package com.soldenor.migrator.services;

import com.soldenor.migrator.model.QrtzCronTrigger;
import com.soldenor.migrator.model.QrtzFiredTrigger;
import com.soldenor.migrator.model.QrtzJobDetailData;
import com.soldenor.migrator.model.QrtzJobListener;
import com.soldenor.migrator.model.QrtzLockData;
import com.soldenor.migrator.model.QrtzPausedTriggerGroup;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Service;

/*
 * Copies the Quartz scheduler tables from the local copy into the target schema, one table at a time.
 */
@Service
public class MigrateLocalCopyServiceImpl implements MigrateLocalCopyService {

    /**
     * Set to true when a step fails. Each step catches its own SQLException, so the remaining
     * tables are still copied after one fails, and this flag is the only lasting sign of the
     * failure. Nothing in this class clears it.
     */
    private boolean errorFound = false;

    /**
     * Reads every row of localcopy.qrtz_cron_triggers into memory, then hands the whole list to
     * the writer. A read failure sets errorFound, and nothing is written for this table.
     */
    private void fecthDataFromQrtzCronTriggers(Connection localConnection,
            Connection hConnection) {
        try {

            Statement stmt = localConnection.createStatement();
            QrtzCronTrigger qrtzCronTriggerObj = null;
            List<QrtzCronTrigger> qrtzCronTriggerList = new ArrayList<QrtzCronTrigger>();
            String sql = "SELECT * FROM localcopy.qrtz_cron_triggers";

            ResultSet rs = executeSelectStatement(stmt, sql);

            // Each row becomes a new object. The list keeps source order, and inserts follow that
            // same order.
            while (rs.next()) {
                qrtzCronTriggerObj = new QrtzCronTrigger();
                qrtzCronTriggerObj.setCronEexpression(getStringValueForColumn("CRON_EXPRESSION", rs));
                qrtzCronTriggerObj.setTimezoneId(getStringValueForColumn("TIME_ZONE_ID", rs));
                qrtzCronTriggerObj.setTriggerGroup(getStringValueForColumn("TRIGGER_GROUP", rs));
                qrtzCronTriggerObj.setTriggerName(getStringValueForColumn("TRIGGER_NAME", rs));
                qrtzCronTriggerList.add(qrtzCronTriggerObj);
            }
            // This call is reached only after the whole result set has been read. An empty source
            // table still creates the target table but inserts nothing.
            createAndInsertDataToQrtzCronTriggers(qrtzCronTriggerList, localConnection, hConnection);

        } catch (SQLException e) {
            // Only the read stage reaches here. Failures in the write stage are caught and logged
            // inside the writer itself.
            errorFound = true;
            logMyMessage("Error while fetching data from qrtz_cron_triggers table: " + e.getMessage(), "ERROR");
            e.printStackTrace();

        }
    }

    /**
     * Creates qrtz_cron_triggers if missing and inserts each cron trigger not yet in ARCHIVE. Rows
     * already present are left as they are, not updated. Rows inserted before a failure stay, and
     * the rest of the list is skipped.
     */
    private void createAndInsertDataToQrtzCronTriggers(List<QrtzCronTrigger> qrtzCronTriggerList, Connection localConnection,
            Connection hConnection) {
        try {
            Statement stmt = hConnection.createStatement();
            setSchema(stmt);
            // The foreign key points at qrtz_triggers, so that table must already exist in the
            // target schema before this CREATE runs. Each cron row also needs a matching trigger
            // row there, or its insert fails.
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_cron_triggers` ("
                    + "`TRIGGER_NAME` varchar(50) NOT NULL,   "
                    + "`TRIGGER_GROUP` varchar(50) NOT NULL,"
                    + "`CRON_EXPRESSION` varchar(120) NOT NULL,   "
                    + "`TIME_ZONE_ID` varchar(80) DEFAULT NULL,   "
                    + "PRIMARY KEY (`TRIGGER_NAME`,`TRIGGER_GROUP`),   "
                    + "CONSTRAINT `qrtz_cron_triggers_ibfk_1` FOREIGN KEY (`TRIGGER_NAME`, `TRIGGER_GROUP`) REFERENCES `qrtz_triggers` (`TRIGGER_NAME`, `TRIGGER_GROUP`) "
                    + ")";
            executeInsertStatement(stmt, sql);

            for (QrtzCronTrigger qrtzCronTriggersObj : qrtzCronTriggerList) {
                // Rows are matched on the full primary key (TRIGGER_NAME, TRIGGER_GROUP), so the
                // same name in another group is still copied.
                sql = "SELECT * FROM ARCHIVE.qrtz_cron_triggers Where TRIGGER_NAME=? AND TRIGGER_GROUP=?;";
                PreparedStatement selectStmt = hConnection.prepareStatement(sql);
                selectStmt.setString(1, String.valueOf(qrtzCronTriggersObj.getTriggerName()));
                selectStmt.setString(2, String.valueOf(qrtzCronTriggersObj.getTriggerGroup()));

                ResultSet rs = selectStmt.executeQuery();
                // The empty string means "no matching row". Any non-empty TRIGGER_NAME read back
                // means the key already exists in ARCHIVE, and the row is skipped. This check is
                // what lets the copy run again without primary-key violations.
                String triggerName = "";
                while (rs.next()) {
                    triggerName = rs.getString("TRIGGER_NAME");
                }
                if (!triggerName.equalsIgnoreCase("")) {
                    continue;
                }
                sql = "INSERT INTO ARCHIVE.qrtz_cron_triggers (TRIGGER_NAME,TRIGGER_GROUP,CRON_EXPRESSION,TIME_ZONE_ID) VALUES "
                        + "(?,?,?,?)";
                PreparedStatement insertStmt = hConnection.prepareStatement(sql);
                // String.valueOf turns a null field into the four-letter text "null" rather than
                // SQL NULL. A missing TIME_ZONE_ID is therefore stored as that text, not left at
                // its DEFAULT NULL.
                insertStmt.setString(1, String.valueOf(qrtzCronTriggersObj.getTriggerName()));
                insertStmt.setString(2, String.valueOf(qrtzCronTriggersObj.getTriggerGroup()));
                insertStmt.setString(3, String.valueOf(qrtzCronTriggersObj.getCronEexpression()));
                insertStmt.setString(4, String.valueOf(qrtzCronTriggersObj.getTimezoneId()));
                insertStmt.execute();
            }

            logMyMessage("Successfully completed migration of qrtz_cron_triggers.", "INFO");
        } catch (SQLException e) {
            errorFound = true;
            logMyMessage(e.getMessage(), "ERROR");
            logMyMessage("Error while migrating of qrtz_cron_triggers: ", "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Reads all rows of localcopy.qrtz_fired_triggers and passes them to the writer. Every column,
     * numeric ones included, is carried as a string.
     */
    private void fecthDataFromQrtzFiredTriggers(Connection localConnection,
            Connection hConnection) {
        try {

            Statement stmt = localConnection.createStatement();
            QrtzFiredTrigger qrtzFiredTriggerObj = null;

            List<QrtzFiredTrigger> qrtzFiredTriggerList = new ArrayList<QrtzFiredTrigger>();
            ResultSet rs = stmt
                    .executeQuery("SELECT * FROM localcopy.qrtz_fired_triggers");

            while (rs.next()) {
                qrtzFiredTriggerObj = new QrtzFiredTrigger();
                qrtzFiredTriggerObj.setEntryId(getStringValueForColumn("ENTRY_ID", rs));
                qrtzFiredTriggerObj.setIsVolatile(getStringValueForColumn("IS_VOLATILE", rs));
                qrtzFiredTriggerObj.setTriggerGrp(getStringValueForColumn("TRIGGER_GROUP", rs));
                qrtzFiredTriggerObj.setTriggerName(getStringValueForColumn("TRIGGER_NAME", rs));
                qrtzFiredTriggerObj.setInstanceName(getStringValueForColumn("INSTANCE_NAME", rs));
                qrtzFiredTriggerObj.setFiredTime(getStringValueForColumn("FIRED_TIME", rs));
                qrtzFiredTriggerObj.setIsStateful(getStringValueForColumn("IS_STATEFUL", rs));
                qrtzFiredTriggerObj.setJobGrp(getStringValueForColumn("JOB_GROUP", rs));
                qrtzFiredTriggerObj.setJobName(getStringValueForColumn("JOB_NAME", rs));
                qrtzFiredTriggerObj.setPriority(getStringValueForColumn("PRIORITY", rs));
                qrtzFiredTriggerObj.setRequestRecovery(getStringValueForColumn("REQUESTS_RECOVERY", rs));
                qrtzFiredTriggerObj.setState(getStringValueForColumn("STATE", rs));
                qrtzFiredTriggerList.add(qrtzFiredTriggerObj);
            }

            createAndInsertDataToQrtzFiredTriggers(qrtzFiredTriggerList, localConnection, hConnection);

        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }

    }

    /**
     * Creates qrtz_fired_triggers if missing and inserts each entry not already in ARCHIVE, keyed
     * by ENTRY_ID. Existing entries are not overwritten.
     */
    private void createAndInsertDataToQrtzFiredTriggers(List<QrtzFiredTrigger> qrtzFiredTriggerList, Connection localConnection,
            Connection hConnection) {
        try {
            Statement stmt = hConnection.createStatement();

            setSchema(stmt);

            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_fired_triggers` ("
                    + "`ENTRY_ID` varchar(95) NOT NULL,   "
                    + "`TRIGGER_NAME` varchar(200) NOT NULL,"
                    + "`TRIGGER_GROUP` varchar(200) NOT NULL,   "
                    + "`IS_VOLATILE` varchar(1) NOT NULL,"
                    + "`INSTANCE_NAME` varchar(200) NOT NULL,   "
                    + "`FIRED_TIME` bigint(13) NOT NULL,   "
                    + "`PRIORITY` int(11) NOT NULL,   "
                    + "`STATE` varchar(16) NOT NULL,   "
                    + "`JOB_NAME` varchar(200) DEFAULT NULL,   "
                    + "`JOB_GROUP` varchar(200) DEFAULT NULL, "
                    + "`IS_STATEFUL` varchar(1) DEFAULT NULL,   "
                    + "`REQUESTS_RECOVERY` varchar(1) DEFAULT NULL, "
                    + " PRIMARY KEY (`ENTRY_ID`) "
                    + ");";

            // execute the SQL statement
            stmt.execute(sql);

            for (QrtzFiredTrigger qrtzFiredTriggersObj : qrtzFiredTriggerList) {
                // ENTRY_ID alone is the primary key, so it is the only column checked before
                // inserting.
                sql = "SELECT * FROM ARCHIVE.qrtz_fired_triggers Where ENTRY_ID=?;";
                PreparedStatement selectStmt = hConnection.prepareStatement(sql);
                selectStmt.setString(1, String.valueOf(qrtzFiredTriggersObj.getEntryId()));

                ResultSet rs = selectStmt.executeQuery();
                String triggerName = "";
                while (rs.next()) {
                    triggerName = rs.getString("ENTRY_ID");
                }
                if (!triggerName.equalsIgnoreCase("")) {
                    continue;
                }

                sql = "INSERT INTO ARCHIVE.qrtz_fired_triggers (ENTRY_ID,TRIGGER_NAME,TRIGGER_GROUP,IS_VOLATILE,INSTANCE_NAME,FIRED_TIME,PRIORITY,STATE,JOB_NAME,JOB_GROUP,IS_STATEFUL,REQUESTS_RECOVERY) VALUES "
                        + "(?,?,?,?,?,?,?,?,?,?,?,?)";
                PreparedStatement insertStmt = hConnection.prepareStatement(sql);
                insertStmt.setString(1, String.valueOf(qrtzFiredTriggersObj.getEntryId()));
                insertStmt.setString(2, String.valueOf(qrtzFiredTriggersObj.getTriggerName()));
                insertStmt.setString(3, String.valueOf(qrtzFiredTriggersObj.getTriggerGrp()));
                insertStmt.setString(4, String.valueOf(qrtzFiredTriggersObj.getIsVolatile()));
                insertStmt.setString(5, String.valueOf(qrtzFiredTriggersObj.getInstanceName()));
                // FIRED_TIME and PRIORITY are bound as text into bigint and int columns, so the
                // database has to convert them. A null value arrives as the text "null".
                insertStmt.setString(6, String.valueOf(qrtzFiredTriggersObj.getFiredTime()));
                insertStmt.setString(7, String.valueOf(qrtzFiredTriggersObj.getPriority()));
                insertStmt.setString(8, String.valueOf(qrtzFiredTriggersObj.getState()));
                insertStmt.setString(9, String.valueOf(qrtzFiredTriggersObj.getJobName()));
                insertStmt.setString(10, String.valueOf(qrtzFiredTriggersObj.getJobGrp()));
                insertStmt.setString(11, String.valueOf(qrtzFiredTriggersObj.getIsStateful()));
                insertStmt.setString(12, String.valueOf(qrtzFiredTriggersObj.getRequestRecovery()));

                insertStmt.execute();
                // Logged once per inserted row. The message after the loop is logged even when
                // nothing was inserted.
                logMyMessage("Successfully completed migration of qrtz_fired_triggers.", "INFO");
            }

            logMyMessage("Successfully completed migration of qrtz_fired_triggers", "INFO");

        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error while migrating qrtz_fired_triggers: " + e.getMessage(), "ERROR");
            e.printStackTrace();

        }
    }

    /**
     * Reads all rows of localcopy.qrtz_job_details. Scalar columns are read as strings, and
     * JOB_DATA is read separately.
     */
    private void fecthDataFromQrtzJobDetail(Connection localConnection, Connection hConnection) {
        try {
            Statement stmt = localConnection.createStatement();
            QrtzJobDetailData qrtzJobDetailObj = null;
            List<QrtzJobDetailData> qrtzJobDetailList = new ArrayList<QrtzJobDetailData>();
            ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.qrtz_job_details");

            while (rs.next()) {
                qrtzJobDetailObj = new QrtzJobDetailData();
                qrtzJobDetailObj.setDescription(getStringValueForColumn("DESCRIPTION", rs));
                qrtzJobDetailObj.setIsDurable(getStringValueForColumn("IS_DURABLE", rs));
                qrtzJobDetailObj.setIsStateful(getStringValueForColumn("IS_STATEFUL", rs));
                qrtzJobDetailObj.setIsVolatile(getStringValueForColumn("IS_VOLATILE", rs));
                qrtzJobDetailObj.setJobClassName(getStringValueForColumn("JOB_CLASS_NAME", rs));
                qrtzJobDetailObj.setJobData(getBlobValueForColumn("JOB_DATA", rs));

                InputStream input = rs.getBinaryStream("JOB_DATA");
                qrtzJobDetailObj.setJobDataAsStream(input);
                qrtzJobDetailObj.setJobGrp(getStringValueForColumn("JOB_GROUP", rs));
                qrtzJobDetailObj.setJobName(getStringValueForColumn("JOB_NAME", rs));
                qrtzJobDetailObj.setRequestRecovery(getStringValueForColumn("REQUESTS_RECOVERY", rs));

                qrtzJobDetailList.add(qrtzJobDetailObj);
            }

            createAndInsertDataToJobDetail(qrtzJobDetailList, localConnection, hConnection);
        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error while fetching data from qrtz_job_details: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Creates qrtz_job_details if missing and inserts each job not yet in ARCHIVE. Because
     * qrtz_job_listeners references this table, this step has to run first.
     */
    private void createAndInsertDataToJobDetail(List<QrtzJobDetailData> qrtzJobDetailList, Connection localConnection,
            Connection hConnection) {

        try {
            Statement stmt = hConnection.createStatement();
            setSchema(stmt);
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_job_details` ("
                    + "`JOB_NAME` varchar(50) NOT NULL,   "
                    + "`JOB_GROUP` varchar(50) NOT NULL,"
                    + "`DESCRIPTION` varchar(250) DEFAULT NULL,   "
                    + "`JOB_CLASS_NAME` varchar(250) NOT NULL,"
                    + "`IS_DURABLE` varchar(1) NOT NULL,   "
                    + "`IS_VOLATILE` varchar(1) NOT NULL,"
                    + "`IS_STATEFUL` varchar(1) NOT NULL,   "
                    + "`REQUESTS_RECOVERY` varchar(1) NOT NULL,"
                    + "`JOB_DATA` blob,   "
                    + "PRIMARY KEY (`JOB_NAME`,`JOB_GROUP`)"
                    + ");";

            // execute the SQL statement
            stmt.execute(sql);

            // Jobs are matched on (JOB_NAME, JOB_GROUP), the table's primary key.
            for (QrtzJobDetailData qrtzJobDetailObj : qrtzJobDetailList) {
                sql = "SELECT * FROM ARCHIVE.qrtz_job_details Where JOB_NAME=? AND JOB_GROUP=?;";
                PreparedStatement selectStmt = hConnection.prepareStatement(sql);
                selectStmt.setString(1, String.valueOf(qrtzJobDetailObj.getJobName()));
                selectStmt.setString(2, String.valueOf(qrtzJobDetailObj.getJobGrp()));

                ResultSet rs = selectStmt.executeQuery();
                String jobName = "";
                while (rs.next()) {
                    jobName = rs.getString("JOB_NAME");
                }
                if (!jobName.equalsIgnoreCase("")) {
                    continue;
                }

                sql = "INSERT INTO ARCHIVE.qrtz_job_details (JOB_NAME,JOB_GROUP,DESCRIPTION,JOB_CLASS_NAME,IS_DURABLE,IS_VOLATILE,IS_STATEFUL,REQUESTS_RECOVERY,JOB_DATA) VALUES "
                        + "(?,?,?,?,?,?,?,?,"
                        + "null)";
                PreparedStatement insertStmt = hConnection.prepareStatement(sql);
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

            logMyMessage("Succesfully completed migration of qrtz_job_details", "INFO");
        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error while migrating data from qrtz_job_details: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Reads all rows of localcopy.qrtz_job_listeners and passes them to the writer. A read failure
     * here is only logged and does not set errorFound.
     */
    private void fecthDataFromJobListener(Connection localConnection, Connection hConnection) {

        List<QrtzJobListener> qrtzJobListenersList = new ArrayList<QrtzJobListener>();

        try {

            Statement stmt = localConnection.createStatement();
            QrtzJobListener qrtzJobListenerObj = null;

            ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.qrtz_job_listeners");

            while (rs.next()) {
                qrtzJobListenerObj = new QrtzJobListener();
                qrtzJobListenerObj.setJobGrp(getStringValueForColumn("JOB_GROUP", rs));
                qrtzJobListenerObj.setJobListener(getStringValueForColumn("JOB_LISTENER", rs));
                qrtzJobListenerObj.setJobName(getStringValueForColumn("JOB_NAME", rs));

                qrtzJobListenersList.add(qrtzJobListenerObj);
            }

            createAndInsertDataToJobListener(qrtzJobListenersList, localConnection, hConnection);

        } catch (SQLException e) {
            logMyMessage("Error while fetching qrtz_job_details table: " + e.getMessage(), "ERROR");
            e.printStackTrace();

        }
    }

    /**
     * Creates qrtz_job_listeners if missing and inserts each (job, group, listener) triple not yet
     * in ARCHIVE.
     */
    private void createAndInsertDataToJobListener(List<QrtzJobListener> qrtzJobListenersList, Connection localConnection,
            Connection hConnection) {
        try {
            Statement stmt = hConnection.createStatement();
            setSchema(stmt);

            // The foreign key points at qrtz_job_details. Job details must be created and copied
            // before listeners, or both the CREATE and the inserts here fail.
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_job_listeners` ("
                    + "`JOB_NAME` varchar(50) NOT NULL,   "
                    + "`JOB_GROUP` varchar(50) NOT NULL,"
                    + "`JOB_LISTENER` varchar(200) NOT NULL,   "
                    + "PRIMARY KEY (`JOB_NAME`,`JOB_GROUP`,`JOB_LISTENER`),   "
                    + "CONSTRAINT `qrtz_job_listeners_ibfk_1` FOREIGN KEY (`JOB_NAME`, `JOB_GROUP`) REFERENCES `qrtz_job_details` (`JOB_NAME`, `JOB_GROUP`) "
                    + ");";

            // execute the SQL statement
            stmt.execute(sql);

            // Null entries are skipped, so a null in the list does not end the whole loop with a
            // NullPointerException.
            for (QrtzJobListener qrtzJobListenersObj : qrtzJobListenersList) {
                if (qrtzJobListenersObj == null) {
                    continue;
                }
                // All three columns form the primary key. One job can have several listeners, and
                // each distinct listener is copied as its own row.
                sql = "SELECT * FROM ARCHIVE.qrtz_job_listeners Where " +
                        "JOB_NAME=? " +
                        "AND JOB_GROUP=? " +
                        "AND JOB_LISTENER=?;";
                PreparedStatement selectStmt = hConnection.prepareStatement(sql);
                selectStmt.setString(1, String.valueOf(qrtzJobListenersObj.getJobName()));
                selectStmt.setString(2, String.valueOf(qrtzJobListenersObj.getJobGrp()));
                selectStmt.setString(3, String.valueOf(qrtzJobListenersObj.getJobListener()));

                ResultSet rs = selectStmt.executeQuery();
                String jobName = "";
                while (rs.next()) {
                    jobName = rs.getString("JOB_NAME");
                }
                if (!jobName.equalsIgnoreCase("")) {
                    continue;
                }
                sql = "INSERT INTO ARCHIVE.qrtz_job_listeners (JOB_NAME,JOB_GROUP,JOB_LISTENER) VALUES "
                        + "(?,?,?)";
                PreparedStatement insertStmt = hConnection.prepareStatement(sql);
                insertStmt.setString(1, String.valueOf(qrtzJobListenersObj.getJobName()));
                insertStmt.setString(2, String.valueOf(qrtzJobListenersObj.getJobGrp()));
                insertStmt.setString(3, String.valueOf(qrtzJobListenersObj.getJobListener()));

                insertStmt.execute();
            }

            logMyMessage("Succesfully completed migration of qrtz_job_listeners table", "INFO");

        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error while inserting to qrtz_job_listeners table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }

    }

    /**
     * Reads all lock names from localcopy.qrtz_locks. A read failure is only logged and does not
     * set errorFound.
     */
    private void fecthDataFromQrtzLock(Connection localConnection, Connection hConnection) {

        try {
            Statement stmt = localConnection.createStatement();
            QrtzLockData qrtzLocObj = null;
            List<QrtzLockData> qrtzLockList = new ArrayList<QrtzLockData>();
            ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.qrtz_locks");

            while (rs.next()) {
                qrtzLocObj = new QrtzLockData();
                qrtzLocObj.setLockName(getStringValueForColumn("LOCK_NAME", rs));
                qrtzLockList.add(qrtzLocObj);
            }

            createAndInsertDataToQrtzLock(qrtzLockList, localConnection, hConnection);
        } catch (SQLException e) {
            logMyMessage("Error while fetching qrtz_job_listeners table: " + e.getMessage(), "ERROR");
            e.printStackTrace();

        }
    }

    /**
     * Creates qrtz_locks if missing and inserts each lock name not yet in ARCHIVE. Existing names
     * are kept as they are.
     */
    private void createAndInsertDataToQrtzLock(List<QrtzLockData> qrtzLockList, Connection localConnection,
            Connection hConnection) {
        try {
            Statement stmt = hConnection.createStatement();
            setSchema(stmt);
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_locks` ("
                    + "`LOCK_NAME` varchar(40) NOT NULL,  "
                    + " PRIMARY KEY (`LOCK_NAME`) "
                    + ");";

            // execute the SQL statement
            stmt.execute(sql);
            for (QrtzLockData qrtzLockObj : qrtzLockList) {

                // LOCK_NAME is the whole primary key, so a name already in ARCHIVE is skipped.
                sql = "SELECT * FROM ARCHIVE.qrtz_locks Where LOCK_NAME=?;";
                PreparedStatement selectStmt = hConnection.prepareStatement(sql);
                selectStmt.setString(1, String.valueOf(qrtzLockObj.getLockName()));
                ResultSet rs = selectStmt.executeQuery();
                String lockName = "";
                while (rs.next()) {
                    lockName = rs.getString("LOCK_NAME");
                }
                if (!lockName.equalsIgnoreCase("")) {
                    continue;
                }
                sql = "INSERT INTO ARCHIVE.qrtz_locks (LOCK_NAME) VALUES "
                        + "(?)";
                PreparedStatement insertStmt = hConnection.prepareStatement(sql);
                insertStmt.setString(1, String.valueOf(qrtzLockObj.getLockName()));

                insertStmt.execute();
            }

            logMyMessage("Succesfully completed migration of qrtz_locks table", "INFO");
        } catch (SQLException e) {
            errorFound = true;
            e.printStackTrace();
            logMyMessage("Error while inserting qrtz_locks table: " + e.getMessage(), "ERROR");
        }

    }

    /**
     * Reads all paused trigger groups from localcopy.qrtz_paused_trigger_grps and passes them on.
     * A read failure sets errorFound.
     */
    private void fecthDataFromPausedTriggerGrp(Connection localConnection, Connection hConnection) {
        try {
            Statement stmt = localConnection.createStatement();
            QrtzPausedTriggerGroup qrtzPausedTriggerGrpObj = null;
            List<QrtzPausedTriggerGroup> qrtzPausedTriggerGrpList = new ArrayList<QrtzPausedTriggerGroup>();
            ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.qrtz_paused_trigger_grps");

            while (rs.next()) {
                qrtzPausedTriggerGrpObj = new QrtzPausedTriggerGroup();
                qrtzPausedTriggerGrpObj.setTriggerGroup(getStringValueForColumn("TRIGGER_GROUP", rs));

                qrtzPausedTriggerGrpList.add(qrtzPausedTriggerGrpObj);
            }

            createAndInsertDataToPausedTriggerGrp(qrtzPausedTriggerGrpList, localConnection, hConnection);
        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error while fetching qrtz_locks table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }

    }

    /**
     * Creates qrtz_paused_trigger_grps if missing and inserts every group unconditionally. For
     * this reason a second run is not idempotent, unlike the other tables.
     */
    private void createAndInsertDataToPausedTriggerGrp(List<QrtzPausedTriggerGroup> qrtzPausedTriggerGrpList,
            Connection localConnection, Connection hConnection) {
        try {
            Statement stmt = hConnection.createStatement();
            setSchema(stmt);
            String sql = "CREATE TABLE IF NOT EXISTS `qrtz_paused_trigger_grps` ("
                    + "`TRIGGER_GROUP` varchar(200) NOT NULL, "
                    + "PRIMARY KEY (`TRIGGER_GROUP`) "
                    + ");";

            // execute the SQL statement
            stmt.execute(sql);

            // Unlike the other tables, there is no existence check here. A group already present
            // in ARCHIVE violates the primary key. The SQLException then ends the loop, skips the
            // remaining groups and sets errorFound.
            for (QrtzPausedTriggerGroup qrtzPausedTriggerGrpObj : qrtzPausedTriggerGrpList) {

                sql = "INSERT INTO ARCHIVE.qrtz_paused_trigger_grps (TRIGGER_GROUP) VALUES "
                        + "(?)";
                PreparedStatement insertStmt = hConnection.prepareStatement(sql);
                insertStmt.setString(1, String.valueOf(qrtzPausedTriggerGrpObj.getTriggerGroup()));

                insertStmt.execute();
            }
            logMyMessage("Successfully migrated qrtz_job_listeners table.", "INFO");

        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error while inserting qrtz_job_listeners table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

}
