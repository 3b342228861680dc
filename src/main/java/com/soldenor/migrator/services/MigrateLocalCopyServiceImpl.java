package com.soldenor.migrator.services;

import com.soldenor.migrator.log.LogMessage;
import com.soldenor.migrator.lucene.LuceneIndexingService;
import com.soldenor.migrator.model.JobDO;
import com.soldenor.migrator.model.MailUser;
import com.soldenor.migrator.model.ProjectData;
import com.soldenor.migrator.model.QrtzBlobTrigger;
import com.soldenor.migrator.model.QrtzSimpleTriggers;
import com.soldenor.migrator.model.QrtzTriggerListeners;
import com.soldenor.migrator.model.SchemaListOfValues;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MigrateLocalCopyServiceImpl implements MigrateLocalCopyService {
	
	Logger logger = LoggerFactory.getLogger(MigrateDataServiceImpl.class);

	private List<LogMessage> logs = new ArrayList<LogMessage>();
	private boolean errorFound = false;

	private String dbPath = "";

	private ProjectData projectData = null;
	
	private JobDO job = null;

	List<MailUser> mailUsers = new ArrayList<MailUser>();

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

	@Override
	public String fetchDataAndInsertIntoProjectArchive(List<String> jobIds) {
		try {
			
			Connection loalCopyConnection = getLocalCopyConnection();
			Connection h2Connection = null;

			for (String jobId : jobIds) {

				fecthDataFromProjectDetails(jobId, loalCopyConnection, h2Connection);

				cloneProjectFolder(jobId);
				if (h2Connection == null) {
					h2Connection = H2DBConnection();
				}
				fecthDataFromJobTable(jobId, loalCopyConnection, h2Connection);

				insertDataToProjectDetails(projectData, loalCopyConnection, h2Connection);

				insertDataToOauthDetails(job,loalCopyConnection, h2Connection);

				fecthDataFromDocumentMetadataTable(jobId, loalCopyConnection, h2Connection);

				fecthDataFromMailUserTable(jobId, loalCopyConnection, h2Connection);
				
				fecthDataFromMailMetadataTable(jobId,loalCopyConnection, h2Connection);
				
				insertDataToMailUser(mailUsers,jobId,loalCopyConnection, h2Connection);
				
				fecthDataFromMailThreadTable(jobId,loalCopyConnection, h2Connection);

				fecthDataFromMailAttachmentTable(jobId, loalCopyConnection, h2Connection);

				fecthDataFromDocumentAttachmentTable(jobId, loalCopyConnection, h2Connection);
				
				fecthDataFromFieldSchema(jobId, loalCopyConnection, h2Connection);
				
				fecthDataFromFieldMetadata(jobId, loalCopyConnection, h2Connection);
				
				System.runFinalization();
				
				fecthDataFromEventLogTable(jobId, loalCopyConnection, h2Connection);

				generateLuceneIndex(h2Connection, dbPath);
				
				fetchAndInsertBasicTables(loalCopyConnection, h2Connection);

				createBackupDBFile();
				
				updateArchiveInfoDB(jobId);

				setScheduleTimeInTaskScheduler(jobId,loalCopyConnection);
				
				createFileForCompletion();

				// Closing H2 DB Connection
				h2Connection.close();
				h2Connection = null;

			}
			loalCopyConnection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}

	private void setScheduleTimeInTaskScheduler(String jobId,Connection localCopyConnection) {

		try {
			PreparedStatement stmt = localCopyConnection
					.prepareStatement("SELECT * FROM localcopy.qrtz_triggers where JOB_NAME = ?");
			stmt.setString(1, jobId);
			ResultSet rs = stmt.executeQuery();
			String nextFireTimestamp = null;
			while (rs.next()) {
				nextFireTimestamp = rs.getString("NEXT_FIRE_TIME");
				break;
			}
			Timestamp ts = new Timestamp(Long.parseLong(nextFireTimestamp));
			Date date = new Date(ts.getTime());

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
			
			// code for updating task scheduler
			ProcessBuilder builder = new ProcessBuilder("SCHTASKS", "/CREATE", "/SC", "DAILY", "/RU", "SYSTEM", "/F",
					"/TN", job.getProjectdisplayname() + "_" + job.getJobId(),
					"/TR", "'" + dbPath + "' /m sa",
					"/ST", time);

			builder.redirectErrorStream(true);

			final Process p = builder.start();

			String line;

			BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));

			while (true) {
				line = r.readLine();
				if (line == null) {
					break;
				}
				logMyMessage(line, "INFO");
			}
		} catch (Exception e) {
			errorFound = true;
			logMyMessage(e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

	private void generateLuceneIndex(Connection hConnection, String path) {
		try {
			Statement stmt = hConnection.createStatement();
			LuceneIndexingService luceneIndexingService = new LuceneIndexingService();
			luceneIndexingService.generateIndex(stmt, path);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void createBackupDBFile() {
		try {
			String destination = dbPath + "\\db_backup\\archive_db.h2.db";
			FileUtils.copyFile(new File(dbPath + "\\archive_db.h2.db"), new File(destination));
		} catch (Exception e) {
			errorFound = true;
			logMyMessage("Error while creating folder: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

	private void updateArchiveInfoDB(String jobId) {
		Connection conn = null;
		Statement stmt = null;
		try {
			if (jobId == null) {
				return;
			}
			logMyMessage("Connecting to H2 database for Project: " + job.getProject(), "INFO");
			Paths.get("").toAbsolutePath().toString();

			String newFolderStr = dbPath;
			
			conn = DriverManager.getConnection("jdbc:h2:" + dbPath + "\\archive_info_db", "sa", "");

			stmt = conn.createStatement();

			setSchema(stmt);

			logMyMessage("Inserting data to Project Archive DB for Project: " + job.getProject(), "INFO");

			String sql = "UPDATE ARCHIVE.PROJECT_FOLDER_HISTORY SET FOLDER = ?, FOLDER_DATE = ? WHERE ID=1";

			PreparedStatement updateStmt = conn.prepareStatement(sql);
			updateStmt.setString(1, newFolderStr);
			updateStmt.setString(2, String.valueOf(job.getJobfinishdate()));
			updateStmt.executeUpdate();
			updateStmt.close();
			
			sql = "UPDATE ARCHIVE.ARCHIVE_STATUS SET PROJECT_NAME = ?, PROJECT_ID = ?";
			
			updateStmt = conn.prepareStatement(sql);
			updateStmt.setString(1, String.valueOf(job.getProject()));
			updateStmt.setObject(2, job.getProjectId());
			updateStmt.executeUpdate();
			updateStmt.close();
			
			stmt.close();
			conn.close();

		} catch (Exception e) {
			errorFound = true;
			logMyMessage(e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	private void createFileForCompletion() {
		try {
			File f = new File(dbPath + "/updated.txt");
			f.createNewFile();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void fetchAndInsertBasicTables(Connection localConnection, Connection hConnection) {

		try {
			fecthDataFromQrtzFiredTriggers(localConnection, hConnection);
			fecthDataFromQrtzJobDetail(localConnection, hConnection);
			fecthDataFromQrtzLock(localConnection, hConnection);
			fecthDataFromPausedTriggerGrp(localConnection, hConnection);
			fecthDataFromQrtzSchedulerState(localConnection, hConnection);
			fecthDataFromQrtzCalendar(localConnection, hConnection);
			fecthDataFromQrtzTrigger(localConnection, hConnection);
			fecthDataFromQrtzBlobTriggers(localConnection, hConnection);
			fecthDataFromQrtzCronTriggers(localConnection, hConnection);
			fecthDataFromJobListener(localConnection, hConnection);
			fecthDataFromQrtzTrigger(localConnection, hConnection);
			fecthDataFromQrtzTriggerListener(localConnection, hConnection);
			fecthDataFromQrtzSimpleTrigger(localConnection, hConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Connection getLocalCopyConnection() {
		try {
			logMyMessage("Connecting to Local Copy DB", "INFO");
			Class.forName("com.mysql.cj.jdbc.Driver");
			Connection connection = DriverManager.getConnection(
					"jdbc:mysql://localhost:3306/localcopy?serverTimezone=UTC", "root", "LOCAL_COPY_DB_PASSWORD");

			return connection;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Connection H2DBConnection() {
		try {
			Class.forName("org.h2.Driver");
			return DriverManager.getConnection("jdbc:h2:" + dbPath + "\\archive_db;CIPHER=AES", "sa",
					"H2_FILE_PASSWORD H2_USER_PASSWORD");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	private void cloneProjectFolder(String jobId) {

		boolean migrationFolderStatus = false;
		String currentFolderStructure = Paths.get("").toAbsolutePath().toString();
		File curDir = new File(currentFolderStructure);
		File[] filesList = curDir.listFiles();
		for (File current : filesList) {
			if ("Migration".equalsIgnoreCase(current.getName())) {
				migrationFolderStatus = true;
				break;
			}
		}
		if (!migrationFolderStatus) {
			currentFolderStructure = Paths.get("").toAbsolutePath().getParent().toString();
			curDir = null;
			filesList = null;
			curDir = new File(currentFolderStructure);
			filesList = curDir.listFiles();
			for (File current : filesList) {
				if ("Migration".equalsIgnoreCase(current.getName())) {
					migrationFolderStatus = true;
					break;
				}
			}
		}

		if (jobId == null) {
			return;
		}
		String folderName = projectData.getProjectName().replaceAll(" ", "").replace(":", "_").replace("-", "_")
				.replace(")", "_").replace("(", "_") + "_"  + jobId;

		String newFolderStr = currentFolderStructure + (File.separator + folderName);
		
		dbPath = newFolderStr;

		File file = new File(newFolderStr);
		if (!Files.exists(Paths.get(newFolderStr))) {
			file.mkdir();
			logMyMessage("Created new " + folderName + " folder successfully", "INFO");
		}

		try {

			FileUtils.copyDirectory(new File(currentFolderStructure + File.separator + "Migration" + File.separator),
					new File(newFolderStr));

		} catch (IOException e) {
			logMyMessage("Error while creating folder: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

		File oldName = new File(newFolderStr + "/Soldenor-Archive.exe");
		File newName = new File(newFolderStr + "/Open " + projectData.getProjectName() + ".exe");
		if (oldName.renameTo(newName)) {
			logMyMessage("Exe renamed successfully", "INFO");
		}

		logMyMessage("Copy is completed for : " + folderName + " folder successfully", "INFO");

	}

	private void fecthDataFromQrtzBlobTriggers(Connection localConnection, Connection hConnection) {

		QrtzBlobTrigger qrtzBlobTriggerObj;

		List<QrtzBlobTrigger> qrtzBlobTriggerList = new ArrayList<QrtzBlobTrigger>();
		try {
			Statement stmt = localConnection.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.qrtz_blob_triggers");

			while (rs.next()) {
				qrtzBlobTriggerObj = new QrtzBlobTrigger();

				qrtzBlobTriggerObj.setTriggerName(getStringValueForColumn("TRIGGER_NAME", rs));
				qrtzBlobTriggerObj.setTriggerGroup(getStringValueForColumn("TRIGGER_GROUP", rs));
				qrtzBlobTriggerObj.setBlobData(getBlobValueForColumn("BLOB_DATA", rs));

				qrtzBlobTriggerList.add(qrtzBlobTriggerObj);
			}

			createAndInsertDataToQrtzBlobTriggers(qrtzBlobTriggerList, localConnection, hConnection);
			qrtzBlobTriggerList = null;

		} catch (SQLException e) {
			logMyMessage("Error while fetching qrtz_blob_triggers table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

	private void createAndInsertDataToQrtzBlobTriggers(List<QrtzBlobTrigger> qrtzBlobTriggerList,
			Connection localConnection, Connection hConnection) {

		String sql = null;
		try {
			Statement stmt = hConnection.createStatement();

			setSchema(stmt);

			sql = "CREATE TABLE IF NOT EXISTS `qrtz_blob_triggers` ( `TRIGGER_NAME` varchar(50) NOT NULL,"
					+ "   `TRIGGER_GROUP` varchar(50) NOT NULL, `BLOB_DATA` blob,"
					+ "   PRIMARY KEY (`TRIGGER_NAME`,`TRIGGER_GROUP`),"
					+ "   CONSTRAINT `qrtz_blob_triggers_ibfk_1` FOREIGN KEY (`TRIGGER_NAME`, `TRIGGER_GROUP`) REFERENCES `qrtz_triggers` (`TRIGGER_NAME`, `TRIGGER_GROUP`)"
					+ "\r\n" + " );";

			// create table in h2 db
			stmt.execute(sql);

			for (QrtzBlobTrigger qrtzBlobTriggerObj : qrtzBlobTriggerList) {

				sql = "INSERT INTO ARCHIVE.qrtz_blob_triggers (TRIGGER_NAME,TRIGGER_GROUP,BLOB_DATA) VALUES ('"
						+ qrtzBlobTriggerObj.getTriggerName() + "','" + qrtzBlobTriggerObj.getTriggerGroup() + "','"
						+ qrtzBlobTriggerObj.getBlobData() + "')";

				stmt.execute(sql);
			}

			logMyMessage("Successfully migrated qrtz_blob_triggers table", "INFO");

		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while migrating qrtz_blob_triggers table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

	private void fecthDataFromQrtzSimpleTrigger(Connection localConnection, Connection hConnection) {
		QrtzSimpleTriggers qrtzSimpleTriggerObj;
		List<QrtzSimpleTriggers> qrtzSimpleTriggerList = new ArrayList<QrtzSimpleTriggers>();

		try {
			Statement stmt = localConnection.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.qrtz_simple_triggers");

			while (rs.next()) {
				qrtzSimpleTriggerObj = new QrtzSimpleTriggers();
				qrtzSimpleTriggerObj.setRepeatCount(getIntValueForColumn("REPEAT_COUNT", rs));
				qrtzSimpleTriggerObj.setRepeatInterval(getIntValueForColumn("REPEAT_INTERVAL", rs));
				qrtzSimpleTriggerObj.setTimesTriggered(getIntValueForColumn("TIMES_TRIGGERED", rs));
				qrtzSimpleTriggerObj.setTriggerGrp(getStringValueForColumn("TRIGGER_GROUP", rs));
				qrtzSimpleTriggerObj.setTriggerName(getStringValueForColumn("TRIGGER_NAME", rs));

				qrtzSimpleTriggerList.add(qrtzSimpleTriggerObj);
			}

			if (qrtzSimpleTriggerList.size() > 0) {
				createAndInsertDataToQrtzSimpleTrigger(qrtzSimpleTriggerList, localConnection, hConnection);
			}

		} catch (SQLException e) {
			logMyMessage("Error while fetching qrtz_simple_triggers table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

	private void createAndInsertDataToQrtzSimpleTrigger(List<QrtzSimpleTriggers> qrtzSimpleTriggerList,
			Connection localConnection, Connection hConnection) {

		String sql = null;
		try {

			Statement stmt = hConnection.createStatement();

			setSchema(stmt);

			sql = "CREATE TABLE IF NOT EXISTS `qrtz_simple_triggers` (`TRIGGER_NAME` varchar(50) NOT NULL,"
					+ "   `TRIGGER_GROUP` varchar(50) NOT NULL,"
					+ "`REPEAT_COUNT` bigint(7) NOT NULL,   `REPEAT_INTERVAL` bigint(12) NOT NULL,"
					+ "`TIMES_TRIGGERED` bigint(10) NOT NULL,   PRIMARY KEY (`TRIGGER_NAME`,`TRIGGER_GROUP`),"
					+ "   CONSTRAINT `qrtz_simple_triggers_ibfk_1` FOREIGN KEY (`TRIGGER_NAME`, `TRIGGER_GROUP`) REFERENCES `qrtz_triggers` (`TRIGGER_NAME`, `TRIGGER_GROUP`) );";
			// create table in h2 db
			stmt.execute(sql);

			for (QrtzSimpleTriggers qrtzSimpleTriggerObj : qrtzSimpleTriggerList) {

				sql = "INSERT INTO ARCHIVE.qrtz_simple_triggers (TRIGGER_NAME,TRIGGER_GROUP,REPEAT_COUNT,REPEAT_INTERVAL,TIMES_TRIGGERED) VALUES ('"
						+ qrtzSimpleTriggerObj.getTriggerName() + "','" + qrtzSimpleTriggerObj.getTriggerGrp() + "',"
						+ qrtzSimpleTriggerObj.getRepeatCount() + "," + qrtzSimpleTriggerObj.getRepeatInterval() + ","
						+ qrtzSimpleTriggerObj.getTimesTriggered() + ")";

				stmt.execute(sql);
			}

			logMyMessage("Successfully migrated qrtz_simple_triggers table", "INFO");
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while fetching qrtz_simple_triggers table: " + e.getMessage(), "ERROR");

			e.printStackTrace();
		}

	}
	
	private List<SchemaListOfValues> fecthDataFromSchemListOfValueTable(Connection localConnection, Connection hConnection) {
		List<SchemaListOfValues> schemaListOfValuesList = new ArrayList<SchemaListOfValues>();
		SchemaListOfValues schemaListOfValuesObj;
		try {
			Statement stmt = localConnection.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.schema_list_of_values");
			
			while (rs.next()) {
				schemaListOfValuesObj = new SchemaListOfValues();
				
				schemaListOfValuesObj.setFieldSchemaSeqno(getStringValueForColumn("SCHEMA_TABLE_SEQNO", rs));
				String id = getStringValueForColumn("ID", rs);
				if(id == null) {
					schemaListOfValuesObj.setId(null);
				}else {
					schemaListOfValuesObj.setId( Long.parseLong(id));
				}
				
				schemaListOfValuesObj.setProjectSeqNo(getStringValueForColumn("PROJECT_SEQ_NO", rs));
				schemaListOfValuesObj.setSeqno(getStringValueForColumn("SEQNO", rs));
				schemaListOfValuesObj.setValue(getStringValueForColumn("VALUE", rs));
				schemaListOfValuesList.add(schemaListOfValuesObj);
			}
			
			return schemaListOfValuesList;
			
		}catch(SQLException e) {
			logMyMessage("Error while fetching qrtz_simple_triggers table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
			return null;
		}
	}

	private void fecthDataFromQrtzTriggerListener(Connection localConnection, Connection hConnection) {
		try {
			Statement stmt = localConnection.createStatement();
			QrtzTriggerListeners qrtzTriggerListenerObj;

			List<QrtzTriggerListeners> qrtzTriggerListenerList = new ArrayList<QrtzTriggerListeners>();

			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.qrtz_trigger_listeners");
			while (rs.next()) {
				qrtzTriggerListenerObj = new QrtzTriggerListeners();

				qrtzTriggerListenerObj.setTriggerGrp(getStringValueForColumn("TRIGGER_GROUP", rs));
				qrtzTriggerListenerObj.setTriggerListener(getStringValueForColumn("TRIGGER_LISTENER", rs));
				qrtzTriggerListenerObj.setTriggerName(getStringValueForColumn("TRIGGER_NAME", rs));

				qrtzTriggerListenerList.add(qrtzTriggerListenerObj);

			}

			createAndInsertDataToQrtzTriggerListener(qrtzTriggerListenerList, localConnection, hConnection);

		} catch (SQLException e) {
			logMyMessage("Error while fetching qrtz_trigger_listeners table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

	private void createAndInsertDataToQrtzTriggerListener(List<QrtzTriggerListeners> qrtzTriggerListenerList,
			Connection localConnection, Connection hConnection) {

		String sql = null;

		try {
			Statement stmt = hConnection.createStatement();

			sql = "CREATE TABLE IF NOT EXISTS `qrtz_trigger_listeners` (`TRIGGER_NAME` varchar(50) NOT NULL,"
					+ "   `TRIGGER_GROUP` varchar(50) NOT NULL,"
					+ "`TRIGGER_LISTENER` varchar(50) NOT NULL,"
					+ "   PRIMARY KEY (`TRIGGER_NAME`,`TRIGGER_GROUP`,`TRIGGER_LISTENER`),"
					+ "   CONSTRAINT `qrtz_trigger_listeners_ibfk_1` FOREIGN KEY (`TRIGGER_NAME`, `TRIGGER_GROUP`) REFERENCES `qrtz_triggers` (`TRIGGER_NAME`, `TRIGGER_GROUP`) );";
			// create table in h2 db
			stmt.execute(sql);

			for (QrtzTriggerListeners qrtzTriggerListenerObj : qrtzTriggerListenerList) {

				sql = "INSERT INTO ARCHIVE.qrtz_trigger_listeners (TRIGGER_NAME,TRIGGER_GROUP,TRIGGER_LISTENER) VALUES ('"
						+ qrtzTriggerListenerObj.getTriggerName() + "','" + qrtzTriggerListenerObj.getTriggerGrp()
						+ "','" + qrtzTriggerListenerObj.getTriggerListener() + "')";

				stmt.execute(sql);
			}

			logMyMessage("Succesfully migrated qrtz_trigger_listeners table", "INFO");

		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while migrated qrtz_trigger_listeners table: " + e.getMessage(), "ERROR");

			e.printStackTrace();
		}

	}
	
}
