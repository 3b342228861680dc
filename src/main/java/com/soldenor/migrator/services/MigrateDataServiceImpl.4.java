package com.soldenor.migrator.services;

import com.soldenor.migrator.model.ProjectData;
import com.soldenor.migrator.model.QrtzBlobTrigger;
import com.soldenor.migrator.model.QrtzSimpleTriggers;
import com.soldenor.migrator.model.QrtzTriggerListeners;
import com.soldenor.migrator.model.QrtzTriggers;
import com.soldenor.migrator.model.SchemaField;
import com.soldenor.migrator.model.SchemaListOfValues;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Service;

@Service
public class MigrateDataServiceImpl implements MigrateDataService {

	// GET DATA FROM LOCAL DB
	private List<ProjectData> projectDetails = new ArrayList<ProjectData>();

	private List<QrtzBlobTrigger> qrtzBlobTriggerList = new ArrayList<QrtzBlobTrigger>();

	private List<QrtzSimpleTriggers> qrtzSimpleTriggerList = new ArrayList<QrtzSimpleTriggers>();

	private List<QrtzTriggerListeners> qrtzTriggerListenerList = new ArrayList<QrtzTriggerListeners>();

	private List<QrtzTriggers> qrtzTriggerList = new ArrayList<QrtzTriggers>();

	private List<SchemaField> schemaFieldList = new ArrayList<SchemaField>();

	private List<SchemaListOfValues> SchemaListOfValuesList = new ArrayList<SchemaListOfValues>();

	/**
	 * This flag is set by every create/insert failure and by a failed qrtz_triggers fetch. The
	 * other fetch methods only log their failures.
	 */
	private boolean errorFound = false;

	private void createAndInsertDataToQrtzBlobTriggers(Statement stmt) {
		try {
			// The foreign key references qrtz_triggers, so that table must already exist and hold
			// the referenced trigger rows before this runs. The same ordering applies to
			// qrtz_simple_triggers and qrtz_trigger_listeners.
			String sql = "CREATE TABLE IF NOT EXISTS `qrtz_blob_triggers` ( `TRIGGER_NAME` varchar(50) NOT NULL,  "
					+ " `TRIGGER_GROUP` varchar(50) NOT NULL, `BLOB_DATA` blob,  "
					+ " PRIMARY KEY (`TRIGGER_NAME`,`TRIGGER_GROUP`),  "
					+ " CONSTRAINT `qrtz_blob_triggers_ibfk_1` FOREIGN KEY (`TRIGGER_NAME`, `TRIGGER_GROUP`) "
					+ "REFERENCES `qrtz_triggers` (`TRIGGER_NAME`, `TRIGGER_GROUP`)\r\n" + " );";
			// The CREATE TABLE is unqualified, so it runs against the connection's current schema,
			// while the insert names ARCHIVE explicitly. The two target the same table only when
			// the current schema is ARCHIVE.
			stmt.execute(sql);
			// Each prepared statement is created once and reused for every row by rebinding its
			// parameters. Each execute is a separate insert.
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
	 * Must run before createAndInsertDataToQrtzSimpleTrigger, which inserts only what this method
	 * has already collected.
	 */
	private void fecthDataFromQrtzSimpleTrigger(Statement stmt) {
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

	private void fecthDataFromSchemListOfValueTable(Statement stmt) {
		try {
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.schema_list_of_values");
			while (rs.next()) {
				SchemaListOfValues schemaListOfValuesObj = new SchemaListOfValues();
				schemaListOfValuesObj.setFieldSchemaSeqno(getStringValueForColumn("SCHEMA_TABLE_SEQNO", rs));
				String id = getStringValueForColumn("ID", rs);
				// A null ID is kept as null rather than being passed to parseLong.
				if (id == null) {
					schemaListOfValuesObj.setId(null);
				} else {
					// A non-numeric ID makes Long.parseLong throw NumberFormatException. This
					// catch does not handle it, so it propagates out of the method and the rows
					// read so far stay in the list.
					schemaListOfValuesObj.setId(Long.parseLong(id));
				}
				schemaListOfValuesObj.setProjectSeqNo(getStringValueForColumn("PROJECT_SEQ_NO", rs));
				schemaListOfValuesObj.setSeqno(getStringValueForColumn("SEQNO", rs));
				schemaListOfValuesObj.setValue(getStringValueForColumn("VALUE", rs));
				SchemaListOfValuesList.add(schemaListOfValuesObj);
			}
		} catch (SQLException e) {
			logMyMessage("Error while fetching qrtz_simple_triggers table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	private void fecthDataFromSchemaFeildTable(Statement stmt) {
		try {
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.schema_table");
			while (rs.next()) {
				SchemaField schemaField = new SchemaField();
				schemaField.setDataType(getStringValueForColumn("DATA_TYPE", rs));
				schemaField.setFieldName(getStringValueForColumn("FIELD_NAME", rs));
				schemaField.setIdentifier(getStringValueForColumn("", rs));
				schemaField.setProjectID(getLongValueForColumn("", rs));
				schemaField.setProjectName(getStringValueForColumn("", rs));
				schemaField.setSchemaType(getStringValueForColumn("", rs));
				schemaField.setSeqno(getLongValueForColumn("", rs));
				schemaFieldList.add(schemaField);
			}
		} catch (SQLException e) {
			logMyMessage("Error while fetching qrtz_simple_triggers table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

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
			// Unlike qrtz_triggers, there is no existence check here. A key that is already
			// present raises SQLException, which ends the loop, skips the remaining rows and sets
			// errorFound.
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

	private void fecthDataFromQrtzTriggerListener(Statement stmt) {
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
	 * Must run before createAndInsertDataToQrtzTriggers, and that method must run before the child
	 * tables are filled.
	 */
	private void fecthDataFromQrtzTrigger(Statement stmt) {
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
				qrtzTriggerObj.setPrevFreeTime(getStringValueForColumn("PREV_FIRE_TIME", rs));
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

	private void createAndInsertDataToQrtzTriggers(Statement stmt) {
		try {
			// qrtz_triggers has its own foreign key to qrtz_job_details, which this class never
			// creates or fills. That table and its job rows must already be in place.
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
			// A row is inserted only when no archived row has the same TRIGGER_NAME and
			// TRIGGER_GROUP, so a rerun skips triggers already copied. For example, if ("t1",
			// "g1") is already in ARCHIVE, the select returns it, triggerName becomes "t1" and the
			// insert is skipped. A stored empty TRIGGER_NAME also leaves triggerName at "", which
			// counts as absent.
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
					insertPs.setString(6, String.valueOf(qrtzTriggerObj.getDescription()));
					insertPs.setObject(7, qrtzTriggerObj.getNextFireTime());
					insertPs.setObject(8, qrtzTriggerObj.getPrevFreeTime());
					insertPs.setObject(9, qrtzTriggerObj.getPriority());
					insertPs.setString(10, String.valueOf(qrtzTriggerObj.getTriggerState()));
					insertPs.setString(11, String.valueOf(qrtzTriggerObj.getTriggerType()));
					insertPs.setObject(12, qrtzTriggerObj.getStartTime());
					insertPs.setObject(13, qrtzTriggerObj.getEndTime());
					insertPs.setString(14, String.valueOf(qrtzTriggerObj.getCalendarName()));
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
	 * Only project rows whose JOBID equals jobId are collected, and jobId is bound as a string
	 * parameter.
	 */
	private void fecthDataFromProjectDetails(Statement stmt, String jobId) {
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

	private void insertDataToProjectDetails(Statement stmt) {
		try {
			// One timestamp is taken before the loop. Every project row gets the same value for
			// both LASTSUCCESSFULUPDATE and LASTUPDATETRY, formatted with this 19-character
			// pattern.
			DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
			LocalDateTime now = LocalDateTime.now();
			System.out.println(dtf.format(now));
			PreparedStatement projectInfoPs = stmt.getConnection().prepareStatement(
					"INSERT INTO ARCHIVE.PROJECT_INFO (\u00a0" + " DATAREVISION,LASTSUCCESSFULUPDATE,"
							+ "LASTUPDATETRY, " + "PROJECT_SOLDENOR_ID,PROJECT_LOGO_PATH,PROJECT_NAME) VALUES "
							+ "(1,?,?,?,null,?);");
			PreparedStatement mailDetailsPs = stmt.getConnection().prepareStatement(
					"INSERT INTO ARCHIVE.MAIL_PROJECT_DETAILS (\u00a0" + "ADDRESS1,ADDRESS2,ADDRESS3,CITY,COUNTRY, "
							+ "LOGOPATH,NAME,POSTCODE,STATE) VALUES " + "(?,'','',?,?,null,?,?,null);");
			for (ProjectData projectDetailObj : projectDetails) {
				projectInfoPs.setString(1, dtf.format(now));
				projectInfoPs.setString(2, dtf.format(now));
				projectInfoPs.setObject(3, projectDetailObj.getProjectID());
				projectInfoPs.setString(4, projectDetailObj.getProjectName());
				
					// For each project, the info row is executed before its mail details row. If
					// the mail insert fails, that project's info row has already been sent, and
					// the loop stops for all later projects.
					projectInfoPs.execute();
					String addressLine = String.valueOf(projectDetailObj.getAddressLine());
					mailDetailsPs.setString(1, addressLine);
					mailDetailsPs.setString(2, projectDetailObj.getCity());
					mailDetailsPs.setString(3, projectDetailObj.getCountry());
					mailDetailsPs.setString(4, projectDetailObj.getProjectName());
					mailDetailsPs.setString(5, String.valueOf(projectDetailObj.getPostcode()));
					mailDetailsPs.execute();					
				// This message is logged once per project, not once per table.
				logMyMessage("Successfully migrated project info table", "INFO");
			}
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while inserting project info: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

}
