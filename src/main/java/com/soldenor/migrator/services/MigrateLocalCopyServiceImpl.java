/*
 * Copies archive jobs from the local MySQL copy database into per-job folders. Each folder holds
 * an encrypted H2 archive database, the job's document and attachment files, and a renamed
 * executable. For each job id, fetchDataAndInsertIntoProjectArchive reads the project and job rows
 * and clones the Migration template folder. It then runs a fixed sequence of steps: project and
 * OAuth details, documents with their files, mail users, mails, threads, attachments, custom
 * fields, event logs, a search index and the scheduler tables. Each step reads rows through the
 * local connection and writes them through one H2 connection. Archive ids are looked up by source
 * keys so later steps can link to rows written by earlier ones. The per-job state lives in fields
 * (projectData, job, dbPath, mailUsers, errorFound), which is why the entry point is synchronized.
 * Failures are caught per step and buffered for getLogDetails, and only a job with no recorded
 * error gets its updated.txt marker.
 */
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
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import com.soldenor.migrator.model.QrtzTriggers;
import com.soldenor.migrator.model.QrtzCronTrigger;
import com.soldenor.migrator.model.QrtzFiredTrigger;
import com.soldenor.migrator.model.QrtzJobDetailData;
import com.soldenor.migrator.model.QrtzJobListener;
import com.soldenor.migrator.model.QrtzLockData;
import com.soldenor.migrator.model.QrtzPausedTriggerGroup;
import java.io.InputStream;
import com.soldenor.migrator.HashFile.HashHelper;
import com.soldenor.migrator.model.Document;
import com.soldenor.migrator.model.QrtzCalendar;
import com.soldenor.migrator.model.QrtzSchedulerStates;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import com.soldenor.migrator.model.Mail;
import com.soldenor.migrator.model.Note;
import java.util.stream.Collectors;
import org.apache.commons.text.StringEscapeUtils;
import com.soldenor.migrator.model.FieldSpecification;
import com.soldenor.migrator.model.FieldsMetadata;
import com.soldenor.migrator.model.FieldsSchema;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.soldenor.migrator.model.DocumentAttachment;
import com.soldenor.migrator.model.EventLog;
import com.soldenor.migrator.model.MailAttachment;
import com.soldenor.migrator.model.MailThread;
import com.soldenor.migrator.model.OAuthStatusDto;
import java.sql.Blob;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * A Spring service, so one instance and one set of fields serve every caller. Job runs are
 * serialized through the synchronized entry point, while getLogDetails locks only the log buffer,
 * so progress can be read while a job runs.
 */
@Service
@SuppressWarnings("Duplicates")
public class MigrateLocalCopyServiceImpl implements MigrateLocalCopyService {
	
	Logger logger = LoggerFactory.getLogger(MigrateLocalCopyServiceImpl.class);

	/**
	 * Holds messages until getLogDetails drains them. It is a synchronized list so that appends
	 * from logMyMessage and the copy-and-clear in getLogDetails can happen on different threads
	 * without losing entries.
	 */
	private List<LogMessage> logs = Collections.synchronizedList(new ArrayList<LogMessage>());


    /**
     * Set to true when a step fails. Each step catches its own SQLException, so the remaining
     * tables are still copied after one fails, and this flag is the only lasting sign of the
     * failure. It is cleared at the start of each job, and a job that sets it gets no updated.txt.
     */
    private boolean errorFound = false;

	/**
	 * Folder of the job being processed, set by cloneProjectFolder. The H2 URLs, the backup copy,
	 * the scheduled task command and the completion marker are all built from it, so it must be
	 * set before H2DBConnection runs. It starts empty and keeps the previous job's value when a
	 * job is skipped before cloning.
	 */
	private String dbPath = "";

	/**
	 * User name and password for the local MySQL copy, injected from the properties
	 * localcopy.db.user and localcopy.db.password.
	 */
	@Value("${localcopy.db.user}")
	private String localCopyDbUser;

	@Value("${localcopy.db.password}")
	private String localCopyDbPassword;

	/**
	 * Project details of the job being processed. fetchDataFromProjectDetails resets it to null
	 * first, so null afterwards means the job has no usable project row. Folder naming, file
	 * copying, mail project lookups and list-of-values filtering all read it.
	 */
	private ProjectData projectData = null;
    /**
     * Replaced on every job fetch. The same object is also passed explicitly to
     * createAndInsertDataToJob.
     */
    private JobDO job = null;

	/**
	 * Mail users of the current job. fetchDataFromMailUserTable fills it, and insertDataToMailUser
	 * reads it after the mails exist. The entry point clears it at the start of each job so users
	 * do not carry over between jobs.
	 */
	List<MailUser> mailUsers = new ArrayList<MailUser>();

	/**
	 * Records a message in two places: the buffer drained by getLogDetails, and the SLF4J logger
	 * at the level named by status. A status other than INFO, ERROR or WARN is buffered but not
	 * sent to the logger. A null status is still buffered, and the switch then throws
	 * NullPointerException.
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
	 * Not synchronized on the service, so it can be polled while
	 * fetchDataAndInsertIntoProjectArchive holds the service lock for a long run.
	 */
	@Override
	public List<LogMessage> getLogDetails() {
		// Returns a copy and empties the buffer, so each message is returned once. Holding the
		// list's lock keeps a message logged meanwhile from being lost.
		synchronized (logs) {
			List<LogMessage> logMessages = new ArrayList<>(logs);
			logs.clear();
			return logMessages;
		}
	}

	/**
	 * Runs the full copy for each job id in list order and returns null. It is synchronized
	 * because every step shares state through fields of this singleton, so a second caller waits
	 * until all of the first caller's jobs are done. One local connection serves all jobs. A new
	 * H2 connection is opened for each job, because its URL depends on the job folder.
	 */
	@Override
	public synchronized String fetchDataAndInsertIntoProjectArchive(List<String> jobIds) {
		try {
			
			// If this connection cannot be opened it is null. The first statement of the first job
			// then throws NullPointerException, which the SQLException handler here does not
			// catch.
			Connection localCopyConnection = getLocalCopyConnection();
			// Opened lazily per job, after cloneProjectFolder has set dbPath. It is closed and set
			// back to null at the end of each job or when a job is skipped.
			Connection h2Connection = null;

			for (String jobId : jobIds) {
				// Per-job state is reset before any step runs. An error flagged for an earlier job
				// therefore does not block this job's marker, and earlier users are not linked to
				// this job's mails.
				mailUsers.clear();
				errorFound = false;

				// The H2 connection is still null here. This step only reads the local copy and
				// fills projectData, which decides the folder name.
				fetchDataFromProjectDetails(jobId, localCopyConnection, h2Connection);
				// A job with no project details has no folder name, so it is skipped.
				if (projectData == null) {
					continue;
				}

				// Must run before H2DBConnection. It sets dbPath and copies the template folder,
				// which supplies the database files and tables, such as PROJECT_INFO, that later
				// inserts use but no step here creates.
				cloneProjectFolder(jobId);
				// Null at the start of every job, because the previous job closed and cleared it.
				if (h2Connection == null) {
					h2Connection = H2DBConnection();
				}
				// Fills job and writes it into ARCHIVE.ARCHIVEJOB. Later steps read the data store
				// location, project name, instance URL and job id from it.
				fetchDataFromJobTable(jobId, localCopyConnection, h2Connection);
				// A job with no archivejob row is skipped, and its folder gets no updated.txt.
				if (job == null) {
					h2Connection.close();
					h2Connection = null;
					continue;
				}

				// The project rows go in first, because each mail insert later finds its
				// MAIL_PROJECT_DETAILS row by name, city, country and postcode.
				insertDataToProjectDetails(projectData, localCopyConnection, h2Connection);

				// Contacts the job's instance over HTTP. When it does not answer, this step can
				// wait about fifteen seconds before moving on.
				insertDataToOauthDetails(job,localCopyConnection, h2Connection);

				// Documents come before event logs and attachments. Event log rows are linked
				// through ARCHIVE.DOCUMENT ids, and registered document attachments look up
				// ARCHIVE.DOCUMENT by DOCUMENT_ID.
				fetchDataFromDocumentMetadataTable(jobId, localCopyConnection, h2Connection);

				// Fills mailUsers and writes MAIL_USER_INFO rows. The mail step then resolves each
				// sender through those rows.
				fetchDataFromMailUserTable(jobId, localCopyConnection, h2Connection);
				
				// Writes the ARCHIVE.MAIL rows. Mail user links, thread items, attachments and
				// field values all find their mail afterwards by MAIL_ID or MAILNO.
				fetchDataFromMailMetadataTable(jobId,localCopyConnection, h2Connection);
				
				// Runs after the mails exist, because each MAIL_USER row is linked to the archive
				// id of its mail.
				insertDataToMailUser(mailUsers,jobId,localCopyConnection, h2Connection);
				
				// Thread items reference MAIL rows and MAIL_THREAD rows. Both were added during
				// the mail step.
				fetchDataFromMailThreadTable(jobId,localCopyConnection, h2Connection);

				fetchDataFromMailAttachmentTable(jobId, localCopyConnection, h2Connection);

				// For attachments whose source folder is missing, this step reads file name and id
				// from ARCHIVE.DOCUMENT, so it depends on the document step above.
				fetchDataFromDocumentAttachmentTable(jobId, localCopyConnection, h2Connection);
				
				// Field types are written before field values, because each value finds its
				// FIELD_TYPE id by identifier, label and type.
				fetchDataFromFieldSchema(jobId, localCopyConnection, h2Connection);
				
				fetchDataFromFieldMetadata(jobId, localCopyConnection, h2Connection);
				
				// Requests that the JVM run finalizers of objects waiting for finalization. It
				// changes no data.
				System.runFinalization();
				
				fetchDataFromEventLogTable(jobId, localCopyConnection, h2Connection);

				// Runs after the content tables are filled, so the index written under dbPath
				// covers them. A failure here is only printed and does not set errorFound.
				generateLuceneIndex(h2Connection, dbPath);
				
				// The scheduler tables are copied whole, not filtered by job, and rows already
				// present are mostly skipped.
				fetchAndInsertBasicTables(localCopyConnection, h2Connection);

				// Copies the main H2 file into db_backup inside the job folder. The H2 connection
				// is still open at this point.
				createBackupDBFile();
				
				updateArchiveInfoDB(jobId);

				// Needs job and projectData for the task name and command, and dbPath for the path
				// of the executable.
				setScheduleTimeInTaskScheduler(jobId,localCopyConnection);
				
				// Runs last so that the marker reflects errors from every step above, including
				// the scheduled task.
				createFileForCompletion();

				// Closing H2 DB Connection
				h2Connection.close();
				h2Connection = null;

			}
			// Reached only when no SQLException escapes the loop. Each step catches its own, so in
			// practice this runs after the last job.
			localCopyConnection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// No result is reported to the caller. Progress and errors are available only through
		// getLogDetails.
		return null;
	}

	/**
	 * Registers a daily Windows scheduled task, running as SYSTEM, that starts the job folder's
	 * renamed executable with the arguments /m sa. The start time is the hour and minute of the
	 * job's next trigger fire time, taken from the first qrtz_triggers row whose JOB_NAME equals
	 * the job id. Any failure, including a missing trigger row, sets errorFound, so the job gets
	 * no updated.txt.
	 */
	private void setScheduleTimeInTaskScheduler(String jobId,Connection localCopyConnection) {

		try {
			PreparedStatement stmt = localCopyConnection
					.prepareStatement("SELECT * FROM localcopy.qrtz_triggers where JOB_NAME = ?");
			stmt.setString(1, jobId);
			ResultSet rs = stmt.executeQuery();
			// Stays null when no trigger row matches. Long.parseLong(null) then throws
			// NumberFormatException, which the catch below handles.
			String nextFireTimestamp = null;
			while (rs.next()) {
				nextFireTimestamp = rs.getString("NEXT_FIRE_TIME");
				break;
			}
			// NEXT_FIRE_TIME holds epoch milliseconds. Date.getHours and getMinutes read it in the
			// JVM's default time zone, so the task runs at the local wall-clock time of the next
			// fire.
			Timestamp ts = new Timestamp(Long.parseLong(nextFireTimestamp));
			Date date = new Date(ts.getTime());

			String time = "";
			// Builds HH:mm with leading zeros, the form SCHTASKS takes for /ST. A fire at 7 hours
			// 5 minutes gives 07:05, and 14:30 stays 14:30.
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
					"/TR", "'" + dbPath + "/Open " + projectData.getProjectName() + ".exe' /m sa",
					"/ST", time);

			// Merges the error stream into standard output, so the single reader below sees every
			// message SCHTASKS prints.
			builder.redirectErrorStream(true);

			// The /F switch makes SCHTASKS replace a task that already has the same name, so
			// running a job again updates its schedule instead of failing.
			final Process p = builder.start();

			String line;

			BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));

			// Reads until the output stream ends, which drains the pipe so the process cannot
			// stall on it. The exit code is not read, so a refusal by SCHTASKS shows up only as
			// logged INFO lines.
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

	/**
	 * Hands a new statement on the H2 connection and the job folder path to the indexing service.
	 * Any failure is printed to standard error only, with no buffered message and no errorFound.
	 */
	private void generateLuceneIndex(Connection hConnection, String path) {
		try {
			Statement stmt = hConnection.createStatement();
			LuceneIndexingService luceneIndexingService = new LuceneIndexingService();
			luceneIndexingService.generateIndex(stmt, path);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies archive_db.h2.db to db_backup/archive_db.h2.db inside the job folder.
	 * FileUtils.copyFile creates the missing db_backup folder and overwrites an older backup. A
	 * failure sets errorFound.
	 */
	private void createBackupDBFile() {
		try {
			String destination = dbPath + File.separator + "db_backup" + File.separator + "archive_db.h2.db";
			FileUtils.copyFile(new File(dbPath + File.separator + "archive_db.h2.db"), new File(destination));
		} catch (Exception e) {
			errorFound = true;
			logMyMessage("Error while creating folder: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

	/**
	 * Updates the separate archive_info_db H2 database in the job folder. Row 1 of
	 * PROJECT_FOLDER_HISTORY gets the folder path and finish date, and ARCHIVE_STATUS gets the
	 * project name and id. Both are UPDATEs, so the rows must already exist in the copied
	 * template; a missing row changes nothing and raises no error.
	 */
	private void updateArchiveInfoDB(String jobId) {
		Connection conn = null;
		Statement stmt = null;
		try {
			if (jobId == null) {
				return;
			}
			logMyMessage("Connecting to H2 database for Project: " + job.getProject(), "INFO");
			// This database is opened without CIPHER, with credentials of its own, unlike
			// archive_db.
			conn = DriverManager.getConnection("jdbc:h2:" + dbPath + File.separator + "archive_info_db", "sa", "");

			stmt = conn.createStatement();

			setSchema(stmt);

			logMyMessage("Inserting data to Project Archive DB for Project: " + job.getProject(), "INFO");

			String sql = "UPDATE ARCHIVE.PROJECT_FOLDER_HISTORY SET FOLDER = ?, FOLDER_DATE = ? WHERE ID=1";

			PreparedStatement updateStmt = conn.prepareStatement(sql);
			updateStmt.setString(1, dbPath);
			// String.valueOf turns the finish date into its text form. A job without a finish date
			// stores the text null.
			updateStmt.setString(2, String.valueOf(job.getJobfinishdate()));
			updateStmt.executeUpdate();
			updateStmt.close();
			
			// There is no WHERE clause, so every ARCHIVE_STATUS row receives the project name and
			// id.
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

	/**
	 * Creates an empty updated.txt in the job folder only when no step of this job set errorFound.
	 * createNewFile leaves an existing file alone, so a marker from an earlier successful run
	 * stays even when this run failed.
	 */
	private void createFileForCompletion() {
		try {
			if (!errorFound) {
				File f = new File(dbPath + "/updated.txt");
				f.createNewFile();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Copies the scheduler tables in an order that satisfies the foreign keys created in H2. Job
	 * details go before triggers and job listeners, and triggers go before blob, cron and simple
	 * triggers and trigger listeners. qrtz_triggers is copied twice, and the second pass inserts
	 * only triggers not already present. Each step catches its own SQLException, so the catch here
	 * sees only unchecked exceptions.
	 */
	private void fetchAndInsertBasicTables(Connection localConnection, Connection hConnection) {

		try {
			fetchDataFromQrtzFiredTriggers(localConnection, hConnection);
			fetchDataFromQrtzJobDetail(localConnection, hConnection);
			fetchDataFromQrtzLock(localConnection, hConnection);
			fetchDataFromPausedTriggerGrp(localConnection, hConnection);
			fetchDataFromQrtzSchedulerState(localConnection, hConnection);
			fetchDataFromQrtzCalendar(localConnection, hConnection);
			fetchDataFromQrtzTrigger(localConnection, hConnection);
			fetchDataFromQrtzBlobTriggers(localConnection, hConnection);
			fetchDataFromQrtzCronTriggers(localConnection, hConnection);
			fetchDataFromJobListener(localConnection, hConnection);
			fetchDataFromQrtzTrigger(localConnection, hConnection);
			fetchDataFromQrtzTriggerListener(localConnection, hConnection);
			fetchDataFromQrtzSimpleTrigger(localConnection, hConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the MySQL database localcopy on this machine, with the UTC server time zone and the
	 * configured credentials. On any failure it prints the stack trace and returns null, without a
	 * buffered message.
	 */
	private Connection getLocalCopyConnection() {
		try {
			logMyMessage("Connecting to Local Copy DB", "INFO");
			// Loads the MySQL driver class so DriverManager can find it.
			Class.forName("com.mysql.cj.jdbc.Driver");
			return DriverManager.getConnection(
					"jdbc:mysql://localhost:3306/localcopy?serverTimezone=UTC", localCopyDbUser, localCopyDbPassword);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Opens the job's encrypted archive_db under dbPath. With CIPHER=AES, H2 expects the password
	 * argument to hold the file password and the user password separated by a space. Returns null
	 * on failure after printing the stack trace.
	 */
	private Connection H2DBConnection() {
		try {
			Class.forName("org.h2.Driver");
			return DriverManager.getConnection("jdbc:h2:" + dbPath + File.separator + "archive_db;CIPHER=AES", "sa",
					"H2_FILE_PASSWORD H2_USER_PASSWORD");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Creates the job folder beside a folder named Migration and copies Migration's contents into
	 * it. The base is the working directory if it contains Migration, compared without case, and
	 * otherwise its parent. If neither contains Migration, the parent is used, the copy fails and
	 * is logged, and errorFound is not set. The folder name is the project name with spaces
	 * removed and colon, hyphen and parentheses turned into underscores, followed by an underscore
	 * and the job id. Project North Site (A-1) with job 17 gives NorthSite_A_1__17.
	 */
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
			curDir = new File(currentFolderStructure);
			filesList = curDir.listFiles();
			for (File current : filesList) {
				if ("Migration".equalsIgnoreCase(current.getName())) {
					migrationFolderStatus = true;
					break;
				}
			}
		}

		// The null check comes after the folder search, so a null id still scans the directories
		// but creates and copies nothing.
		if (jobId == null) {
			return;
		}
		String folderName = projectData.getProjectName().replaceAll(" ", "").replace(":", "_").replace("-", "_")
				.replace(")", "_").replace("(", "_") + "_"  + jobId;

		String newFolderStr = currentFolderStructure + (File.separator + folderName);
		
		// Set before the folder is created or filled, so later steps use this path even if
		// creating or copying fails.
		dbPath = newFolderStr;

		File file = new File(newFolderStr);
		// mkdir creates only the last level. Its parent is the base directory found above, which
		// exists.
		if (!Files.exists(Paths.get(newFolderStr))) {
			file.mkdir();
			logMyMessage("Created new " + folderName + " folder successfully", "INFO");
		}

		try {

			// Copies the template's contents into the job folder. FileUtils.copyDirectory
			// overwrites files left by an earlier run and keeps any extra files already there.
			FileUtils.copyDirectory(new File(currentFolderStructure + File.separator + "Migration" + File.separator),
					new File(newFolderStr));

		} catch (IOException e) {
			logMyMessage("Error while creating folder: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

		// The template's executable is renamed to Open plus the raw project name plus .exe, the
		// name the scheduled task runs. The project name is not sanitized here, unlike the folder
		// name. renameTo signals failure by returning false, for example when the source is gone
		// after an earlier run, and that case is not logged.
		File oldName = new File(newFolderStr + "/Soldenor-Archive.exe");
		File newName = new File(newFolderStr + "/Open " + projectData.getProjectName() + ".exe");
		if (oldName.renameTo(newName)) {
			logMyMessage("Exe renamed successfully", "INFO");
		}

		logMyMessage("Copy is completed for : " + folderName + " folder successfully", "INFO");

	}

	/**
	 * Copies every qrtz_blob_triggers row, reading BLOB_DATA as a java.sql.Blob. A read failure is
	 * logged but does not set errorFound.
	 */
	private void fetchDataFromQrtzBlobTriggers(Connection localConnection, Connection hConnection) {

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

	/**
	 * Creates qrtz_blob_triggers if missing and inserts each row as SQL text with the values
	 * placed inside single quotes. There is no existence check, so a row already in ARCHIVE fails
	 * the primary key, ends the loop and sets errorFound.
	 */
	private void createAndInsertDataToQrtzBlobTriggers(List<QrtzBlobTrigger> qrtzBlobTriggerList,
			Connection localConnection, Connection hConnection) {

		String sql = null;
		try {
			Statement stmt = hConnection.createStatement();

			// Makes ARCHIVE the current schema, so the unqualified CREATE below lands in the
			// schema that the INSERT names.
			setSchema(stmt);

			// The foreign key needs qrtz_triggers, and fetchAndInsertBasicTables copies triggers
			// before blob triggers to provide it.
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

	/**
	 * Copies every qrtz_simple_triggers row. The three counters are read with getInt, so a NULL
	 * reads as 0. A read failure is logged but does not set errorFound.
	 */
	private void fetchDataFromQrtzSimpleTrigger(Connection localConnection, Connection hConnection) {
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

			// The writer runs only when rows were read, so an empty source table leaves the H2
			// table uncreated.
			if (qrtzSimpleTriggerList.size() > 0) {
				createAndInsertDataToQrtzSimpleTrigger(qrtzSimpleTriggerList, localConnection, hConnection);
			}

		} catch (SQLException e) {
			logMyMessage("Error while fetching qrtz_simple_triggers table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

	/**
	 * Creates qrtz_simple_triggers if missing and inserts each trigger. Name and group go in
	 * quoted, and the three counters go in as bare numbers. There is no existence check, so a
	 * trigger already in ARCHIVE ends the loop with a primary-key error and sets errorFound. Each
	 * row also needs its qrtz_triggers row for the foreign key.
	 */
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
	
	/**
	 * Reads every row of schema_list_of_values, for all projects, into memory. Callers filter it
	 * by PROJECT_SEQ_NO and ID. hConnection is not used. A query failure returns null and logs,
	 * but does not set errorFound.
	 */
	private List<SchemaListOfValues> fetchDataFromSchemaListOfValueTable(Connection localConnection, Connection hConnection) {
		List<SchemaListOfValues> schemaListOfValuesList = new ArrayList<SchemaListOfValues>();
		SchemaListOfValues schemaListOfValuesObj;
		try {
			Statement stmt = localConnection.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.schema_list_of_values");
			
			while (rs.next()) {
				schemaListOfValuesObj = new SchemaListOfValues();
				
				schemaListOfValuesObj.setFieldSchemaSeqno(getStringValueForColumn("SCHEMA_TABLE_SEQNO", rs));
				// A NULL ID is kept as null so callers can filter it out. Any other value must
				// parse as a long, or NumberFormatException escapes, since only SQLException is
				// caught here.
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

	/**
	 * Copies every qrtz_trigger_listeners row. A read failure is logged but does not set
	 * errorFound.
	 */
	private void fetchDataFromQrtzTriggerListener(Connection localConnection, Connection hConnection) {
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

	/**
	 * Creates qrtz_trigger_listeners if missing and inserts each listener. It does not call
	 * setSchema itself. The unqualified CREATE therefore uses the connection's current schema,
	 * which earlier setSchema calls on the same H2 connection have set to ARCHIVE. There is no
	 * existence check, so a listener already present fails the primary key, ends the loop and sets
	 * errorFound.
	 */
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

    /**
     * Reads every row of localcopy.qrtz_triggers, not only those of one job, into memory, then
     * hands the whole list to the insert step.
     */
    private void fetchDataFromQrtzTrigger(Connection localConnection, Connection hConnection) {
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
                // getInt reads a NULL MISFIRE_INSTR or PRIORITY as 0, so those triggers are stored
                // with 0 instead of NULL.
                qrtzTriggerObj.setMisFireInstr(getIntValueForColumn("MISFIRE_INSTR", rs));
                // Fire times are carried as text and bound with setObject. H2 converts them into
                // the bigint columns on insert.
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

    /**
     * Called twice per job by fetchAndInsertBasicTables. On the second call each trigger the first
     * call inserted is found and skipped, so only triggers the first call did not reach are added.
     */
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
                            qrtzTriggerObj.getNextFireTime(), qrtzTriggerObj.getPrevFireTime(),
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
    private void fetchDataFromJobTable(String jobId, Connection localConnection, Connection hConnection) {
        // Cleared first so a failed read leaves null, and the caller then skips the job instead of
        // reusing the previous job's row.
        job = null;
        try {
            PreparedStatement stmt = localConnection.prepareStatement("SELECT * FROM localcopy.archivejob where jobId = ?");
            stmt.setString(1, jobId);

            //Result set will only return single row of ArchiveJob
            ResultSet rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new SQLException("No archivejob row for job " + jobId);
            }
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
                // Columns that may hold NULL go through getNullableLongValueForColumn so NULL
                // stays null. The counters read with getLongValueForColumn turn NULL into 0.
                job.setErrorTolerance(getNullableLongValueForColumn("ERROR_TOLERANCE", rs));
                job.setForLocalCopy(getStringValueForColumn("FOR_LOCALCOPY", rs));
                job.setFromArchive(getStringValueForColumn("FROM_ARCHIVE", rs));
                // rs.getDate returns a java.sql.Date, which keeps the date without the time of
                // day. The datetime columns copied this way carry only the date.
                job.setFromdate(getDateValueForColumn("FROM_DATE", rs));
                job.setHasGeneralError(getStringValueForColumn("HAS_GENERAL_ERROR", rs));
                job.setIncludeWarnings(getStringValueForColumn("INCLUDE_WARNINGS", rs));
                job.setInitiatorspassword(getStringValueForColumn("INITIATORS_PASSWORD", rs));
                job.setInitiatorsusername(getStringValueForColumn("INITIATORS_USERNAME", rs));
                job.setInstanceurl(getStringValueForColumn("INSTANCE_URL", rs));
                job.setJobAuthenticated(getStringValueForColumn("IS_JOB_AUTHENTICATED", rs));
                job.setJobfinishdate(getDateValueForColumn("JOB_FINISH_DATE", rs));
                // JOBID later serves as the key of the existence check in createAndInsertDataToJob
                // and as part of the scheduled task name and folder paths.
                job.setJobId(getLongValueForColumn("JOBID", rs));
                job.setJobstartdate(getDateValueForColumn("JOB_START_DATE", rs));
                job.setJobStatusBeforePause(getStringValueForColumn("STATUS_BEFORE_PAUSE", rs));
                job.setLastIntegrityRunDate(getDateValueForColumn("LAST_INTEGRITY_RUN_DATE", rs));
                job.setLastResumedTime(getLongValueForColumn("LAST_RESUMED_TIME", rs));
                job.setMailsincluded(getStringValueForColumn("MAILS_INCLUDED", rs));
                job.setNoOfDocAttachments(getLongValueForColumn("NO_OF_DOC_ATTACHMENTS", rs));
                job.setNoOfDocAttachmentsProcessed(getLongValueForColumn("NO_OF_DOC_ATTACHMENTS_PROCESSED", rs));
                job.setNoofdocs(getNullableLongValueForColumn("NO_OF_DOCS", rs));
                job.setNoOfDocsProcessed(getLongValueForColumn("NO_OF_DOCS_PROCESSED", rs));
                job.setNoofmails(getNullableLongValueForColumn("NO_OF_MAILS", rs));
                job.setNoOfIssues(getNullableLongValueForColumn("NO_OF_ISSUES", rs));
                job.setNoOfMailAttachments(getLongValueForColumn("NO_OF_MAIL_ATTACHMENTS", rs));
                job.setNoOfMailAttachmentsProcessed(getLongValueForColumn("NO_OF_MAIL_ATTACHMENTS_PROCESSED", rs));
                job.setNoOfMailsProcessed(getLongValueForColumn("NO_OF_MAILS_PROCESSED", rs));
                job.setNotificationemail(getStringValueForColumn("NOTIFICATIONEMAIL", rs));
                job.setOnbehalfof(getStringValueForColumn("ON_BEHALF_OF", rs));
                job.setOrgId(getNullableLongValueForColumn("ORGID", rs));
                job.setOrgName(getStringValueForColumn("ORG_NAME", rs));
                // Logos are read as raw bytes and written back unchanged into the longblob
                // columns.
                job.setPrimaryLogo(getBytesValueForColumn("PRIMARY_LOGO", rs));
                job.setProject(getStringValueForColumn("PROJECT", rs));
                job.setProjectdisplayname(getStringValueForColumn("PROJECT_DISPLAY_NAME", rs));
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

                // Runs only after every column above has been read, since any read failure jumps
                // straight to the catch.
                createAndInsertDataToJob(job, localConnection, hConnection);

        } catch (SQLException e) {
            // job stays null, and the caller skips the job.
            errorFound = true;
            logMyMessage("Error while fectching ArchiveJob: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    private void createAndInsertDataToJob(JobDO job, Connection localConnection, Connection hConnection) {
        try {
            Statement stmt = hConnection.createStatement();
            // setSchema runs first so the unqualified CREATE lands in ARCHIVE, the schema the
            // select and insert name explicitly.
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

    /**
     * Reads every row of localcopy.qrtz_cron_triggers into memory, then hands the whole list to
     * the writer. A read failure sets errorFound, and nothing is written for this table.
     */
    private void fetchDataFromQrtzCronTriggers(Connection localConnection,
            Connection hConnection) {
        try {

            Statement stmt = localConnection.createStatement();
            QrtzCronTrigger qrtzCronTriggerObj = null;
            List<QrtzCronTrigger> qrtzCronTriggerList = new ArrayList<QrtzCronTrigger>();
            String sql = "SELECT * FROM localcopy.qrtz_cron_triggers";

            ResultSet rs = executeSelectStatement(stmt, sql);

            // Each row becomes a new object. The list keeps source order, and inserts follow that
            // same order. A failed query gives no rows; executeSelectStatement has set errorFound.
            while (rs != null && rs.next()) {
                qrtzCronTriggerObj = new QrtzCronTrigger();
                qrtzCronTriggerObj.setCronExpression(getStringValueForColumn("CRON_EXPRESSION", rs));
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
            // executeInsertStatement logs a failed CREATE and sets errorFound without throwing, so
            // the loop still runs. Its first select then fails against the missing table and ends
            // in the catch below.
            executeInsertStatement(stmt, sql);

            for (QrtzCronTrigger qrtzCronTriggersObj : qrtzCronTriggerList) {
                // Rows are matched on the full primary key (TRIGGER_NAME, TRIGGER_GROUP), so the
                // same name in another group is still copied.
                sql = "SELECT * FROM ARCHIVE.qrtz_cron_triggers Where TRIGGER_NAME=? AND TRIGGER_GROUP=?;";
                // String.valueOf turns a null name or group into the text null, which matches no
                // stored row, so such a trigger is treated as new.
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
                // A missing TIME_ZONE_ID is bound as SQL NULL.
                insertStmt.setString(1, String.valueOf(qrtzCronTriggersObj.getTriggerName()));
                insertStmt.setString(2, String.valueOf(qrtzCronTriggersObj.getTriggerGroup()));
                // Unlike TIME_ZONE_ID, these three go through String.valueOf, so a null would be
                // stored as the text null.
                insertStmt.setString(3, String.valueOf(qrtzCronTriggersObj.getCronExpression()));
                insertStmt.setString(4, qrtzCronTriggersObj.getTimezoneId());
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
    private void fetchDataFromQrtzFiredTriggers(Connection localConnection,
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

            // This table has no foreign keys, which is why fired triggers can be copied first in
            // the sequence.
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
                // Despite its name, this holds the ENTRY_ID read back. Empty means the entry is
                // not yet in ARCHIVE.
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
                // String.valueOf stores a null as the text null in the NOT NULL columns bound in
                // positions 1 to 8.
                insertStmt.setString(1, String.valueOf(qrtzFiredTriggersObj.getEntryId()));
                insertStmt.setString(2, String.valueOf(qrtzFiredTriggersObj.getTriggerName()));
                insertStmt.setString(3, String.valueOf(qrtzFiredTriggersObj.getTriggerGrp()));
                insertStmt.setString(4, String.valueOf(qrtzFiredTriggersObj.getIsVolatile()));
                insertStmt.setString(5, String.valueOf(qrtzFiredTriggersObj.getInstanceName()));
                // FIRED_TIME and PRIORITY are bound as text into bigint and int columns, so the
                // database has to convert them. The nullable columns get SQL NULL for a null value.
                insertStmt.setString(6, String.valueOf(qrtzFiredTriggersObj.getFiredTime()));
                insertStmt.setString(7, String.valueOf(qrtzFiredTriggersObj.getPriority()));
                insertStmt.setString(8, String.valueOf(qrtzFiredTriggersObj.getState()));
                insertStmt.setString(9, qrtzFiredTriggersObj.getJobName());
                insertStmt.setString(10, qrtzFiredTriggersObj.getJobGrp());
                insertStmt.setString(11, qrtzFiredTriggersObj.getIsStateful());
                insertStmt.setString(12, qrtzFiredTriggersObj.getRequestRecovery());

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
    private void fetchDataFromQrtzJobDetail(Connection localConnection, Connection hConnection) {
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
                // JOB_DATA is read twice, once as a Blob and once as a binary stream kept on the
                // object. The writer uses only the Blob.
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
                // Empty means no row with this name and group. JOB_NAME is NOT NULL, so any match
                // fills it.
                String jobName = "";
                while (rs.next()) {
                    jobName = rs.getString("JOB_NAME");
                }
                if (!jobName.equalsIgnoreCase("")) {
                    continue;
                }

                sql = "INSERT INTO ARCHIVE.qrtz_job_details (JOB_NAME,JOB_GROUP,DESCRIPTION,JOB_CLASS_NAME,IS_DURABLE,IS_VOLATILE,IS_STATEFUL,REQUESTS_RECOVERY,JOB_DATA) VALUES "
                        + "(?,?,?,?,?,?,?,?,"
                        + "?)";
                PreparedStatement insertStmt = hConnection.prepareStatement(sql);
                insertStmt.setString(1, String.valueOf(qrtzJobDetailObj.getJobName()));
                insertStmt.setString(2, String.valueOf(qrtzJobDetailObj.getJobGrp()));
                // Only DESCRIPTION is bound without String.valueOf, so a missing description stays
                // SQL NULL. The other text columns would store a null as the text null.
                insertStmt.setString(3, qrtzJobDetailObj.getDescription());
                insertStmt.setString(4, String.valueOf(qrtzJobDetailObj.getJobClassName()));
                insertStmt.setString(5, String.valueOf(qrtzJobDetailObj.getIsDurable()));
                insertStmt.setString(6, String.valueOf(qrtzJobDetailObj.getIsVolatile()));
                insertStmt.setString(7, String.valueOf(qrtzJobDetailObj.getIsStateful()));
                insertStmt.setString(8, String.valueOf(qrtzJobDetailObj.getRequestRecovery()));
                // The Blob read from the local copy is passed straight to H2, and a null Blob
                // binds SQL NULL.
                insertStmt.setObject(9, qrtzJobDetailObj.getJobData());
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
     * sets errorFound.
     */
    private void fetchDataFromJobListener(Connection localConnection, Connection hConnection) {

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
            errorFound = true;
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
     * Reads all lock names from localcopy.qrtz_locks. A read failure sets errorFound.
     */
    private void fetchDataFromQrtzLock(Connection localConnection, Connection hConnection) {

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
            errorFound = true;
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
            // qrtz_locks has no foreign keys, so its place in the copy order does not matter.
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
    private void fetchDataFromPausedTriggerGrp(Connection localConnection, Connection hConnection) {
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

  /**
   * Copies every qrtz_scheduler_state row. CHECKIN_INTERVAL is read as an int and
   * LAST_CHECKIN_TIME as a long, so NULL reads as 0 for both. A query failure sets errorFound.
   */
  private void fetchDataFromQrtzSchedulerState(Connection localConnection, Connection hConnection) {
    try {
      Statement stmt = localConnection.createStatement();
      List<QrtzSchedulerStates> qrtzSchedulerStateList = new ArrayList<QrtzSchedulerStates>();
      ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.qrtz_scheduler_state");
      while (rs.next()) {
        QrtzSchedulerStates qrtzSchedulerStateObj = new QrtzSchedulerStates();
        qrtzSchedulerStateObj.setCheckinInterval(getIntValueForColumn("CHECKIN_INTERVAL", rs));
        qrtzSchedulerStateObj.setInstanceName(getStringValueForColumn("INSTANCE_NAME", rs));
        qrtzSchedulerStateObj.setLastCheckinTime(getLongValueForColumn("LAST_CHECKIN_TIME", rs));
        qrtzSchedulerStateList.add(qrtzSchedulerStateObj);
      }
      createAndInsertDataToQrtzSchedulerState(qrtzSchedulerStateList, localConnection, hConnection);
    } catch (SQLException e) {
      errorFound = true;
      logMyMessage("Error while fetching qrtz_scheduler_state table: " + e.getMessage(), "ERROR");
      e.printStackTrace();
    }

  }

  /**
   * Creates qrtz_scheduler_state if missing and inserts each scheduler instance with one prepared
   * statement.
   */
  private void createAndInsertDataToQrtzSchedulerState(List<QrtzSchedulerStates> qrtzSchedulerStateList,
      Connection localConnection, Connection hConnection) {

    try {
      Statement stmt = hConnection.createStatement();
      setSchema(stmt);
      // The unqualified CREATE goes to the schema chosen by setSchema, but the insert below names
      // ARCHIVE explicitly.
      String sql = "CREATE TABLE IF NOT EXISTS `qrtz_scheduler_state` (" + "`INSTANCE_NAME` varchar(200) NOT NULL, "
          + "  `LAST_CHECKIN_TIME` bigint(13) NOT NULL, " + "  `CHECKIN_INTERVAL` bigint(13) NOT NULL,"
          + "PRIMARY KEY (`INSTANCE_NAME`) " + ");";
      stmt.execute(sql);

      // INSTANCE_NAME is the primary key, so a second run hits a duplicate key. Rows inserted
      // before the failure stay, and the rest are skipped.
      sql = "INSERT INTO ARCHIVE.qrtz_scheduler_state (INSTANCE_NAME,LAST_CHECKIN_TIME,CHECKIN_INTERVAL) VALUES (?,?,?)";
      // Prepared once. setObject overwrites all three parameters on each pass, so no value carries
      // over between instances.
      PreparedStatement insertStmt = hConnection.prepareStatement(sql);
      for (QrtzSchedulerStates qrtzSchedulerStateObj : qrtzSchedulerStateList) {
        insertStmt.setObject(1, qrtzSchedulerStateObj.getInstanceName());
        insertStmt.setObject(2, qrtzSchedulerStateObj.getLastCheckinTime());
        insertStmt.setObject(3, qrtzSchedulerStateObj.getCheckinInterval());
        insertStmt.execute();
      }
      logMyMessage("Successfully migrated qrtz_scheduler_state table.", "INFO");
    } catch (SQLException e) {
      errorFound = true;
      e.printStackTrace();
      logMyMessage("Error while inserting qrtz_scheduler_state table: " + e.getMessage(), "ERROR");
    }

  }

  /**
   * Copies every qrtz_calendars row, reading the CALENDAR column as a Blob.
   */
  private void fetchDataFromQrtzCalendar(Connection localConnection, Connection hConnection) {
    try {
      Statement stmt = localConnection.createStatement();
      List<QrtzCalendar> qrtzCalendars = new ArrayList<QrtzCalendar>();
      ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.qrtz_calendars");
      while (rs.next()) {
        QrtzCalendar qrtzCalendarObj = new QrtzCalendar();
        qrtzCalendarObj.setCalendar(getBlobValueForColumn("CALENDAR", rs));
        qrtzCalendarObj.setCalendarName(getStringValueForColumn("CALENDAR_NAME", rs));
        qrtzCalendars.add(qrtzCalendarObj);
      }
      createAndInsertDataToQrtzCalendar(qrtzCalendars, localConnection, hConnection);
    } catch (SQLException e) {
      errorFound = true;
      logMyMessage("Error while fetching qrtz_calendars table: " + e.getMessage(), "ERROR");
      e.printStackTrace();
    }

  }

  /**
   * Creates qrtz_calendars if missing and inserts each calendar. CALENDAR is NOT NULL, so a
   * calendar whose Blob could not be read fails its insert and ends the loop.
   */
  private void createAndInsertDataToQrtzCalendar(List<QrtzCalendar> qrtzCalendars, Connection localConnection,
      Connection hConnection) {
    try {
      Statement stmt = hConnection.createStatement();
      setSchema(stmt);
      String sql = "CREATE TABLE IF NOT EXISTS `qrtz_calendars` (" + "`CALENDAR_NAME` varchar(200) NOT NULL, "
          + "  `CALENDAR` blob NOT NULL, " + "PRIMARY KEY (`CALENDAR_NAME`) " + ");";
      stmt.execute(sql);

      // CALENDAR_NAME is the primary key, so re-running stops at the first duplicate name and
      // keeps the rows already inserted.
      sql = "INSERT INTO ARCHIVE.qrtz_calendars (CALENDAR_NAME,CALENDAR) VALUES (?,?)";
      PreparedStatement insertStmt = hConnection.prepareStatement(sql);
      for (QrtzCalendar qrtzCalendarsObj : qrtzCalendars) {
        insertStmt.setObject(1, qrtzCalendarsObj.getCalendarName());
        insertStmt.setObject(2, qrtzCalendarsObj.getCalendar());
        insertStmt.execute();
      }
      logMyMessage("Succesfully imported qrtz_calendars table", "INFO");
    } catch (SQLException e) {
      errorFound = true;
      logMyMessage("Error while importing qrtz_calendars table: " + e.getMessage(), "ERROR");
      e.printStackTrace();
    }
  }

  /**
   * Loads the first project_details row for the job into projectData, binding the job id as a
   * string to JOBID. When there is no row or the query fails, projectData stays null, errorFound
   * is set and the caller skips the job. hConnection is not used.
   */
  private void fetchDataFromProjectDetails(String jobId, Connection localConnection, Connection hConnection) {
    projectData = null;
    try {
      PreparedStatement stmt = localConnection.prepareStatement("SELECT * FROM localcopy.project_details where JOBID=?");
      stmt.setString(1, jobId);
      ResultSet rs = stmt.executeQuery();
      // Only the first row for the job id is read; any further rows are ignored.
      if (!rs.next()) {
        throw new SQLException("No project_details row for job " + jobId);
      }
      ProjectData p = new ProjectData();
      // The column helpers swallow their own errors, so a missing column gives null or 0 rather
      // than an exception.
      p.setAddressLine(getStringValueForColumn("ADDRESSLINE", rs));
      p.setCity(getStringValueForColumn("CITY", rs));
      p.setCountry(getStringValueForColumn("COUNTRY", rs));
      p.setJobId(getLongValueForColumn("JOBID", rs));
      p.setPostcode(getStringValueForColumn("POSTCODE", rs));
      p.setProjectID(getLongValueForColumn("PROJECTID", rs));
      // PROJECTNAME must not be null, because cloneProjectFolder calls replaceAll on it.
      p.setProjectName(getStringValueForColumn("PROJECTNAME", rs));
      p.setSeqno(getLongValueForColumn("SEQNO", rs));
      // Assigned only after every column has been read, so a failed read leaves it null.
      projectData = p;
      rs = null;
      stmt = null;
    } catch (SQLException e) {
      errorFound = true;
      logMyMessage("Error while inserting project_details table: " + e.getMessage(), "ERROR");
      e.printStackTrace();
    }
  }

  /**
   * Writes one PROJECT_INFO row and one MAIL_PROJECT_DETAILS row for the project. Neither table is
   * created here, so both must come from the copied template database. There is no existence check
   * before either insert. When a matching project row is already there, the mail lookup keeps the
   * last one it reads.
   */
  private void insertDataToProjectDetails(ProjectData projectDetailObj, Connection localConnection,
      Connection hConnection) {

    try {
      Statement stmt = hConnection.createStatement();
      setSchema(stmt);

      // Current DateTime Format yyyy-MM-dd HH:mm:ss
      DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
      // The time is captured once so LASTSUCCESSFULUPDATE and LASTUPDATETRY get the same value.
      LocalDateTime now = LocalDateTime.now();
      System.out.println(dtf.format(now));
      String sql =
          "INSERT INTO ARCHIVE.PROJECT_INFO (\u00a0" + " DATAREVISION,LASTSUCCESSFULUPDATE,LASTUPDATETRY,"
              + " PROJECT_SOLDENOR_ID,PROJECT_LOGO_PATH,PROJECT_NAME) VALUES (1,?,?,?,null,?)";
      PreparedStatement insertStmt = hConnection.prepareStatement(sql);
      // Both timestamps are bound as yyyy-MM-dd HH:mm:ss text in the JVM's local time, and H2
      // converts them to the column type.
      insertStmt.setString(1, dtf.format(now));
      insertStmt.setString(2, dtf.format(now));
      insertStmt.setObject(3, projectDetailObj.getProjectID());
      insertStmt.setString(4, projectDetailObj.getProjectName());
      insertStmt.execute();

      String addressLine = projectDetailObj.getAddressLine();
      String postcode = projectDetailObj.getPostcode();
      // Only the single address line of the local copy is carried over. ADDRESS2 and ADDRESS3 are
      // written as empty strings, and LOGOPATH and STATE as NULL.
      sql = "INSERT INTO ARCHIVE.MAIL_PROJECT_DETAILS (\u00a0" + "ADDRESS1,ADDRESS2,ADDRESS3,CITY,COUNTRY,"
          + " LOGOPATH,NAME,POSTCODE,STATE) VALUES (?,'','',?,?,null,?,?,null)";
      insertStmt = hConnection.prepareStatement(sql);
      insertStmt.setString(1, addressLine);
      insertStmt.setString(2, projectDetailObj.getCity());
      insertStmt.setString(3, projectDetailObj.getCountry());
      insertStmt.setString(4, projectDetailObj.getProjectName());
      // Bound with setString, so a missing postcode becomes SQL NULL. The mail step matches it
      // with IS, which finds NULL too.
      insertStmt.setString(5, postcode);
      insertStmt.execute();
      logMyMessage("Successfully migrated project info table", "INFO");
      stmt = null;
    } catch (SQLException e) {
      errorFound = true;
      logMyMessage("Error while inserting project info: " + e.getMessage(), "ERROR");
      e.printStackTrace();
    }
  }

  /**
   * Streams the job's document_metadata table and builds one Document per row. Every 200 rows, it
   * copies the batch's files into the job folder and then inserts their metadata into
   * ARCHIVE.DOCUMENT. Status and review-status ids are resolved through the list of values loaded
   * once at the start.
   */
  private void fetchDataFromDocumentMetadataTable(String jobId, Connection localConnection, Connection hConnection) {
    // Loaded once and reused for every batch of documents.
    List<SchemaListOfValues> schemaListOfValuesList = fetchDataFromSchemaListOfValueTable(localConnection, hConnection);
    try {
      Statement stmt = localConnection.createStatement();
      List<Document> docs = new ArrayList<Document>();
      // A large fetch size lets the driver stream rows in big chunks instead of one round trip per
      // row.
      stmt.setFetchSize(100000);
      // Backticks in the job id are doubled so it stays inside the quoted table identifier.
      ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.`document_metadata_" + jobId.replace("`", "``") + "`");
      rs.setFetchSize(100000);
      int count = 1;
      while (rs.next()) {
        Document doc = new Document();
        // Values are read by column name. A column the table lacks yields null, false or 0 through
        // the helper methods instead of an error.
        doc.setApproved(getStringValueForColumn("approved", rs));
        doc.setJobId(jobId);
        doc.setAsBuiltRequired(getBooleanValueForColumn("asBuiltRequired", rs));
        doc.setVersionNumber(getLongValueForColumn("versionNumber", rs));
        doc.setAttribute1(getStringValueForColumn("attribute1", rs));
        doc.setAttribute2(getStringValueForColumn("attribute2", rs));
        doc.setAttribute3(getStringValueForColumn("attribute3", rs));
        doc.setAttribute4(getStringValueForColumn("attribute4", rs));
        doc.setAuthor(getStringValueForColumn("author", rs));
        doc.setAuthorisedBy(getStringValueForColumn("authorisedBy", rs));
        doc.setCategory(getStringValueForColumn("category", rs));
        doc.setCheck1(getBooleanValueForColumn("check1", rs));
        doc.setCheck2(getBooleanValueForColumn("check2", rs));
        doc.setComments(getStringValueForColumn("comments", rs));
        doc.setComments2(getStringValueForColumn("comments2", rs));
        doc.setConfidential(getBooleanValueForColumn("confidential", rs));
        doc.setContractDeliverable(getBooleanValueForColumn("contractDeliverable", rs));
        doc.setContractorDocumentNumber(getStringValueForColumn("contractordocumentnumber", rs));
        doc.setContractNumber(getStringValueForColumn("contractnumber", rs));
        doc.setContractorRev(getStringValueForColumn("contractorrev", rs));
        doc.setCurrent(getBooleanValueForColumn("current", rs));
        // Dates stay as text here. The insert later wraps them in quotes through getDateValue, or
        // writes NULL.
        doc.setDate1(getStringValueForColumn("date1", rs));
        doc.setDate2(getStringValueForColumn("date2", rs));
        doc.setApprovedDate(getStringValueForColumn("approved", rs));
        doc.setCreatedDate(getStringValueForColumn("received", rs));
        doc.setForReview(getStringValueForColumn("forreview", rs));
        doc.setReviewed(getStringValueForColumn("reviewed", rs));
        doc.setLastModifiedDate(getStringValueForColumn("LAST_MODIFIED_DATE", rs));
        // registered feeds both the modified date and the registration date. Its first ten
        // characters name the dated folder under archivefiles, so it must be at least ten
        // characters long for any document that has files.
        doc.setModifiedDate(getStringValueForColumn("registered", rs));
        doc.setDiscipline(getStringValueForColumn("discipline", rs));
        doc.setDocId(getStringValueForColumn("ID", rs));
        doc.setDocNo(getStringValueForColumn("docno", rs));
        doc.setStatusId(getStringValueForColumn("statusId", rs));
        doc.setDocType(getStringValueForColumn("doctype", rs));
        doc.setFileName(getStringValueForColumn("filename", rs));
        // Kept as text. The insert writes file size and percent complete unquoted, so each must
        // hold a number or be null.
        doc.setFileSize(getStringValueForColumn("fileSize", rs));
        String fileType = getStringValueForColumn("fileType", rs);
        // When fileType is empty, the text after the last dot of the file name is used.
        // "report.final.pdf" gives "pdf", and a name without a dot gives the whole name.
        if (fileType == null && doc.getFileName() != null)
          fileType = doc.getFileName().substring(doc.getFileName().lastIndexOf('.') + 1);
        doc.setFileType(fileType);
        doc.setMarkUpDate(getStringValueForColumn("markupdate", rs));
        doc.setMarkupLastModifiedDate(getStringValueForColumn("markupLastModifiedDate", rs));
        // Milestone and planned submission dates are not copied. They are set to null and written
        // as SQL NULL.
        doc.setMilestoneDate(null);
        doc.setNumberOfMarkups(getIntValueForColumn("numberOfMarkups", rs));
        doc.setPercentComplete(getStringValueForColumn("percentComplete", rs));
        doc.setPlannedSubmissionDate(null);
        doc.setPrintSize(getStringValueForColumn("printSize", rs));
        doc.setProjectField1(getStringValueForColumn("projectField1", rs));
        doc.setProjectField2(getStringValueForColumn("projectField2", rs));
        doc.setProjectField3(getStringValueForColumn("projectField3", rs));
        doc.setReference(getStringValueForColumn("reference", rs));
        doc.setReviewSource(getStringValueForColumn("reviewSource", rs));
        doc.setReviewStatus(getStringValueForColumn("reviewstatus", rs));
        doc.setRevision(getStringValueForColumn("revision", rs));
        doc.setRevisionDate(getStringValueForColumn("revisiondate", rs));
        doc.setScale(getStringValueForColumn("scale", rs));
        doc.setSelectList1(getStringValueForColumn("selectList1", rs));
        doc.setSelectList2(getStringValueForColumn("selectList2", rs));
        doc.setSelectList3(getStringValueForColumn("selectList3", rs));
        doc.setSelectList4(getStringValueForColumn("selectList4", rs));
        doc.setSelectList5(getStringValueForColumn("selectList5", rs));
        doc.setSelectList6(getStringValueForColumn("selectList6", rs));
        doc.setSelectList7(getStringValueForColumn("selectList7", rs));
        doc.setSelectList8(getStringValueForColumn("selectList8", rs));
        doc.setSelectList9(getStringValueForColumn("selectList9", rs));
        doc.setSelectList10(getStringValueForColumn("selectList10", rs));
        doc.setTagNumber(getStringValueForColumn("tagNumber", rs));
        doc.setTitle(getStringValueForColumn("title", rs));
        doc.setToClientDate(getStringValueForColumn("toclient", rs));
        doc.setTrackingId(getLongValueForColumn("trackingid", rs));
        doc.setVdrCode(getStringValueForColumn("vdrcode", rs));
        doc.setVendorDocumentNumber(getStringValueForColumn("vendordocumentnumber", rs));
        doc.setVendorRev(getStringValueForColumn("vendorrev", rs));
        doc.setVersionNumber(getLongValueForColumn("versionNumber", rs));
        doc.setSeqno(getLongValueForColumn("SEQNO", rs));
        doc.setRegistered(getStringValueForColumn("registered", rs));
        docs.add(doc);

        // process the documents in batches of 200
        if (count % 200 == 0) {
          logMyMessage("Fetched " + count + " Document data. In Progress...", "INFO");
          // Copying must run before the metadata insert, because the copy rewrites each document's
          // file name to the renamed file and the insert then records that name.
          copyDocumentFilesToProjectFolder(docs);
          insertDataToDocumentMetadata(docs, schemaListOfValuesList, localConnection, hConnection);
          docs.clear();
        }

        count++;
      }

      // This flushes the remainder. With 450 rows, batches go out at 200 and 400, the last 50 go
      // here, and count - 1 logs 450.
      if (docs.size() > 0) {
        logMyMessage("Fetched " + (count - 1) + " Document data. In Progress...", "INFO");
        copyDocumentFilesToProjectFolder(docs);
        insertDataToDocumentMetadata(docs, schemaListOfValuesList, localConnection, hConnection);
        docs.clear();
      }
      rs = null;
    } catch (SQLException e) {
      errorFound = true;
      logMyMessage("Error while inserting Document table: " + e.getMessage(), "ERROR");
      e.printStackTrace();
    }

  }

  /**
   * projectData and job must already be set, because both are read here without a null check.
   */
  private void copyDocumentFilesToProjectFolder(List<Document> docs) {
    // Output folders are built under the process working directory.
    String currentFolderStructure = Paths.get("").toAbsolutePath().toString();
    logMyMessage("Migrating files for " + projectData.getProjectName(), "INFO");
    // Source files sit under the job's data store location in archive/documents, then a bucket
    // folder, then a folder named after the document id.
    String projectLocation = job.getDatastorelocation();
    int cnt = 1;
    for (Document doc : docs) {
      // A progress line is logged every 50 files within the current batch.
      if (cnt % 50 == 0)
        logMyMessage("Migrating " + cnt + " of " + docs.size()
            + " files to the new project folder. Please wait for remaning to complete. It might take time."
            + job.getProject(), "INFO");
      cnt++;
      // The bucket folder is the last three characters of the document id with leading zeros
      // dropped. For example, id 12345007 gives "7", 12345042 gives "42" and 12345123 gives "123".
      // A shorter id is its own bucket: 42 gives "42".
      String folder = doc.getDocId().substring(Math.max(0, doc.getDocId().length() - 3));
      if (folder.startsWith("00")) {
        folder = folder.substring(2, 3);
      } else if (folder.startsWith("0")) {
        folder = folder.substring(1, 3);
      }
      folder = folder + File.separator;
      folder = folder + doc.getDocId();
      String documentFilePath = projectLocation + File.separator + "archive" + File.separator + "documents" + File.separator + folder;
      // reading each file from source directory
      try {
        // Creating the directory to store file

        // Project folderName foldername = ProjectName + jobId
        // Project folderName location currentFolderStructure + folderName + \archivefiles\Date

        String destFolder = currentFolderStructure + File.separator
            + projectData.getProjectName().replaceAll(" ", "").replace(":", "_").replace("-", "_").replace(")", "_")
                .replace("(", "_")
            + "_" + job.getJobId() + File.separator + "archivefiles" + File.separator + doc.getRegistered().substring(0, 10).trim();
        // FileUtils.copyFile below creates any missing parent folders of its destination, so the
        // copy does not depend on this mkdir succeeding.
        if (!Files.exists(Paths.get(destFolder))) {
          File file = new File(currentFolderStructure + File.separator + job.getProject().replaceAll(" ", "").replace(":", "_")
              + File.separator + "archivefiles" + File.separator + doc.getRegistered().substring(0, 10).trim());
          file.mkdir();
        }
        // A document with no source folder is skipped here without a message. Its metadata is
        // still inserted later with its original file name.
        if (Files.exists(Paths.get(documentFilePath))) {
          File sourceDir = new File(documentFilePath);
          File[] files = sourceDir.listFiles();
          for (File file : files) {
            // .validator files in a document folder are not copied.
            if (!file.getName().endsWith(".validator")) {
              // The stem is everything before the last dot, or the whole name when it has none.
              String newFileName = file.getName().contains(".")
                  ? file.getName().substring(0, file.getName().lastIndexOf(".")) : file.getName();
              // The document id and the extension from the metadata file name are appended. For
              // example, "drawing.dwg" for id 9001 with metadata name "drawing.pdf" becomes
              // "drawing_9001.pdf".
              newFileName = newFileName + "_" + doc.getDocId() + "."
                  + doc.getFileName().substring(doc.getFileName().lastIndexOf('.') + 1);
              // Characters not allowed in Windows file names become tokens. Commas, parentheses,
              // hyphens and spaces become underscores.
              newFileName = newFileName.replace("\\", "$FS$").replace("/", "$BS$").replace(":", "$CL$").replace("*", "$AS$")
                  .replace("?", "$QM$").replace("\"", "$DC$").replace(">", "$GT$").replace("<", "$LT$").replace("|", "$PP$")
                  .replace(",", "_").replace("(", "_").replace(")", "_").replace("-", "_").replace(" ", "_");
              // Each copied file overwrites the document's file name. With several files in one
              // folder, the name of the last one listed is the one the archive records.
              doc.setFileName(newFileName);
              // java.io.File collapses the doubled slash into a single separator.
              newFileName = destFolder + "//" + newFileName;
              FileUtils.copyFile(new File(file.getPath()), new File(newFileName));
              // A hash file is written for each copied file, based on the destination path.
              HashHelper.createHashFile(Paths.get(newFileName));
            }
          }
        }
      } catch (Exception e) {
        errorFound = true;
        logMyMessage("Error while creating folder: " + e.getMessage(), "ERROR");
        e.printStackTrace();
      }
    }
  }
	
	/**
	 * Insert document data to destination database
	 * @param docs
	 * @param schemaListOfValuesList
	 * @param localConnection
	 * @param hConnection
	 */
	private void insertDataToDocumentMetadata(List<Document> docs, List<SchemaListOfValues> schemaListOfValuesList,
			Connection localConnection, Connection hConnection) {
		// count is 1-based, so progress lines appear at the 50th, 100th and later documents of the
		// batch.
		int count = 1;
		try {
			// One statement is reused for the lookups, document inserts and contract number
			// inserts. Each new execution closes the result set of the one before, which is why
			// the generated keys are read right after the insert.
			Statement stmt = hConnection.createStatement();
			setSchema(stmt);
			for (Document doc : docs) {
				if (count % 50 == 0) {
					logMyMessage("Migrated " + count + " of " + docs.size() + " Document data", "INFO");
				}
				count++;
				// Documents are matched by their source id in DOCUMENT_ID, so running a batch
				// again inserts nothing new.
				String sql = "SELECT * FROM ARCHIVE.DOCUMENT Where DOCUMENT_ID='" + escapeLiteral(doc.getDocId()) + "';";
				ResultSet rs = stmt.executeQuery(sql);
				String docTableId = "";
				while (rs.next()) {
					docTableId = rs.getString("ID");
				}
				// Skip documents that are already in the archive
				if (!docTableId.equalsIgnoreCase("")) {
					continue;
				}
				String fileName = null;
				String path = null;
				if (doc.getFileName() != null) {
					// Sanitized the same way as during copying. A name already sanitized there
					// passes through unchanged, because none of the replaced characters remain in
					// it.
					fileName = doc.getFileName().replace("\\", "$FS$").replace("/", "$BS$").replace(":", "$CL$")
							.replace("*", "$AS$").replace("?", "$QM$").replace("\"", "$DC$").replace(">", "$GT$")
							.replace("<", "$LT$").replace("|", "$PP$").replace(",", "_").replace("(", "_")
							.replace(")", "_").replace("-", "_").replace(" ", "_");
				}
				if (fileName != null) {
					// The stored relative path is the dated folder, the first ten characters of
					// registered, then a slash and the file name. registered must be non-null
					// whenever there is a file name.
					path = doc.getRegistered().substring(0, 10).trim() + "/" + fileName;

				}
				Boolean check1 = false;
				Boolean check2 = false;
				check1 = doc.isCheck1();
				check2 = doc.isCheck2();
				SchemaListOfValues schemaListOfValuesObj = null;
				String docStatus = null;
				// The status id must parse as a long. Only list-of-values rows whose project
				// sequence number matches this project's SEQNO are considered, compared as text
				// without regard to case.
				if (doc.getStatusId() != null) {
					schemaListOfValuesObj = schemaListOfValuesList.stream()
							.filter(schemaVal -> schemaVal.getProjectSeqNo()
									.equalsIgnoreCase(String.valueOf(projectData.getSeqno())))
							.filter(schemaValObj -> schemaValObj.getId() != null)
							.filter(schemaVal -> schemaVal.getId() == Long.parseLong(doc.getStatusId()))
							.findFirst().orElse(null);

					// No match, or a match without a value, leaves the document status NULL in the
					// archive.
					if (schemaListOfValuesObj != null && schemaListOfValuesObj.getValue() != null) {
						docStatus = schemaListOfValuesObj.getValue();
					}
				}

				String reviewSource = doc.getReviewSource();
				String reviewStatus = null;
				if (doc.getReviewStatus() != null) {
					schemaListOfValuesObj = schemaListOfValuesList.stream()
							.filter(schemaVal -> schemaVal.getProjectSeqNo()
									.equalsIgnoreCase(String.valueOf(projectData.getSeqno())))
							.filter(schemaValObj -> schemaValObj.getId() != null)
							.filter(schemaVal -> schemaVal.getId() == Long.parseLong(doc.getReviewStatus()))
							.findFirst().orElse(null);

					if (schemaListOfValuesObj != null && schemaListOfValuesObj.getValue() != null) {
						reviewStatus = schemaListOfValuesObj.getValue();
					}
				}

				try {

					// Text columns go in quoted through getStringValue, so a missing value becomes
					// the empty string. Columns passed through getLiteralValue or getDateValue
					// become SQL NULL instead. Booleans and numbers go in bare. FILEISDOWNLOADED
					// and FILESAREDOWNLOADED are set TRUE, and the markup path and flag columns
					// NULL.
					sql = "INSERT INTO ARCHIVE.DOCUMENT (APPROVED,ASBUILTREQUIRED,ATTRIBUTE1TYPENAMES," + 
							"\u00a0ATTRIBUTE2TYPENAMES,ATTRIBUTE3TYPENAMES,ATTRIBUTE4TYPENAMES," + 
							"AUTHOR, AUTHORISEDBY,CATEGORY,CHECK1,CHECK2,COMMENTS,COMMENTS2,CONFIDENTIAL, CONTRACTDELIVERABLE," + 
							"CONTRACTORDOCUMENTNUMBER,CONTRACTORREVISION,CURRENT, DATE1,DATE2,DATEAPPROVED," + 
							"DATECREATED,DATEFORREVIEW,DATEMODIFIED, DATEREVIEWED,DISCIPLINE,DOCUMENT_ID," + 
							"DOCUMENTNUMBER,DOCUMENTSTATUS,DOCUMENTTYPE,\u00a0FILEISDOWNLOADED,FILESIZE," + 
							"FILETYPE,FILENAME,FILESAREDOWNLOADED," + 
							"LOCALDOCUMENTFILEPATH,LOCALMARKUPFILEPATH, MARKUPFILEISDOWNLOADED,MARKUPLASTMODIFIEDDATE," + 
							"MILESTONEDATE,NUMBEROFMARKUPS,PERCENTCOMPLETE,PLANNEDSUBMISSIONDATE," + 
							"\u00a0PRINTSIZE,PROJECTFIELD1,PROJECTFIELD2,PROJECTFIELD3,REFERENCE,REVIEWSOURCE," + 
							" REVIEWSTATUS,REVISION,REVISIONDATE,SCALE,SELECTLIST1,SELECTLIST10,SELECTLIST2," + 
							" SELECTLIST3,SELECTLIST4,SELECTLIST5,SELECTLIST6,SELECTLIST7,SELECTLIST8," + 
							" SELECTLIST9,TAGNUMBER,TITLE,TOCLIENTDATE,TRACKINGID,VDRCODE," + 
							" VENDORDOCUMENTNUMBER,VENDORREVISION,VERSIONNUMBER)" + 
							" VALUES ('" + getStringValue(doc.getApproved()) + "'," + doc.isAsBuiltRequired()
							+ ",'" + getStringValue(doc.getAttribute1()) + "'," + 
							"'" + getStringValue(doc.getAttribute2()) + "','" + getStringValue(doc.getAttribute3()) + "','"
							+ getStringValue(doc.getAttribute4()) + "','" + getStringValue(doc.getAuthor()) + "','"
							+ getStringValue(doc.getAuthorisedBy()) + "','" + getStringValue(doc.getCategory())
							+ "'," + check1 + "," + check2 + ",'" + getStringValue(doc.getComments()) + "','"
							+ getStringValue(doc.getComments2()) + "'," + doc.isConfidential() + ","
							+ doc.isContractDeliverable() + 
							",'" + getStringValue(doc.getContractorDocumentNumber()) + "','" + getStringValue(doc.getContractorRev())
							+ "'," + doc.isCurrent() + "," + getDateValue(doc.getDate1()) + ","
							+ getDateValue(doc.getDate2())  + "," + getDateValue(doc.getApprovedDate()) + "," + getDateValue(doc.getCreatedDate())
							+ "," + getDateValue(doc.getForReview()) + 
							"," + getDateValue(doc.getModifiedDate()) + "," + getDateValue(doc.getReviewed()) + 
							",'" + getStringValue(doc.getDiscipline()) + "','" + getStringValue(doc.getDocId())
							+ "','" + getStringValue(doc.getDocNo()) + 
							"'," + getLiteralValue(docStatus) + ",'" + getStringValue(doc.getDocType()) + "',TRUE,"
							+  doc.getFileSize() + "," + getLiteralValue(doc.getFileType()) + ",'"
							+ getStringValue(fileName)	+ "',TRUE,'" + getStringValue(path)
							+ "',null,null," + getDateValue(doc.getMarkupLastModifiedDate()) + "," + "null" + "," + doc.getNumberOfMarkups()
							+ "," + doc.getPercentComplete() +","
							+ getDateValue(doc.getPlannedSubmissionDate()) + "," + getLiteralValue(doc.getPrintSize()) + 
							",'" + getStringValue(doc.getProjectField1()) + "','" + getStringValue(doc.getProjectField2()) + "','"
							+ getStringValue(doc.getProjectField3()) + "','" + getStringValue(doc.getReference()) + "'," + getLiteralValue(reviewSource) + ","
							+ getLiteralValue(reviewStatus) + ",'" + getStringValue(doc.getRevision()) + "',"
							+ getDateValue(doc.getRevisionDate()) + ",'" + getStringValue(doc.getScale()) + 
							"','" + getStringValue(doc.getSelectList1()) + "','" + getStringValue(doc.getSelectList10()) + "','"
							+ getStringValue(doc.getSelectList2()) + "','" + getStringValue(doc.getSelectList3()) + "','" + getStringValue(doc.getSelectList4())
							+ "','" + getStringValue(doc.getSelectList5()) + "'," + getLiteralValue(doc.getSelectList6()) + 
							",'" + getStringValue(doc.getSelectList7()) + "','" + getStringValue(doc.getSelectList8())
							+ "'," + getLiteralValue(doc.getSelectList9()) + ",'" + getStringValue(doc.getTagNumber())
							+ "','" + getStringValue(doc.getTitle()) + "'," + 
							getDateValue(doc.getToClientDate()) + "," + getLiteralValue(doc.getTrackingId()) + ",'"
							+ getStringValue(doc.getVdrCode()) + "','"
							+ getStringValue(doc.getVendorDocumentNumber()) + "'," + getLiteralValue(doc.getVendorRev()) + ","
							+ doc.getVersionNumber() + ")";
					// RETURN_GENERATED_KEYS lets the new row's ID be read back for doc.setId and
					// for the contract number row.
					stmt.executeUpdate(sql,Statement.RETURN_GENERATED_KEYS);
					String id = "";
					rs = stmt.getGeneratedKeys();
					if(rs.next()) {
		                id = rs.getString(1);
		             }                
					// If no key came back, id stays empty, Long.parseLong throws, and the catch
					// below reports the document as failed.
					doc.setId(Long.parseLong(id));
					// A contract number goes into its own table, keyed by the archive id just
					// generated. Its quotes are doubled here directly.
					if (doc.getContractNumber() != null) {
						sql = "INSERT INTO ARCHIVE.DOCUMENT_CONTRACT_NUMBER (DOCUMENT_ID,CONTRACTNUMBER) VALUES ("
								+ id + ",'" + doc.getContractNumber().replaceAll("'", "''") + "')";
						stmt.execute(sql);
					}
				} catch (Exception e) {
					errorFound = true;
					logMyMessage("Error(Line 1551): " + sql, "ERROR");
					logMyMessage("Error while inserting: " + e.getMessage(), "ERROR");
					e.printStackTrace();
				}

				// Closes whichever result set was read last: the generated keys after an insert,
				// or the lookup's set when the insert never ran.
				rs.close();
				rs = null;
			}
			stmt = null;
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while inserting Document table(Line 1967): " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
		// errorFound covers the whole job, so this success message is left out once any earlier
		// step of the job has failed, not only this batch.
		if (!errorFound)
			logMyMessage("Succesfully completed migration of Document table", "INFO");
	}
	
	/**
	 * Renders a value for use inside a quoted SQL string literal
	 * @param value
	 * @return the value as text with single quotes doubled
	 */
	private String escapeLiteral(Object value) {
		// A null becomes the text null, as String.valueOf gives.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Renders a value as an SQL literal: quoted, with single quotes doubled, or NULL for null
	 */
	private String getLiteralValue(Object value) {
		// For example O'Neil becomes 'O''Neil', the number 42 becomes '42', and null becomes the
		// bare word null.
		return value == null ? "null" : "'" + escapeLiteral(value) + "'";
	}

	/**
	 * Renders a looked-up row id for an SQL statement, NULL when the lookup found no row
	 */
	private String getIdValue(String id) {
		// Ids go into the SQL unquoted, so a found id must be numeric text such as 17. Both null
		// and empty mean no row was found.
		return id == null || id.isEmpty() ? "null" : id;
	}
	
	/**
	 * Reads the notes of the job from the local copy
	 * @param jobId
	 * @param localConnection
	 * @param hConnection
	 * @return the notes read, empty when reading fails
	 */
	private List<Note> fetchDataFromNoteTable(String jobId, Connection localConnection, Connection hConnection) {
		// Notes for the whole job are read once. fetchDataFromMailMetadataTable then picks each
		// mail's notes out of this list. A failure partway through returns the notes read up to
		// that point, prints the error and does not set errorFound.
		List<Note> notes = new ArrayList<>();
		try {
			Statement stmt = localConnection.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.mail_notes_" + jobId);
			while (rs.next()) {
				Note note = new Note();
				note.setFromUserId(getStringValueForColumn("FROM_USER_ID",rs));
				// META_TABLE_SEQNO links a note to the SEQNO of its mail in the local copy.
				note.setMailId(getLongValueForColumn("META_TABLE_SEQNO",rs));
				note.setNotesContent(getStringValueForColumn("CONTENT",rs));
				note.setTimeCreated(getStringValueForColumn("TIME_CREATED",rs));
				notes.add(note);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notes;
	}
	
	/**
	 * 
	 * Fetches data from mail_metadata_jobid table
	 * @param jobId
	 * @param localConnection
	 * @param hConnection
	 */
	private void fetchDataFromMailMetadataTable(String jobId, Connection localConnection, Connection hConnection) {
		// Reads the job's mail_metadata table row by row. For each mail it decodes the HTML body,
		// resolves the sender name to a user id, attaches notes, and writes mails to ARCHIVE in
		// batches. jobId must be numeric, because it is parsed into each mail.
		try {

			List<Mail> mails = new ArrayList<>();

			Statement stmt = localConnection.createStatement();
			// A second statement keeps the main result set open while the per-mail user lookup
			// runs. Running that query on stmt would close the main result set.
			Statement stmt1 = localConnection.createStatement();
			List<Note> notes = fetchDataFromNoteTable(jobId, localConnection, hConnection);
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.mail_metadata_" + jobId);

			rs.setFetchSize(100000);
			mails.clear();
			// count starts at 0, so the first flush comes right after the first mail and then
			// after every further 50. The batches hold 1, then 50, then 50 mails, and so on.
			int count = 0;
			while (rs.next()) {
				Mail m = new Mail();
				m.setJobId(Long.parseLong(jobId));
				m.setSeqNo(getLongValueForColumn("SEQNO",rs));
				m.setMailId(getLongValueForColumn("ID",rs));
				m.setAttribute(getStringValueForColumn("attribute",rs));
				m.setSecondaryAttri(getStringValueForColumn("secondattribute",rs));
				m.setThirdAttribute(getStringValueForColumn("thirdattribute",rs));
				m.setFourthAttribute(getStringValueForColumn("fourthattribute",rs));
				m.setAttachedDocumentCount(getStringValueForColumn("attachedDocumentCount",rs));
				m.setAttachmentExists(getStringValueForColumn("ATTACHMENT_EXISTS",rs));
				m.setMailNo(getStringValueForColumn("docno",rs));
				m.setClosedoutDate(getStringValueForColumn("closedoutdate",rs));
				m.setCloseoutDetails(getStringValueForColumn("closedoutdetails",rs));
				m.setConfidential(getBooleanValueForColumn("confidential",rs));
				
				String escapedString = getStringValueForColumn("corrdata",rs);
				// HTML entities in corrdata are decoded, so &lt;p&gt; becomes <p>. A null body
				// stays null.
				String unEscapedHTML = StringEscapeUtils.unescapeHtml4(escapedString);
				m.setCorrData(unEscapedHTML);
				m.setCorrTypeId(getStringValueForColumn("corrtypeid",rs));
				// The values none and no, in any case, become 0. Anything else, null included, is
				// kept as read.
				if (!"none".equalsIgnoreCase(getStringValueForColumn("EML_GENERATED",rs)) && !"no".equalsIgnoreCase(getStringValueForColumn("EML_GENERATED",rs))) {
					m.setEmlGenerated(getStringValueForColumn("EML_GENERATED",rs));
				}
				else {
					m.setEmlGenerated("0");
				}
				m.setEmlPath(getStringValueForColumn("EML_PATH",rs));
				m.setFromTradingName(getStringValueForColumn("fromtradingname",rs));
				m.setFromUserFullName(getStringValueForColumn("fromuserfullname",rs));
				m.setHasAttachments(getBooleanValueForColumn("hasAttachments",rs));
				m.setInRefToMailNo(getStringValueForColumn("inreftomailno",rs));
				m.setLastModifiedDate(getStringValueForColumn("LAST_MODIFIED_DATE",rs));
				m.setLogoPath(getStringValueForColumn("LOGOPATH",rs));
				m.setMailBox(getStringValueForColumn("MAILBOX",rs));
				m.setMailReceipents(getStringValueForColumn("mailRecipients",rs));
				m.setMarkForDeletion(getBooleanValueForColumn("MARKED_FOR_DELETION",rs));
				m.setRbFlag(getBooleanValueForColumn("RBFLAG",rs));
				// secondaryattribute is read only where secondattribute is empty, so it does not
				// overwrite the second attribute read above.
				if (m.getSecondaryAttri() == null) {
					m.setSecondaryAttri(getStringValueForColumn("secondaryattribute",rs));
				}
				m.setTotalAttachmentSize(getStringValueForColumn("totalAttachmentsSize",rs));
				m.setToTradingName(getStringValueForColumn("totradingname",rs));
				m.setToUserFullName(getStringValueForColumn("touserfullname",rs));
				m.setPdfGenerated(getStringValueForColumn("PDF_GENERATED",rs));
				m.setPdfPath(getStringValueForColumn("PDF_PATH",rs));
				m.setReasonforissueid(getStringValueForColumn("reasonforissueid",rs));
				m.setResponsedate(getStringValueForColumn("responsedate",rs));
				m.setSubject(getStringValueForColumn("subject",rs));
				m.setSentDate(getStringValueForColumn("sentdate",rs));
				m.setToStatusId(getStringValueForColumn("tostatusid",rs));
				m.setThreadId(getStringValueForColumn("THREADID",rs));
				m.setJobId(Long.parseLong(jobId));
				m.setResponseReqdMessage(getStringValueForColumn("RESPONSEREQUIREDMESSAGE",rs));
				m.setInRefToMailId(getLongValueForColumn("INREFTOMAILID",rs));
				
				// Each mail takes the notes whose META_TABLE_SEQNO equals its own SEQNO.
				List<Note> noteListForMail = notes.stream().filter(note -> note.getMailId() == m.getSeqNo())
						.collect(Collectors.toList());

				m.setNotes(noteListForMail);
				// When the job's mail_user table has a row with exactly this display name, the
				// sender name is replaced by that row's USER_ID, and the first matching row wins.
				ResultSet rs1 = stmt1.executeQuery("SELECT * FROM localcopy.mail_user_" + jobId
						+ " where NAME='" + getStringValue(m.getFromUserFullName())
						+ "';");
				if (rs1.next()) {
					String userId = rs1.getString("USER_ID");
					m.setFromUserFullName(userId);
				}
				mails.add(m);
				if (count % 50 == 0) {
					logMyMessage("Fetched " + count + " Mail data. Please wait for fetching the data.", "INFO");
					insertDataToMailMetadata(mails, localConnection, hConnection);
					mails.clear();
				}
				count++;
			}
			// Writes the mails left after the last full batch.
			if (mails.size() != 0) {
				insertDataToMailMetadata(mails, localConnection, hConnection);
				mails.clear();
			}

		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while fetching Mail table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches data from mail_user table
	 * @param jobId
	 * @param localConnection
	 * @param hConnection
	 */
	private void fetchDataFromMailUserTable(String jobId, Connection localConnection, Connection hConnection) {
		// Reads the job's mail_user rows into the shared mailUsers field, then writes the distinct
		// users to MAIL_USER_INFO. The list stays filled for insertDataToMailUser, which links
		// each user to a mail later. A read failure is logged but does not set errorFound.
		try {
			Statement stmt = localConnection.createStatement();
			int count = 1;
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.mail_user_" + jobId + ";");
			while (rs.next()) {
				MailUser mailUser = new MailUser();
				mailUser.setDistributionType(getStringValueForColumn("DISTRIBUTION_TYPE",rs));
				mailUser.setMailSeqno(getLongValueForColumn("META_TABLE_SEQNO",rs));
				mailUser.setName(getStringValueForColumn("NAME",rs));
				mailUser.setOrganizationId(getLongValueForColumn("ORGANIZATION_ID",rs));
				mailUser.setOrganizationName(getStringValueForColumn("ORGANIZATION_NAME",rs));
				mailUser.setSeqno(getLongValueForColumn("SEQNO",rs));
				mailUser.setStatus(getStringValueForColumn("STATUS",rs));
				mailUser.setUserId(getLongValueForColumn("USER_ID",rs));
				mailUser.setUserType(getStringValueForColumn("USER_TYPE",rs));
				mailUsers.add(mailUser);
				if (count % 50 == 0) {
					logMyMessage("Fetched " + count + " Mail User Data. Please wait for fetching the data.", "INFO");
				}
				count++;

			}
			insertDataToMailUserInfo(mailUsers, localConnection, hConnection);
		} catch (SQLException e) {
			logMyMessage("Error while fetching MailUser table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}


	/**
	 * Inserts data into mail user information table
	 * @param mailUsers
	 * @param localConnection
	 * @param hConnection
	 */
	private void insertDataToMailUserInfo(List<MailUser> mailUsers, Connection localConnection,
			Connection hConnection) {
		// A user counts as new unless a row matches all four of name, user id, organization id and
		// organization name. A user who appears on many mails is stored once.
		try {
			int count = 1;
			Statement stmt = hConnection.createStatement();
			setSchema(stmt);
			for (MailUser mailUser : mailUsers) {
				if (count % 50 == 0) {
					logMyMessage("Migrated " + count + " of " + mailUsers.size()
							+ " Mail Users Data. Please wait for fetching the data.", "INFO");
				}
				count++;
				// User and organization ids go in bare. getLongValueForColumn reads a NULL id as
				// 0, so such users are stored and matched with 0.
				String sql = "SELECT * FROM ARCHIVE.MAIL_USER_INFO Where NAME='"
						+ getStringValue(mailUser.getName()) + "' AND USERID=" + mailUser.getUserId()
						+ " AND ORGANIZATIONID=" + mailUser.getOrganizationId() + " AND ORGANIZATIONNAME='"
						+ getStringValue(mailUser.getOrganizationName()) + "';";
				ResultSet resultSet = stmt.executeQuery(sql);
				String mailUserInfoId = "";
				while (resultSet.next()) {
					mailUserInfoId = resultSet.getString("ID");
				}
				if (mailUserInfoId.equalsIgnoreCase("")) {
					// LOGOFILELOCALPATH is left NULL. The name and organization name are quoted,
					// with a missing one stored as the empty string.
					sql = 
							"INSERT INTO ARCHIVE.MAIL_USER_INFO (\u00a0LOGOFILELOCALPATH,NAME,ORGANIZATIONID, ORGANIZATIONNAME,USERID)" 
							+ " VALUES (null,'"
							+ getStringValue(mailUser.getName()) +
							"'," + mailUser.getOrganizationId() + ",'"
							+ getStringValue(mailUser.getOrganizationName()) + "'," + mailUser.getUserId() + ")";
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
	 * Inserts each new mail of the batch into ARCHIVE.MAIL, along with its notes, its thread row
	 * if missing, and its attribute type names. Each call first adds a fresh
	 * MAIL_REGISTRATION_DETAILS row and links all mails of the batch to it.
	 */
	private void insertDataToMailMetadata(List<Mail> mails, Connection localConnection, Connection hConnection) {
		try {
			// The list of values is read from the local copy again on every call, so each batch
			// costs one full read of that table.
			List<SchemaListOfValues> schemaListOfValuesList = fetchDataFromSchemaListOfValueTable(localConnection, hConnection);
			Statement stmt = hConnection.createStatement();
			// The generated id of this row is placed into each mail insert of the batch.
			String sql = "INSERT INTO ARCHIVE.MAIL_REGISTRATION_DETAILS (REGISTERED,USERFULLNAME,USERID) VALUES (FALSE,null,null);";
			stmt.executeUpdate(sql,Statement.RETURN_GENERATED_KEYS);
			ResultSet rs = stmt.getGeneratedKeys();
			String mailRegistrationId = "";
			if (rs.next()) {
				mailRegistrationId = rs.getString(1);
			}
			int count = 1;
			for (Mail mail : mails) {
				if (count % 50 == 0) {
					logMyMessage("Migrating Mail data", "INFO");
				}
				count++;

				// check if mail already present
				PreparedStatement mailQuery = hConnection.prepareStatement("SELECT * FROM ARCHIVE.MAIL Where MAIL_ID=?");
				mailQuery.setString(1, String.valueOf(mail.getMailId()));
				rs = mailQuery.executeQuery();
				String mailTableId = "";
				while (rs.next()) {
					mailTableId = rs.getString("ID");
				}
				if (mailTableId.equalsIgnoreCase("")) {

					// get id from MAIL_PROJECT_DETAILS table
					ProjectData projectDetailObj = projectData;
					if (mail.getPdfGenerated() == null) {
						mail.setPdfGenerated("0");
					}
					long projectId = projectDetailObj.getProjectID();
					String projectName = projectDetailObj.getProjectName();
					String country = projectDetailObj.getCountry();
					String city = projectDetailObj.getCity();
					String postalCode = projectDetailObj.getPostcode();
					// IS matches a missing value with the NULL stored for it.
					PreparedStatement projectQuery = hConnection.prepareStatement(
							"SELECT * FROM ARCHIVE.MAIL_PROJECT_DETAILS where NAME IS ? AND CITY IS ? AND COUNTRY IS ? AND POSTCODE IS ?");
					projectQuery.setString(1, projectName);
					projectQuery.setString(2, city);
					projectQuery.setString(3, country);
					projectQuery.setString(4, postalCode);
					rs = projectQuery.executeQuery();
					String mailProjectDetailsId = "";
					while (rs.next()) {
						mailProjectDetailsId = rs.getString("ID");
					}

					// get FROM userID
					String mailfromUserId = null;
					// The sender's user id, or the sender's name when mail_user has no row for it,
					// which then matches no user.
					PreparedStatement userQuery = hConnection.prepareStatement(
							"SELECT * FROM ARCHIVE.MAIL_USER_INFO Where CAST(USERID AS VARCHAR)=?");
					userQuery.setString(1, mail.getFromUserFullName());
					rs = userQuery.executeQuery();
					// mailfromUserId stays null when no user matches, and the insert then contains
					// the bare word null.
					while (rs.next()) {
						mailfromUserId = rs.getString("ID");
					}
					String responseDate = null;
					if (mail.getResponsedate() != null) {
						responseDate = String.valueOf(mail.getResponsedate());
					}

					String sentDate = null;
					if (mail.getSentDate() != null) {
						// getDateValue quotes the sent date for direct use in the SQL. Without a
						// date, the insert gets the bare word null.
						sentDate = getDateValue(mail.getSentDate());
					}
					Boolean isInboxMail = false;
					Boolean isSentMail = false;
					// A mail with no mailbox shows in both inbox and sent box. The values inbox,
					// sentbox and both, in any case, set one or both flags, and any other value
					// sets neither.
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
					// These words mark an absent value. An attribute list is split into type-name
					// rows only when it differs from its placeholder.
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
					SchemaListOfValues schemaListOfValuesObj = null;

					// Bound as the empty string, not NULL, when the id is missing or unmatched. A
					// matched row that has no value gives NULL.
					String correspondenceTypeValue = "";
					String reasonForIssueValue = "";

					if (mail.getCorrTypeId() != null) {
						schemaListOfValuesObj = schemaListOfValuesList.stream()
								.filter(schemaVal -> schemaVal.getProjectSeqNo().equalsIgnoreCase(String.valueOf(projectData.getSeqno())))
								.filter(schemaValObj -> schemaValObj.getId() != null)
								.filter(schemaVal -> schemaVal.getId().longValue() == Long.parseLong(mail.getCorrTypeId())).findFirst().orElse(null);
						if (schemaListOfValuesObj != null) {
							correspondenceTypeValue = schemaListOfValuesObj.getValue();
						}

					}
					if (mail.getReasonforissueid() != null) {
						schemaListOfValuesObj = schemaListOfValuesList.stream()
								.filter(schemaVal -> schemaVal.getProjectSeqNo().equalsIgnoreCase(String.valueOf(projectData.getSeqno())))
								.filter(schemaValObj -> schemaValObj.getId() != null)
								.filter(schemaVal -> schemaVal.getId().longValue() == Long.parseLong(mail.getReasonforissueid())).findFirst()
								.orElse(null);
						if (schemaListOfValuesObj != null) {
							reasonForIssueValue = schemaListOfValuesObj.getValue();
						}
					}

					// get status value
					String statusValue = null;
					if (mail.getToStatusId() != null) {
						schemaListOfValuesObj = schemaListOfValuesList.stream()
								.filter(schemaVal -> schemaVal.getProjectSeqNo().equalsIgnoreCase(String.valueOf(projectData.getSeqno())))
								.filter(schemaValObj -> schemaValObj.getId() != null)
								.filter(schemaVal -> schemaVal.getId().longValue() == Long.parseLong(mail.getToStatusId())).findFirst().orElse(null);
						if (schemaListOfValuesObj != null) {
							statusValue = schemaListOfValuesObj.getValue();
						}
					}
					// Fourteen ? placeholders carry the text values. Approval status, fax, flags,
					// user and project ids, the registration id, the PDF flag, the sent date and
					// the thread id are written into the SQL text. The ATTRIBUTE*TYPE columns get
					// the fixed placeholder words, and the real names go to separate tables below.
					// FILESAREDOWNLOADED is true, FAXLOG and INDRAFTBOX false, FOOTER empty and
					// RICHMAILTEXT NULL.
					sql = "INSERT INTO ARCHIVE.MAIL ("

							+ "\u00a0ACTIONNOTE,"

							+ "APPROVALSTATUS,"

							+ "ATTRIBUTE1TYPE,"

							+ "ATTRIBUTE2TYPE,"
							+ "\u00a0ATTRIBUTE3TYPE,"
							+ "ATTRIBUTE4TYPE,"

							+ "CONFIDENTIALFLAG,"

							+ "CORRESPONDENCETYPE,"

							+ "EMLFILEPATH,"

							+ "EMLGENERATED,"
							+ "\u00a0FAX,"
							+ "FAXLOG,"

							+ "FILESAREDOWNLOADED,"

							+ "FOOTER,"

							+ "FROM_USER_ID,"
							+ "INDRAFTBOX,"
							+ "ININBOX,"

							+ "\u00a0INREFTOMAILID,"

							+ "INSENTBOX," + "MAIL_DATA,"
							+ "MAIL_ID,"

							+ "MAIL_PROJECT_DETAILS_ID,"

							+ "\u00a0MAIL_REGISTRATION_DETAILS_ID,"

							+ "MAILNO,"
							+ "PDFFILEPATH,"
							+ "PDFGENERATED,"

							+ "PROJECTID," + "\u00a0REASONFORISSUE,"
							+ "RESPONSEREQUIREDDATE,"

							+ "RESPONSEREQUIREDMESSAGE,"

							+ "RICHMAILTEXT,"

							+ "\u00a0SENTDATE,"
							+ "STATUS," + "SUBJECT," + "THREADID"

							+ ") VALUES (" + "?," + mail.getApprovalStatus() + ","
							+ "'PRIMARY_ATTRIBUTE',"
							+ "'SECONDARY_ATTRIBUTE'," + "'THIRD_ATTRIBUTE',"
							+ "'FOURTH_ATTRIBUTE'," + "" + mail.isConfidential()
							+ "," + "?,"
							+ "?," + "?," + mail.getFax() + ","
							+ "false," + "true," + "'',"
							+ mailfromUserId + "," + "false," + isInboxMail + ","
							+ "?," + isSentMail + "," + "?"
							+ "," + "?," + getIdValue(mailProjectDetailsId) + ","
							+ mailRegistrationId
							+ "," + "?," + "?," + mail.getPdfGenerated() + ","
							+ projectId
							+ "," + "?," + "?," + "?,"
									+ "null," + sentDate + "," + "?," + "?," + mail.getThreadId() + ");";

					String subject = mail.getSubject() != null ? mail.getSubject().trim() : null;
					String id = "";

					try {
						// The generated ARCHIVE.MAIL id is read back and becomes the MAIL_ID of
						// the notes and attribute rows below.
						PreparedStatement mailInsert = hConnection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
						// Missing values, and 0 for a mail that is not a reply, are stored as NULL.
						mailInsert.setString(1, mail.getActionNote());
						mailInsert.setString(2, correspondenceTypeValue);
						mailInsert.setString(3, mail.getEmlPath());
						mailInsert.setString(4, mail.getEmlGenerated());
						mailInsert.setString(5, mail.getInRefToMailId() != 0 ? String.valueOf(mail.getInRefToMailId()) : null);
						mailInsert.setString(6, mailData);
						mailInsert.setString(7, String.valueOf(mail.getMailId()));
						mailInsert.setString(8, mail.getMailNo());
						mailInsert.setString(9, mail.getPdfPath());
						mailInsert.setString(10, reasonForIssueValue);
						mailInsert.setString(11, responseDate);
						mailInsert.setString(12, mail.getResponseReqdMessage());
						mailInsert.setString(13, statusValue);
						mailInsert.setString(14, subject);
						mailInsert.executeUpdate();
						rs = mailInsert.getGeneratedKeys();
						if (rs.next()) {
							id = rs.getString(1);
							mail.setMigratedId(Long.parseLong(id));
						}
					}
					catch(Exception e) {
						errorFound = true;
						logMyMessage(e.getMessage(), "ERROR");
						e.printStackTrace();
					}

					// look up the mail thread, insert it below if missing
					sql = "SELECT * FROM ARCHIVE.MAIL_THREAD Where THREADID=" + mail.getThreadId() + ";";

					ResultSet resultSet = stmt.executeQuery(sql);
					String threadId = null;
					while (resultSet.next()) {
						threadId = resultSet.getString("ID");
					}

					// A mail that was not inserted has no id for its notes to point at.
					for (Note note : id.isEmpty() ? new ArrayList<Note>() : mail.getNotes()) {
						// Each note's sender id goes in bare, and its content and creation time
						// are bound as text, with String.valueOf storing a missing value as the
						// text null.
						sql = "INSERT INTO ARCHIVE.NOTE ("
								+ "\u00a0FROMUSERID,"
								+ "NOTE_CONTENT,"
								+ "TIMECREATED,"
								+ "MAIL_ID"
								+ ") VALUES ("
								+ note.getFromUserId()+ ","
								+ "?,"
								+ "?," + id + ")";
						// The note object is updated to point at the archive mail id instead of
						// the source sequence number.
						note.setMailId(Long.parseLong(id));
						PreparedStatement noteInsert = hConnection.prepareStatement(sql);
						noteInsert.setString(1, String.valueOf(note.getNotesContent()));
						noteInsert.setString(2, String.valueOf(note.getTimeCreated()));
						noteInsert.execute();
					}

					// A thread row is added the first time a THREADID appears. Later mails of the
					// same thread, in this batch or later ones, find it in the lookup above.
					if (threadId == null) {
						sql = "INSERT INTO ARCHIVE.MAIL_THREAD ("
								+ "\u00a0THREADID"
								+ ") VALUES ("
								+ mail.getThreadId() + ")";

						stmt.execute(sql);
					}

					// insert into mail_attribute1types
					if (!attribute.equalsIgnoreCase("PRIMARY_ATTRIBUTE")) {
						// Comma-separated names become one row each, so "A,B" gives rows A and B.
						// Values are not trimmed, so "A, B" gives A and " B".
						String attributeArray[] = attribute.split(",");
						for (int index = 0; index < attributeArray.length; index++) {
							sql = "INSERT INTO ARCHIVE.MAIL_ATTRIBUTE1TYPENAMES (MAIL_ID,"
									+ "ATTRIBUTE1TYPENAMES" + " ) VALUES(" + id + "," + "?);";
							try {
								// A failure for one name is printed only. It neither reaches the
								// buffered log nor sets errorFound, and the next name is tried.
								PreparedStatement attributeInsert = hConnection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
								attributeInsert.setString(1, attributeArray[index]);
								attributeInsert.executeUpdate();
								rs = attributeInsert.getGeneratedKeys();

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

					// insert into mail_attribute2types; each attribute set is inserted on its own
					if (!secondAttribute.equalsIgnoreCase("SECONDARY_ATTRIBUTE")) {
						// The second attribute comes from secondattribute or, when that is empty,
						// from secondaryattribute, as read in fetchDataFromMailMetadataTable.
						String attributeArray[] = secondAttribute.split(",");
						for (int index = 0; index < attributeArray.length; index++) {
							sql = "INSERT INTO ARCHIVE.MAIL_ATTRIBUTE2TYPENAMES (MAIL_ID,"
									+ "ATTRIBUTE2TYPENAMES" + " ) VALUES(" + id + "," + "?);";
							try {
								PreparedStatement attributeInsert = hConnection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
								attributeInsert.setString(1, attributeArray[index]);
								attributeInsert.executeUpdate();
								rs = attributeInsert.getGeneratedKeys();

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
					// insert into mail_attribue3types
					if (!thirdAttribute.equalsIgnoreCase("THIRD_ATTRIBUTE")) {
						// Third attribute names are split and inserted the same way as the first.
						String attributeArray[] = thirdAttribute.split(",");
						for (int index = 0; index < attributeArray.length; index++) {
							sql = "INSERT INTO ARCHIVE.MAIL_ATTRIBUTE3TYPENAMES (MAIL_ID,"
									+ "ATTRIBUTE3TYPENAMES" + " ) VALUES(" + id + "," + "?);";
							try {
								PreparedStatement attributeInsert = hConnection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
								attributeInsert.setString(1, attributeArray[index]);
								attributeInsert.executeUpdate();
								rs = attributeInsert.getGeneratedKeys();

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
					// insert into mail_attribue4types
					if (!fourthAttribute.equalsIgnoreCase("FOURTH_ATTRIBUTE")) {
						// Fourth attribute names are split and inserted the same way as the first.
						String attributeArray[] = fourthAttribute.split(",");
						for (int index = 0; index < attributeArray.length; index++) {
							sql = "INSERT INTO ARCHIVE.MAIL_ATTRIBUTE4TYPENAMES (MAIL_ID,"
									+ "ATTRIBUTE4TYPENAMES" + " ) VALUES(" + id + "," + "?);";
							try {
								PreparedStatement attributeInsert = hConnection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
								attributeInsert.setString(1, attributeArray[index]);
								attributeInsert.executeUpdate();
								rs = attributeInsert.getGeneratedKeys();

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

				}
			}
			// Logged after every batch, including batches where some mails failed. Those failures
			// show only in errorFound and the error messages.
			logMyMessage("Succesfully migrated Mail table", "INFO");

		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while inserting Mail table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Links each mail user read earlier to its archived mail and user info. Every user with a
	 * distribution type gets a MAIL_USER row holding that type, the MAIL_USER_INFO id, the
	 * dictionary id of the status and the ARCHIVE.MAIL id. Users without a distribution type are
	 * skipped. Each user costs one query on the local copy to turn its mail sequence number into
	 * the source mail id.
	 */
	private void insertDataToMailUser(List<MailUser> mailUsers, String jobId, Connection localConnection, Connection hConnection) {
		try {
			int count = 1;
			String sql = "";
			Statement stmt = hConnection.createStatement();
			
			setSchema(stmt);
			for (MailUser mailUser : mailUsers) {
				if (count % 50 == 0) {
					logMyMessage("Migrated " + count + " of " + mailUsers.size() + " Mail Users Data. Please wait...",
							"INFO");
				}
				count++;

				// Empty when the local mail row is missing and null when the query fails. Both
				// then match no archived mail, and MAIL_ID is written as NULL.
				String mailIdFromLocalCopy = getMailId(jobId, String.valueOf(mailUser.getMailSeqno()), localConnection,
						hConnection);

				// Matches on name and user id only, unlike the four-column check that created the
				// info rows. The last matching row wins.
				sql = "SELECT * FROM ARCHIVE.MAIL_USER_INFO Where NAME=?"
						+ " AND USERID=" + mailUser.getUserId() + ";";
				PreparedStatement userInfoQuery = hConnection.prepareStatement(sql);
				// A missing name was stored as the empty string by insertDataToMailUserInfo.
				userInfoQuery.setString(1, mailUser.getName() == null ? "" : mailUser.getName());
				ResultSet resultSet = userInfoQuery.executeQuery();
				String mailUserInfoId = "";
				while (resultSet.next()) {
					mailUserInfoId = resultSet.getString("ID");
				}

				sql = "SELECT * FROM ARCHIVE.MAIL where MAIL_ID=?;";
				PreparedStatement mailQuery = hConnection.prepareStatement(sql);
				mailQuery.setString(1, String.valueOf(mailIdFromLocalCopy));
				resultSet = mailQuery.executeQuery();
				String mailId = "";
				while (resultSet.next()) {
					mailId = resultSet.getString("ID");
				}
				String dictionaryId= null;
				if(mailUser.getStatus()!=null) {
					// The status becomes a dictionary id, created on first use. A null status
					// leaves STATUS_DICT NULL.
					dictionaryId = getDictionaryId(mailUser.getStatus().replaceAll("'", "''"), stmt);
				}
				
				String distributionType = mailUser.getDistributionType();
				if (distributionType != null) {
					sql = "INSERT INTO ARCHIVE.MAIL_USER (" + "\u00a0 DISTRIBUTIONTYPE"
							+ ",MAIL_USER_INFO_ID" + "," + "STATUS_DICT" + "," + "MAIL_ID" + ") VALUES (" + "?,"
							+ getIdValue(mailUserInfoId) + "," + dictionaryId + "," + getIdValue(mailId) + ")";
					PreparedStatement mailUserInsert = hConnection.prepareStatement(sql);
					mailUserInsert.setString(1, distributionType);
					mailUserInsert.execute();
				}
			}
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while migrating data to MailUser table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * Reads the job's custom field schema rows and writes them in batches of 50 as FIELD_TYPE rows
	 * with their specifications. A read failure is logged but does not set errorFound.
	 */
	private void fetchDataFromFieldSchema(String jobId, Connection localConnection, Connection hConnection) {

		try {
			List<FieldsSchema> fieldsSchemaList = new ArrayList<>();
			Statement stmt = localConnection.createStatement();
			int count = 1;
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.custom_fields_schema_" + jobId);
			while (rs.next()) {

				FieldsSchema fieldSchema = new FieldsSchema();
				fieldSchema.setDataType(getStringValueForColumn("DATA_TYPE", rs));
				fieldSchema.setIdentifier(getStringValueForColumn("IDENTIFIER", rs));

				fieldSchema.setLabel(getStringValueForColumn("LABEL", rs));

				fieldSchema.setSeqNo(getLongValueForColumn("SEQNO", rs));
				fieldSchema.setSpecifications(getStringValueForColumn("SPECIFICATIONS", rs));
				fieldsSchemaList.add(fieldSchema);

				// insert in batches of 50
				if (count % 50 == 0) {
					logMyMessage("Fetched " + count + " Mail Attachment Data. Please wait for fetching the data.",
							"INFO");
					insertDataToFieldTypeAndFieldSpecification(fieldsSchemaList, localConnection, hConnection);
					fieldsSchemaList.clear();

				}
				count++;
			}
			// insert the remaining rows of the last batch
			if (!fieldsSchemaList.isEmpty()) {
				insertDataToFieldTypeAndFieldSpecification(fieldsSchemaList, localConnection, hConnection);
				fieldsSchemaList.clear();

			}

		} catch (SQLException e) {
			logMyMessage("Error while inserting custom_fields_metadata_" + jobId + " table: " + e.getMessage(),
					"ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * For each schema row, inserts one FIELD_TYPE of class MAILFORMFIELD and reads back its
	 * generated id. It then parses SPECIFICATIONS as a JSON array of objects that Jackson maps to
	 * FieldSpecification, and inserts one FIELD_SPECIFICATION per element pointing at that id.
	 * There is no existence check, so each run adds the field types again.
	 */
	private void insertDataToFieldTypeAndFieldSpecification(List<FieldsSchema> fieldsSchemaList,
			Connection localConnection, Connection hConnection) {
		try {
			// setSchema is not called here, because every table name below is qualified with
			// ARCHIVE.
			Statement stmt = hConnection.createStatement();
			for (FieldsSchema fieldsSchema : fieldsSchemaList) {
				String sql = "INSERT INTO ARCHIVE.FIELD_TYPE ("
						+ "FIELDTYPECLASS" + "," + "IDENTIFIER" + "," + "LABEL" + "," + "TYPE" + ") VALUES ("
						+ "\t'MAILFORMFIELD'," + "'" + getStringValue(fieldsSchema.getIdentifier()) + "',"
						+ "'" + getStringValue(fieldsSchema.getLabel()) + "'," + "'"
						+ fieldsSchema.getDataType() + "'" + ")";
				stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
				String id = "";
				ResultSet rs = stmt.getGeneratedKeys();
				if (rs.next()) {
					id = rs.getString(1);
				}
				String specificationJsonString = fieldsSchema.getSpecifications();
				// A JsonMappingException, where the JSON does not fit the type, sets errorFound. A
				// syntax error arrives as a plain JsonProcessingException and is only printed. In
				// both cases the array stays null and no specification rows are added.
				ObjectMapper mapper = new ObjectMapper();
				FieldSpecification fieldSpecificationArray[] = null;
				try {
					fieldSpecificationArray = mapper.readValue(specificationJsonString, FieldSpecification[].class);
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
						sql = "INSERT INTO ARCHIVE.FIELD_SPECIFICATION ( " + "NAME"
								+ "," + "VALUE" + "," + "FIELD_TYPE" + ") VALUES (" + "\t'"
								+ getStringValue(fieldSpecification.getName()) + "'," + "'"
								+ getStringValue(fieldSpecification.getValue()) + "'," + "" + id + ")";
						stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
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
	 * Reads each custom field value of the job and adds the source mail's docno and the full
	 * schema row. All values are then written at once to FIELD_VALUE. The docno lookup uses stmt1
	 * so the main result set stays open, and getFieldsSchema opens its own statement.
	 */
	private void fetchDataFromFieldMetadata(String jobId, Connection localConnection, Connection hConnection) {

		try {
			Statement stmt = localConnection.createStatement();
			Statement stmt1 = localConnection.createStatement();

			List<FieldsMetadata> fieldsMetadataList = new ArrayList<>();
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.custom_fields_metadata_" + jobId);
			while (rs.next()) {

				FieldsMetadata fieldMetadata = new FieldsMetadata();
				// SCHEMA_SEQNO is stored twice. getFieldsSchema finds the schema row through it.
				fieldMetadata.setFieldSchemaSeqNo(getLongValueForColumn("SCHEMA_SEQNO", rs));
				fieldMetadata.setFieldSchemaSeqNoForLocalCopy(getLongValueForColumn("SCHEMA_SEQNO", rs));
				fieldMetadata.setMailId(getLongValueForColumn("MAIL_ID", rs));
				fieldMetadata.setMailSeqNo(getLongValueForColumn("MAIL_SEQNO", rs));
				fieldMetadata.setSeqNo(getLongValueForColumn("SEQNO", rs));
				fieldMetadata.setValue(getStringValueForColumn("VALUE", rs));

				ResultSet rs1 = stmt1
						.executeQuery("SELECT docno FROM localcopy.mail_metadata_" + jobId + " where SEQNO='"
								+ fieldMetadata.getMailSeqNo() + "';");
				if (rs1.next()) {
					String docno = rs1.getString("docno");
					// MAILNO is the key insertDataToFieldValue uses to find the archived mail.
					fieldMetadata.setMailNo(docno);
				}	
				fieldMetadata.setFieldSchema(getFieldsSchema(fieldMetadata, jobId, localConnection,hConnection));
				fieldsMetadataList.add(fieldMetadata);
			}
			insertDataToFieldValue(fieldsMetadataList, localConnection, hConnection);
			
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while inserting custom_fields_metadata_" + jobId + " table: " + e.getMessage(),
					"ERROR");
			e.printStackTrace();
		}
	}


    /**
     * Returns the schema row whose SEQNO equals the value's schema number. It returns null when
     * none matches or the query fails, and insertDataToFieldValue then skips the value.
     * h2Connection is not used.
     */
    private FieldsSchema getFieldsSchema(FieldsMetadata fieldMetadata, String jobId, Connection localConnection, Connection h2Connection) {
        try {
            Statement stmt = localConnection.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.custom_fields_schema_" + jobId + " where SEQNO='" + fieldMetadata.getFieldSchemaSeqNo() + "';");
            if (rs.next()) {
                FieldsSchema fieldSchema = new FieldsSchema();
                fieldSchema.setDataType(getStringValueForColumn("DATA_TYPE", rs));
                fieldSchema.setIdentifier(getStringValueForColumn("IDENTIFIER", rs));
                fieldSchema.setLabel(getStringValueForColumn("LABEL", rs));
                fieldSchema.setSeqNo(getLongValueForColumn("SEQNO", rs));
                fieldSchema.setSpecifications(getStringValueForColumn("SPECIFICATIONS", rs));
                return fieldSchema;
            }

        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error while inserting custom_fields_schema_" + jobId + " row: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
        return null;
    }


    /**
     * For each value with a known schema, finds the archived mail by MAILNO and the FIELD_TYPE by
     * identifier, label and type. It then inserts the value, using the identifier as MAPKEY. Ids
     * not found are written as NULL.
     */
    private void insertDataToFieldValue(List<FieldsMetadata> fieldsMetadataList, Connection localConnection, Connection h2Connection) {

        try {

            for (FieldsMetadata fieldsMetadata : fieldsMetadataList) {
                FieldsSchema fieldsSchema = fieldsMetadata.getFieldSchema();
                if (fieldsSchema != null) {

                    String parentMailId = "";

                    String sql = "SELECT * FROM ARCHIVE.MAIL WHERE MAILNO = ?";
                    try (PreparedStatement mailStmt = h2Connection.prepareStatement(sql)) {
                        // String.valueOf gives the text null for a value without a docno, which
                        // matches no mail.
                        mailStmt.setString(1, String.valueOf(fieldsMetadata.getMailNo()));
                        ResultSet rs = mailStmt.executeQuery();
                        while (rs.next()) {
                            parentMailId = rs.getString("ID");
                        }
                    }


                    // If earlier runs added the same field type several times, the last row read
                    // wins.
                    sql = "SELECT * FROM ARCHIVE.FIELD_TYPE WHERE " +
                            "IDENTIFIER = ? " +
                            "AND LABEL = ? " +
                            "AND TYPE = ?";
                    String fieldTypeId = "";
                    try (PreparedStatement typeStmt = h2Connection.prepareStatement(sql)) {
                        typeStmt.setString(1, String.valueOf(fieldsSchema.getIdentifier()));
                        typeStmt.setString(2, String.valueOf(fieldsSchema.getLabel()));
                        typeStmt.setString(3, String.valueOf(fieldsSchema.getDataType()));
                        ResultSet rs = typeStmt.executeQuery();
                        while (rs.next()) {
                            fieldTypeId = rs.getString("ID");
                        }
                    }


                    sql = "INSERT INTO ARCHIVE.FIELD_VALUE " +
                            "(VALUE,FIELDTYPEID,MAIL_ID,MAPKEY) " +
                            "VALUES (?," +
                            getIdValue(fieldTypeId)
                            + "," +
                            getIdValue(parentMailId)
                            + ",?)";
                    // The 1 is Statement.RETURN_GENERATED_KEYS. The generated keys are not read.
                    try (PreparedStatement insertStmt = h2Connection.prepareStatement(sql, 1)) {
                        insertStmt.setString(1, fieldsMetadata.getValue());
                        insertStmt.setString(2, String.valueOf(fieldsSchema.getIdentifier()));
                        insertStmt.executeUpdate();
                    }

                }
            }
            logMyMessage("Succesfully completed migration of Documeent table","INFO");

        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error while inserting Documeent table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }


    /**
     * Reads the job's mail-to-mail attachments, adds the docno of each holding mail, and writes
     * them in batches of 50. The rows left after the last full batch are written once the loop
     * ends.
     */
    private void fetchDataFromMailAttachmentTable(String jobId, Connection localConnection, Connection h2Connection) {
        try {
            Statement stmt = localConnection.createStatement();
            Statement stmt1 = localConnection.createStatement();

            List<MailAttachment> mailAttachments = new ArrayList<>();
            ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.mail_mail_attachment_" + jobId);
            int count = 1;
            while (rs.next()) {
                MailAttachment m = new MailAttachment();
                m.setFromName(getStringValueForColumn("FROM_NAME", rs));
                m.setFromOrg(getStringValueForColumn("FROM_ORG", rs));
                m.setMailId(getLongValueForColumn("MAIL_ID", rs));
                m.setMailNo(getStringValueForColumn("MAIL_NO", rs));
                m.setMetadataTableSeqno(getLongValueForColumn("META_TABLE_SEQNO", rs));
                m.setSentDate(getStringValueForColumn("SENT_DATE", rs));
                m.setSeqno(getLongValueForColumn("SEQNO", rs));
                m.setSubject(getStringValueForColumn("SUBJECT", rs));
                // The docno belongs to the mail holding the attachment, found by META_TABLE_SEQNO.
                // The insert step uses it to find the parent mail in ARCHIVE.
                ResultSet rs1 = stmt1.executeQuery("SELECT docno FROM localcopy.mail_metadata_" + jobId + " where SEQNO='" + m.getMetadataTableSeqno() + "';");
                if (rs1.next()) {
                    String docno = rs1.getString("docno");
                    m.setDocNo(docno);
                }
                mailAttachments.add(m);

                if (count % 50 == 0) {
                    logMyMessage("Fetched " + count + " Mail Attachment Data. Please wait for fetching the data.", "INFO");
                    insertDataToMailAttachment(mailAttachments, localConnection, h2Connection);
                    mailAttachments.clear();
                }
                count++;
            }
            if (!mailAttachments.isEmpty()) {
                insertDataToMailAttachment(mailAttachments, localConnection, h2Connection);
            }
        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error while fetching Mail Attachment table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * For each attachment, resolves the sender name and organization to dictionary ids, finds the
     * attached mail by MAIL_ID and finds the parent mail by MAILNO. It then inserts a
     * MAIL_ATTACHMENT row, with NULL for any id not found. There is no existence check, so a rerun
     * adds the rows again.
     */
    private void insertDataToMailAttachment(List<MailAttachment> mailAttachments, Connection localConnection, Connection h2Connection) {
        try {
            Statement stmt = h2Connection.createStatement();
            String sql = "";

            int count = 1;
            for (MailAttachment mail : mailAttachments) {
                if (count % 50 == 0) {
                    logMyMessage("Migrated " + count + " of " + mailAttachments.size() + " Mail Attachment data. Please wait for fetching the data.", "INFO");
                }
                count++;

                String dictionaryIdForFromName = "";
                String dictionaryIdForFromOrg = "";

                // getDictionaryId adds names it has not seen to the dictionary. A null name gives
                // NULL.
                dictionaryIdForFromName = getDictionaryId(mail.getFromName(), stmt);
                dictionaryIdForFromOrg = getDictionaryId(mail.getFromOrg(), stmt);


                // The attached mail is found by the source mail id carried on the attachment row.
                sql = "SELECT * FROM ARCHIVE.MAIL WHERE MAIL_ID=" + mail.getMailId();
                ResultSet rs = stmt.executeQuery(sql);
                String id = "";
                while (rs.next()) {
                    id = rs.getString("ID");
                }

                String parentMailId = "";
                // The parent is the mail whose MAILNO equals the holding mail's docno. If several
                // share it, the last one read wins.
                sql = "SELECT * FROM ARCHIVE.MAIL WHERE MAILNO='" + getStringValue(mail.getDocNo()) + "';";
                rs = stmt.executeQuery(sql);
                while (rs.next()) {
                    parentMailId = rs.getString("ID");
                }
                sql = "INSERT INTO ARCHIVE.MAIL_ATTACHMENT" +
                        " (" +
                        "\u00a0CONFIDENTIAL," +
                        "DOWNLOADED," +
                        "MAILID," +
                        "MAILNO," +
                        "SENTDATE," +
                        " SUBJECT," +
                        "FROMNAME_DICT," +
                        "FROMORG_DICT," +
                        "ATTACHED_MAIL_ID," +
                        "PARENT_MAIL_ID) " +
                        "VALUES (" +
                        "false" +
                        "," +
                        "false" +
                        "," +
                        mail.getMailId()
                        + "," +
                        "?"
                        + "," +
                        "?"
                        + "," +
                        "'" + getStringValue(mail.getSubject()) + "'"
                        + "," +
                        getIdValue(dictionaryIdForFromName)
                        + "," +
                        getIdValue(dictionaryIdForFromOrg)
                        + "," +
                        getIdValue(id)
                        + "," +
                        getIdValue(parentMailId)
                        + ")";
                try (PreparedStatement insertStmt = h2Connection.prepareStatement(sql)) {
                    // MAILNO and SENTDATE are bound as text. String.valueOf turns a missing value
                    // into the text null.
                    insertStmt.setString(1, String.valueOf(mail.getMailNo()));
                    insertStmt.setString(2, String.valueOf(mail.getSentDate()));
                    insertStmt.execute();
                }
            }
            logMyMessage("Successfuly migrated Mail Attachment table","INFO");
        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error while migrating Mail Attachment table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }


    /**
     * Reads the job's mail document attachments and tags each with the source mail ID found by
     * META_TABLE_SEQNO. They are processed in batches of 50, files first and rows second. The
     * order matters, because migrateDocAttachment fills in the file name and archive document id
     * that insertDataToDocumentAttachment writes.
     */
    private void fetchDataFromDocumentAttachmentTable(String jobId, Connection localConnection, Connection h2Connection) {
        try {
            String id = null;
            Statement stmt = localConnection.createStatement();

            Statement stmt1 = localConnection.createStatement();

            List<DocumentAttachment> documentAttachments = new ArrayList<>();
            int count = 1;

            stmt.setFetchSize(100000);

            ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.mail_doc_attachment_" + jobId);
            rs.setFetchSize(100000);

            while (rs.next()) {
                DocumentAttachment docAttachment = new DocumentAttachment();
                docAttachment.setAttachmentId(getLongValueForColumn("ATTACHMENT_ID", rs));
                docAttachment.setConfidential(getBooleanValueForColumn("CONFIDENTIAL", rs));
                docAttachment.setDocId(getStringValueForColumn("DOCUMENT_ID", rs));
                docAttachment.setDocNo(getStringValueForColumn("DOCUMENT_NO", rs));
                docAttachment.setDownloaded(getBooleanValueForColumn("DOWNLOADED", rs));
                docAttachment.setFileName(getStringValueForColumn("FILE_NAME", rs));
                // FILE_SIZE, META_TABLE_SEQNO and SEQNO are read as ints, so NULL reads as 0.
                docAttachment.setFileSize(getIntValueForColumn("FILE_SIZE", rs));
                docAttachment.setMetadataTableSeqno(getIntValueForColumn("META_TABLE_SEQNO", rs));
                docAttachment.setRevision(getStringValueForColumn("REVISION", rs));
                docAttachment.setRevisionDate(getStringValueForColumn("REVISION_DATE", rs));
                docAttachment.setSeqno(getIntValueForColumn("SEQNO", rs));
                docAttachment.setStatus(getStringValueForColumn("STATUS", rs));
                docAttachment.setTitle(getStringValueForColumn("TITLE", rs));
                // Cleared for each row, so an attachment whose mail row is missing gets no mail id.
                id = null;
                ResultSet rs1 = stmt1.executeQuery("SELECT * FROM localcopy.mail_metadata_" + jobId + " where SEQNO='" + docAttachment.getMetadataTableSeqno() + "';");
                if (rs1.next()) {
                    id = rs1.getString("ID");
                }
                docAttachment.setMailId(id);
                documentAttachments.add(docAttachment);

                if (count % 50 == 0) {
                    logMyMessage("Fetched " + count + " Mail Doc-Attachment Data. Please wait for fetching the data.", "INFO");
                    migrateDocAttachment(jobId, documentAttachments, localConnection, h2Connection);
                    insertDataToDocumentAttachment(documentAttachments, jobId, localConnection, h2Connection);
                    documentAttachments.clear();
                }
                count++;
            }
            if (!documentAttachments.isEmpty()) {
                migrateDocAttachment(jobId, documentAttachments, localConnection, h2Connection);
                insertDataToDocumentAttachment(documentAttachments, jobId, localConnection, h2Connection);
            }
        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error while fetching Document Attachment table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }


    /**
     * Copies each attachment's files from the data store's archive/mails folder, by bucket, mail
     * id and attachment id, into archivefiles/mails under the job folder. Files are renamed as
     * documents are, and a hash file is written for each copy. When the source folder is missing
     * but the attachment refers to a registered document, it records that document's archive file
     * name and id instead, for the row step to link.
     */
    private void migrateDocAttachment(String jobId, List<DocumentAttachment> documentAttachments, Connection localConnection, Connection h2Connection) {
        logMyMessage("Migrating files for Mail Doc-Attachment. Please wait...", "INFO");
        try {
            Statement stmt = h2Connection.createStatement();
            for (DocumentAttachment docAttachment : documentAttachments) {
                String mailId = getMailId(jobId, String.valueOf(docAttachment.getMetadataTableSeqno()), localConnection, h2Connection);
                // null when the lookup failed, empty when the attachment's mail row is missing
                if (mailId == null || mailId.isEmpty()) {
                    continue;
                }
                String projectLocation = job.getDatastorelocation();
                String currentFolderStructure = Paths.get("").toAbsolutePath().toString();
                // Source folder is named after the last three digits of the mail id, without leading
                // zeros; a shorter id is its own folder
                String folder = String.valueOf(mailId).substring(Math.max(0, String.valueOf(mailId).length() - 3));
                if (folder.startsWith("00")) {
                    folder = folder.substring(2, 3);
                } else if (folder.startsWith("0")) {
                    folder = folder.substring(1, 3);
                }
                folder = folder + File.separator;
                folder = folder + mailId
                        + File.separator
                        + docAttachment.getAttachmentId();

                String documentFilePath = projectLocation + File.separator + "archive" + File.separator + "mails" + File.separator + folder;


                try {

                    String destFolder = currentFolderStructure + File.separator + projectData.getProjectName()
                            .replaceAll(" ", "")
                            .replace(":", "_")
                            .replace("-", "_")
                            .replace(")", "_")
                            .replace("(", "_")
                            + "_" +
                            job.getJobId() +  File.separator + "archivefiles" + File.separator + "mails";


                    //Creating the destination folder for the attachment
                    destFolder = destFolder + File.separator;
                    destFolder = destFolder + mailId
                            + File.separator
                            + docAttachment.getAttachmentId();


                    // mkdir creates only the last level, so it does nothing when the mails or
                    // mail-id folder is missing. FileUtils.copyFile below still creates the parent
                    // folders it needs.
                    if (!Files.exists(Paths.get(destFolder))) {
                        File file = new File(destFolder);
                        file.mkdir();
                    }
                    // With no source folder, a registered document attachment takes FILENAME and
                    // ID from the archived document with that DOCUMENT_ID, the last match winning,
                    // and no file is copied.
                    if (!Files.exists(Paths.get(documentFilePath)) && docAttachment.getDocId() != null) {
                        ResultSet rs = stmt.executeQuery("Select * from " +
                                "ARCHIVE.DOCUMENT " +
                                "where DOCUMENT_ID='" + docAttachment.getDocId() + "';");
                        while (rs.next()) {
                            docAttachment.setFileName(rs.getString("FILENAME"));
                            docAttachment.setDocTableId(rs.getString("ID"));
                        }
                        continue;
                    } else if(!Files.exists(Paths.get(documentFilePath))){
                        continue;
                    }


                    File sourceDir = new File(documentFilePath);
                    File[] files = sourceDir.listFiles();
                    for (File file : files) {
                        //Skipping processing of hash file
                        if (file.getName().endsWith(".validator")) continue;

                        // The stem is the name before its last dot, or the whole name when it has
                        // none. The extension comes from the attachment's file name, or from the
                        // file itself when the attachment has no file name.
                        String extensionSource = docAttachment.getFileName() != null ? docAttachment.getFileName() : file.getName();
                        String newFileName = (file.getName().contains(".")
                                ? file.getName().substring(0, file.getName().lastIndexOf(".")) : file.getName())
                                + "_" + docAttachment.getAttachmentId()
                                + "." +
                                extensionSource.substring(extensionSource.lastIndexOf('.')+1);

                        // Replacing the special characters in the file name
                        newFileName = newFileName.replace("\\", "$FS$")
                                .replace("/", "$BS$")
                                .replace(":", "$CL$")
                                .replace("*", "$AS$")
                                .replace("?", "$QM$")
                                .replace("\"", "$DC$")
                                .replace(">", "$GT$")
                                .replace("<", "$LT$")
                                .replace("|", "$PP$")
                                .replace(",", "_")
                                .replace("(", "_")
                                .replace(")", "_")
                                .replace("-", "_")
                                .replace(" ","_");

                        // As with documents, when a folder holds several files the name of the
                        // last one copied is kept.
                        docAttachment.setFileName(newFileName);
                        //Define the destination path
                        newFileName = destFolder + "//" + newFileName;

                        //create files in the destination directory using source files
                        FileUtils.copyFile(new File(file.getPath()), new File(newFileName));

                        HashHelper.createHashFile(Paths.get(newFileName));
                    }
                } catch (Exception e) {
                    errorFound = true;
                    logMyMessage("Error while creating folder: " + e.getMessage(), "ERROR");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            errorFound = true;
            logMyMessage("Error while migrating Mail Doc-Attachment files: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Writes one row per attachment that has a source mail id. It writes a LOCAL_FILE_ATTACHMENT
     * when there is no document id. It writes a REGISTERED_DOCUMENT_ATTACHMENT when there is one
     * and migrateDocAttachment recorded its archive document id. Each row links to the archived
     * mail with the same MAIL_ID.
     */
    private void insertDataToDocumentAttachment(List<DocumentAttachment> documentAttachments, String jobId, Connection localConnection, Connection h2Connection) {
        //Referencing sql and fileName to set it as null at the last
        String sql = "";
        String mailTableId = null;
        String docTableId = null;
        String fileName = "";
        String title = "";
        try {
            logMyMessage("Migrating data for Mail Doc-Attachment Data. Please wait...","INFO");
            Statement stmt = h2Connection.createStatement();

            setSchema(stmt);

            for (DocumentAttachment docAttachment : documentAttachments) {

                // Attachments whose mail row was missing in the local copy are skipped.
                if (docAttachment.getMailId() == null) {
                    continue;
                }

                // The source mail id is compared as quoted text. A missing archived mail leaves
                // mailTableId null, which is written as NULL.
                sql = "SELECT * FROM ARCHIVE.MAIL WHERE MAIL_ID='" + docAttachment.getMailId() + "';";

                ResultSet rs = stmt.executeQuery(sql);

                // Cleared for each attachment, as are the file name and title below, so nothing
                // carries over from the attachment before.
                mailTableId = null;
                fileName = "";
                title = "";
                if (rs.next()) {
                    mailTableId = rs.getString("ID");
                }

                if (docAttachment.getDocId() == null) {


                    // A local file attachment with no file name gets an empty one.
                    fileName = (docAttachment.getFileName() != null ? docAttachment.getFileName() : "")
                            .replace("\\", "$FS$")
                            .replace("/", "$BS$")
                            .replace(":", "$CL$")
                            .replace("*", "$AS$")
                            .replace("?", "$QM$")
                            .replace("\"", "$DC$")
                            .replace(">", "$GT$")
                            .replace("<", "$LT$")
                            .replace("|", "$PP$")
                            .replace(",", "_")
                            .replace("(", "_")
                            .replace(")", "_")
                            .replace("-", "_")
                            .replace(" ", "_");


                    // Quotes are doubled after the character swaps, for the quoted SQL literal
                    // below.
                    fileName = fileName.replaceAll("'", "''");

                    // The relative path under archivefiles matches the folder migrateDocAttachment
                    // writes to. For mail 9001 and attachment 77 it reads mails/9001/77/ followed
                    // by the file name.
                    String path = "mails/" + docAttachment.getMailId() + "/" + docAttachment.getAttachmentId() + "/" + fileName;
                    sql = "INSERT INTO ARCHIVE.LOCAL_FILE_ATTACHMENT" +
                            " (\u00a0ATTACHMENTID," +
                            "DOWNLOADED," +
                            "FILENAME," +
                            " FILESIZE," +
                            "LOCALFILEPATH," +
                            "MAIL_ID) " +
                            "VALUES (" +
                            docAttachment.getAttachmentId() +
                            "," +
                            docAttachment.isDownloaded() +
                            "," +
                            "'" + fileName + "'"
                            + "," +
                            docAttachment.getFileSize()
                            + "," +
                            "'" + path + "'" +
                            "," +
                            mailTableId +
                            ")";
                    // executeInsertStatement logs and flags a failed row without leaving the loop.
                    executeInsertStatement(stmt, sql);
                } else if (docAttachment.getDocId() != null) {

                    docTableId = docAttachment.getDocTableId();

                    // docTableId is set only when migrateDocAttachment found no source folder and
                    // looked the document up. Registered rows are therefore written only for
                    // attachments handled that way.
                    if (docTableId != null && !docTableId.equalsIgnoreCase("")) {

                        if (docAttachment.getFileName() != null) {
                            fileName = docAttachment.getFileName();
                            // Quotes are doubled before the character swaps here. No swap touches
                            // a quote, so the result matches the other order.
                            fileName = fileName.replaceAll("'", "''");

                            fileName = fileName.replace("\\", "$FS$")
                                    .replace("/", "$BS$")
                                    .replace(":", "$CL$")
                                    .replace("*", "$AS$")
                                    .replace("?", "$QM$")
                                    .replace("\"", "$DC$")
                                    .replace(">", "$GT$")
                                    .replace("<", "$LT$")
                                    .replace("|", "$PP$")
                                    .replace(",", "_")
                                    .replace("(", "_")
                                    .replace(")", "_")
                                    .replace("-", "_")
                                    .replace(" ", "_");

                        }

                        if (docAttachment.getTitle() != null) {
                            title = docAttachment.getTitle();
                            title = title.replaceAll("'", "''");
                        }


                        // REGISTEREDAS is NULL. The document's archive id and the mail's archive
                        // id go in bare.
                        sql = "INSERT INTO ARCHIVE.REGISTERED_DOCUMENT_ATTACHMENT" +
                                " (\u00a0" +
                                " ATTACHMENTID," +
                                "CONFIDENTIAL," +
                                " DOCUMENTID," +
                                "DOCUMENTNO," +
                                "DOWNLOADED," +
                                "FILENAME," +
                                "FILESIZE," +
                                "REGISTEREDAS," +
                                "REVISION," +
                                " REVISIONDATE," +
                                "STATUS," +
                                "TITLE," +
                                "DOCUMENT_ID,MAIL_ID) " +
                                "VALUES (" +
                                "'" + docAttachment.getAttachmentId() + "',"
                                + docAttachment.getConfidential()
                                + "," +
                                "'" +
                                docAttachment.getDocId()
                                + "',"
                                + "'" +
                                getStringValue(docAttachment.getDocNo())
                                + "',"
                                + docAttachment.isDownloaded()
                                + "," +
                                "'" +
                                fileName + "'" +
                                ","
                                + docAttachment.getFileSize()
                                + "," +
                                "null" +
                                "," +
                                "'" + getStringValue(docAttachment.getRevision()) + "'"
                                + "," +
                                getDateValue(docAttachment.getRevisionDate())
                                + ","
                                + "'" + getStringValue(docAttachment.getStatus()) + "'"
                                + ","
                                + "'" + title + "'"
                                + ","
                                + docTableId
                                + ","
                                + mailTableId
                                + ")";
                        executeInsertStatement(stmt, sql);
                    }


                }
            }
            sql = null;
            mailTableId = null;
            docTableId = null;
            fileName = null;
            title = null;

        } catch (Exception e) {
            errorFound = true;
            logMyMessage(sql, "ERROR");
            logMyMessage("Error while migrating data to Local file Attachment table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }

    }

    /**
     * Turns a mail's SEQNO in the local copy into its source mail ID. Returns the empty string
     * when no row matches and null when the query fails, and callers treat both as no mail.
     */
    private String getMailId(String jobId, String seqNo, Connection localConnection, Connection h2Connection) {
        try {
            String id = "";
            Statement stmt = localConnection.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.mail_metadata_" + jobId + " where SEQNO='" + seqNo + "';");
            if (rs.next()) {
                id = rs.getString("ID");
            }

            stmt.close();

            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Reads the job's document event log and finds each event's document ID through
     * document_metadata by META_TABLE_SEQNO. Events are inserted in batches of 2000. After the
     * loop, count is one past the last row, so with 4500 events the final message reports 4501.
     */
    private void fetchDataFromEventLogTable(String jobId, Connection localConnection, Connection h2Connection) {
        try {
            Statement stmt = localConnection.createStatement();
            Statement stmt1 = localConnection.createStatement();

            stmt.setFetchSize(100000);

            List<EventLog> eventLogs = new ArrayList<>();
            int count = 1;

            ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.document_eventlog_" + jobId);
            rs.setFetchSize(100000);

            String documentId = null;

            while (rs.next()) {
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

                // Uses stmt1 so the main result set stays open while this lookup runs.
                ResultSet rs1 = stmt1.executeQuery("SELECT * FROM localcopy.document_metadata_" + jobId + " where SEQNO='" + eventLog.getMetaTableSeqNo() + "';");
                rs1.setFetchSize(100000);
                // An event whose document row is missing gets no document id, and is skipped when
                // inserting.
                documentId = rs1.next() ? rs1.getString("ID") : null;
                eventLog.setDocumentId(documentId);
                eventLogs.add(eventLog);


                if (count % 2000 == 0) {
                    logMyMessage("Fetched " + count + " Document EventLog Data. Please wait...", "INFO");
                    insertDataToEventLog(eventLogs, jobId, localConnection, h2Connection);
                    eventLogs.clear();
                }
                count++;

            }
            if (eventLogs.size() > 0) {
                logMyMessage("Fetched " + count + " Document EventLog Data. Please wait...", "INFO");
                insertDataToEventLog(eventLogs, jobId, localConnection, h2Connection);
                eventLogs.clear();
            }
            stmt.close();
            stmt = null;
            // Pauses half a second after the last batch. An interrupt here lands in the catch and
            // sets errorFound.
            Thread.sleep(500);
        } catch (Exception e) {
            errorFound = true;
            logMyMessage("Error while fetching data to EventLog table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Resolves each event's archived document by DOCUMENT_ID, and its event, type, organization
     * and user names to dictionary ids. One DOCUMENT_EVENT_LOG row per event is queued, and the
     * queue is sent in one executeBatch followed by a commit.
     */
    private void insertDataToEventLog(List<EventLog> eventLogs, String jobId, Connection localConnection, Connection hConnection)
    {

        try
        {

            logMyMessage("Migrating Event log Data. Please wait...", "INFO");
            Statement stmt = hConnection.createStatement();
            setSchema(stmt);
            PreparedStatement documentStmt = hConnection.prepareStatement("SELECT * FROM ARCHIVE.DOCUMENT Where DOCUMENT_ID=?");
            PreparedStatement insertStmt = hConnection.prepareStatement("INSERT INTO ARCHIVE. DOCUMENT_EVENT_LOG (\u00a0 EVENT_TIME,REVISION,VERSION,DOCUMENT, EVENT_DICT,EVENT_TYPE_DICT,ORGANIZATION_DICT,USER_DICT)" +
                    " VALUES (?,?,?,?,?,?,?,?)");
            String eventTypeId = null;
            String userDictionaryId = null;
            String eventId = null;
            String orgDictionaryId = null;
            String docId = null;
            String documentId = null;
            for (EventLog eventLog : eventLogs)
            {
                docId = null;
                documentId = eventLog.getDocumentId();
                if ( documentId != null)
                {
                    documentStmt.setString(1, documentId);

                    ResultSet rs = documentStmt.executeQuery();
                    if ( rs.next())
                    {
                        docId = rs.getString("ID");
                    }
                    rs.close();
                }
                // Events with no document id, or whose document is not in ARCHIVE.DOCUMENT, are
                // skipped without logging.
                if ( docId == null)
                {
                    continue;
                }

                eventTypeId = getDictionaryId(eventLog.getEventType(), stmt);
                userDictionaryId = getDictionaryId(eventLog.getUser(), stmt);
                eventId = getDictionaryId(eventLog.getEvent(), stmt);
                orgDictionaryId = getDictionaryId(eventLog.getOrg(), stmt);
                // Overwrites the caller's event log objects, replacing names with dictionary ids.
                eventLog.setEventType(eventTypeId);
                eventLog.setUser(userDictionaryId);
                eventLog.setEvent(eventId);
                eventLog.setOrg(orgDictionaryId);

                // String.valueOf stores a missing event time as the text null.
                insertStmt.setString(1, String.valueOf(eventLog.getEventTime()));
                insertStmt.setString(2, eventLog.getRevision());
                insertStmt.setObject(3, eventLog.getVersion());
                insertStmt.setString(4, docId);
                insertStmt.setString(5, eventLog.getEvent());
                insertStmt.setString(6, eventLog.getEventType());
                insertStmt.setString(7, eventLog.getOrg());
                insertStmt.setString(8, eventLog.getUser());

                insertStmt.addBatch();

            }

            // The batch is sent once, after the loop. An exception before this line drops every
            // queued event row, but dictionary rows already inserted by getDictionaryId stay.
            insertStmt.executeBatch();
            hConnection.commit();
            insertStmt.close();
            documentStmt.close();
            stmt.close();
            eventTypeId = null;
            userDictionaryId = null;
            eventId = null;
            orgDictionaryId = null;
            stmt = null;
            // Pauses half a second after each batch. An interrupt sets errorFound through the
            // catch.
            Thread.sleep(500);


        } catch (Exception e)
        {
            errorFound = true;
            logMyMessage("Error while migrating data to event log table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }

    }

    /**
     * A read error sets errorFound, and the insert step runs only after the whole table has been
     * read.
     */
    private void fetchDataFromMailThreadTable(String jobId, Connection localConnection, Connection hConnection )
    {
        try
        {

            // Reads the job's own copy table, named by suffixing jobId, then passes every row to
            // insertDataToMailThread in one list.
            List<MailThread> mailThreads = new ArrayList<MailThread>();
            int count = 1;
            Statement stmt = localConnection.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.mail_thread_" + jobId);
            while (rs.next())
            {
                MailThread mailThread = new MailThread();
                mailThread.setInRefMailId(getLongValueForColumn("INREFMAILID", rs));
                mailThread.setMailId(getLongValueForColumn("MAILID", rs));
                mailThread.setParentMailId(getLongValueForColumn("PARENTMAILID", rs));
                mailThread.setReplyType(getStringValueForColumn("REPLYTYPE", rs));
                mailThread.setSeqno(getLongValueForColumn("SEQNO", rs));
                mailThread.setThreadId(getLongValueForColumn("THREADID", rs));

                mailThreads.add(mailThread);
            }
            logMyMessage("Fetched " + count + " Mail Thread Data. Please wait...", "INFO");
            insertDataToMailThread(mailThreads, localConnection, hConnection);
            mailThreads = null;

        } catch (SQLException e)
        {
            errorFound = true;
            logMyMessage("Error while fetching data to MailUser table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Builds ARCHIVE.MAIL_THREAD_ITEM rows in two passes. The first pass turns each source thread
     * row into an item linked to its mail and, for items without a parent, to its thread. The
     * second pass adds a NEVER_RESPONDED item for each archived mail that still has none. The
     * first pass inserts without checking for existing items.
     */
    private void insertDataToMailThread(List<MailThread> mailThreads, Connection localConnection, Connection hConnection)
    {
        try
        {
            String mail = "";
            logMyMessage("Migrating  Mail Thread Data. Please wait...", "INFO");
            Statement stmt = hConnection.createStatement();
            setSchema(stmt);
            // Four statements are prepared once and reused across both passes.
            PreparedStatement threadStmt = hConnection.prepareStatement("SELECT * FROM ARCHIVE.MAIL_THREAD Where THREADID=?");
            PreparedStatement mailStmt = hConnection.prepareStatement("SELECT * FROM ARCHIVE.MAIL WHERE MAIL_ID = ?");
            PreparedStatement threadItemStmt = hConnection.prepareStatement("SELECT * FROM ARCHIVE.MAIL_THREAD_ITEM Where MAILID=?");
            PreparedStatement insertItemStmt = hConnection.prepareStatement("INSERT INTO ARCHIVE.MAIL_THREAD_ITEM (\u00a0INREFTO,MAILID,MAIL,MAILTHREAD_ID,PARENT_ID, REPLAYTYPE_DICT) VALUES (?,?,?,?,?,?)");
            for (MailThread mailThread : mailThreads)
            {

                threadStmt.setObject(1, mailThread.getThreadId());
                ResultSet resultSet = threadStmt.executeQuery();
                String mailThreadId = null;
                // If several rows match, the last one read wins. The same holds for the lookups
                // below.
                while (resultSet.next())
                {
                    mailThreadId = resultSet.getString("ID");
                }


                mailStmt.setString(1, String.valueOf(mailThread.getMailId()));
                resultSet = mailStmt.executeQuery();
                // "0" marks a missing mail, so no row and a row whose ID is "0" are both stored as
                // null.
                mail = "0";
                while (resultSet.next())
                {
                    mail = resultSet.getString("ID");
                }

                if (mail.equalsIgnoreCase("0"))
                {
                    mail = null;
                }


                // The parent is found as the thread item already inserted for the parent mail's
                // id. Source order therefore decides linking: a child processed before its parent
                // finds none and is linked to the thread directly.
                threadItemStmt.setObject(1, mailThread.getParentMailId());
                resultSet = threadItemStmt.executeQuery();
                String parentId = null;
                while (resultSet.next())
                {
                    parentId = resultSet.getString("ID");
                }
                // Items with a parent are linked through the parent, not directly to the thread
                if ( parentId != null)
                {
                    mailThreadId = null;
                }
                // The reply type becomes a dictionary id, and null gives NULL.
                String dictionaryId = getDictionaryId(mailThread.getReplyType(), stmt);
                // 0, read from NULL, means the mail refers to none, and is stored as NULL.
                insertItemStmt.setObject(1, mailThread.getInRefMailId() != 0 ? mailThread.getInRefMailId() : null);
                insertItemStmt.setObject(2, mailThread.getMailId());
                insertItemStmt.setString(3, mail);
                insertItemStmt.setString(4, mailThreadId);
                insertItemStmt.setString(5, parentId);
                insertItemStmt.setString(6, dictionaryId);
                insertItemStmt.execute();
            }

            // Add a thread item for every mail that does not have one yet
            String dictionaryId = getDictionaryId("NEVER_RESPONDED", stmt);
            // Second pass over every archived mail. It runs after the first loop so it sees the
            // items that loop just inserted.
            String sql = "SELECT * FROM ARCHIVE.MAIL;";
            // The dictionary id was fetched before this query because getDictionaryId may run a
            // query on stmt, which would close this result set.
            ResultSet resultSet = stmt.executeQuery(sql);
            // Fetch size is only a driver hint for pages of rows. It does not limit the result.
            resultSet.setFetchSize(100000);
            String mailId = null;
            String mailThreadId = null;
            String threadId = null;
            String inRefToMailId = "";
            String aMailId = "";
            while (resultSet.next())
            {
                mailId = resultSet.getString("ID");
                threadId = resultSet.getString("THREADID");
                aMailId = resultSet.getString("MAIL_ID");
                inRefToMailId = resultSet.getString("INREFTOMAILID");
                // Mails that got an item in the first pass are found through their source MAIL_ID.
                threadItemStmt.setString(1, aMailId);
                ResultSet rSet = threadItemStmt.executeQuery();
                mailThreadId = null;
                while (rSet.next())
                {

                    mailThreadId = rSet.getString("ID");

                }

                // The mail's THREADID finds its thread row. When there is none, the item gets a
                // NULL thread link.
                threadStmt.setString(1, threadId);
                rSet = threadStmt.executeQuery();
                String mailThreadTableId = null;
                while (rSet.next())
                {
                    mailThreadTableId = rSet.getString("ID");
                }

                // Mails without an item are added with the NEVER_RESPONDED reply type and no
                // parent.
                if (mailThreadId == null)
                {
                        // INREFTOMAILID is copied as read from MAIL, NULL included.
                        insertItemStmt.setString(1, inRefToMailId);
                        insertItemStmt.setString(2, aMailId);
                        insertItemStmt.setString(3, mailId);
                        insertItemStmt.setString(4, mailThreadTableId);
                        insertItemStmt.setString(5, null);
                        insertItemStmt.setString(6, dictionaryId);
                        insertItemStmt.execute();
                }

            }
            threadStmt.close();
            mailStmt.close();
            threadItemStmt.close();
            insertItemStmt.close();
            stmt = null;
        } catch (SQLException e)
        {
            errorFound = true;
            logMyMessage("Error while migrating data to Mail_Thread table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    // Returns the dictionary id of the value, adding a new dictionary entry when none exists
    private String getDictionaryId(String value, Statement stmt)
    {
        // Starts empty so the check after the lookup can tell that no row matched. The identity
        // comparison below works because the variable still holds this same interned literal.
        String dictionaryId = "";
        String sql = "";
        try
        {
            if (value != null)
            {
                sql = "SELECT * FROM ARCHIVE.DICTIONARY  Where VALUE=?";
                PreparedStatement selectStmt = stmt.getConnection().prepareStatement(sql);
                selectStmt.setString(1, value);
                ResultSet rs = selectStmt.executeQuery();
                // If several rows hold the same value, the last row read wins.
                while (rs.next())
                {
                    dictionaryId = rs.getString("ID");
                }
                selectStmt.close();

                // New ids are the row count plus one, so with 41 dictionary rows the new value
                // gets id 42. The insert runs on the statement's own connection, so it joins
                // whatever transaction that connection has open.
                if (dictionaryId == null || dictionaryId == "")
                {
                    int lastRecordId = 0;
                    sql = "SELECT COUNT(*) FROM ARCHIVE.DICTIONARY;";
                    // The count query runs on the caller's statement, which closes any result set
                    // the caller has open on it.
                    rs = stmt.executeQuery(sql);
                    rs.next();
                    lastRecordId = rs.getInt(1);

                    sql = "INSERT INTO ARCHIVE.DICTIONARY (VALUE,ID) VALUES (?,?)";
                    PreparedStatement insertStmt = stmt.getConnection().prepareStatement(sql);
                    insertStmt.setString(1, value);
                    insertStmt.setInt(2, lastRecordId + 1);
                    insertStmt.execute();
                    insertStmt.close();
                    dictionaryId = String.valueOf(lastRecordId + 1);
                }

                rs.close();
            } else
            {
                dictionaryId = null;
            }
            // Callers get null both for a null value and for any failure. A failure sets
            // errorFound.
            return dictionaryId;

        } catch (Exception e)
        {
            errorFound = true;
            logMyMessage("Error while looking up dictionary value " + value + ": " + e.getMessage(), "ERROR");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the job's instance for its OAuth status and stores one OAUTH_DETAILS row holding the
     * instance URL and the returned URI. Certificate, client key and last token are written as
     * empty strings.
     */
    private void insertDataToOauthDetails(JobDO job, Connection localConnection, Connection hConnection)
    {
        try
        {
            Statement stmt = hConnection.createStatement();
            setSchema(stmt);
            String sql = "";


            RestTemplate restTemplate = new RestTemplate();

            String instanceUrl = job.getInstanceurl();
            int i = 0;
            OAuthStatusDto result = null;

            // Up to three attempts, five seconds apart
            while (i++ < 3)
            {
                try
                {
                    // getForObject maps the JSON reply to OAuthStatusDto. HTTP and connection
                    // errors arrive as RestClientException, are printed, and lead to another
                    // attempt.
                    result = restTemplate.getForObject(instanceUrl + "/OAuthStatus", OAuthStatusDto.class);

                    if (result != null)
                    {
                        break;
                    }
                } catch (RestClientException e)
                {
                    e.printStackTrace();

                }

                // The pause follows every attempt that returned no result, the third included, so
                // three failures wait fifteen seconds in all.
                try
                {
                    Thread.sleep(5000);
                } catch (InterruptedException e)
                {
                    // Restores the interrupt flag. Any later sleep then throws at once, so the
                    // remaining attempts run without waiting.
                    Thread.currentThread().interrupt();
                }

            }

            String oauthInstance = "";
            // The details row is inserted even when every attempt failed. OAUTH_INSTANCE is then
            // the empty string.
            if (result != null)
            {
                oauthInstance = result.getUri();
            }
            logMyMessage("oauthInstance: " + oauthInstance, "INFO");
            sql = "INSERT INTO ARCHIVE.OAUTH_DETAILS (\u00a0CERTIFICATE_DETAILS,CLIENT_KEY,INSTANCE,LAST_TOKEN, OAUTH_INSTANCE  ) " +
                    "VALUES ('','',?,'',?)";
            PreparedStatement insertStmt = hConnection.prepareStatement(sql);
            // String.valueOf stores a missing instance URL as the text null.
            insertStmt.setString(1, String.valueOf(job.getInstanceurl()));
            insertStmt.setString(2, String.valueOf(oauthInstance));
            insertStmt.execute();
            insertStmt.close();
            logMyMessage("Successfuly migrated data to Outh details for " + job.getProjectdisplayname(), "INFO");


        } catch (SQLException e)
        {
            errorFound = true;
            logMyMessage("Error while migrating data to event log table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }

    }

    private String getDateValue(String date)
    {
        String dateAsString = null;

        if (date != null)
        {
            // Wraps the value in single quotes for use as an SQL literal. A null date stays null,
            // so the caller can write it without quotes.
            dateAsString = "'" + date + "'";
        }

        return dateAsString;
    }

    private String getStringValue(String data)
    {
        try
        {
            if (data == null)
            {
                return "";
            }


            // Doubles single quotes for an SQL literal, for example it's becomes it''s. Null
            // becomes the empty string, not SQL NULL.
            return data.replaceAll("'", "''");

        } catch (Exception e)
        {
            logMyMessage("Error while getting string value: " + e.getMessage(), "ERROR");
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Returns null both for SQL NULL and for a column that is missing or unreadable, so callers
     * cannot tell the two apart.
     */
    private String getStringValueForColumn(String columnName, ResultSet rs)
    {
        try
        {
            return rs.getString(columnName);
        } catch (SQLException e)
        {
            return null;
        }
    }

    private Boolean getBooleanValueForColumn(String columnName, ResultSet rs)
    {
        try
        {
            // A read failure returns false, the same as a stored false.
            return rs.getBoolean(columnName);
        } catch (SQLException e)
        {
            return false;
        }
    }

    /**
     * getLong reads SQL NULL as 0. Only a read failure, such as a missing column, returns null.
     */
    private Long getLongValueForColumn(String columnName, ResultSet rs)
    {
        try
        {
            return rs.getLong(columnName);
        } catch (SQLException e)
        {
            return null;
        }
    }

    /** Like getLongValueForColumn, but a NULL column gives null rather than 0. */
    private Long getNullableLongValueForColumn(String columnName, ResultSet rs)
    {
        try
        {
            long value = rs.getLong(columnName);
            return rs.wasNull() ? null : value;
        } catch (SQLException e)
        {
            return null;
        }
    }

    private Double getDoubleValueForColumn(String columnName, ResultSet rs)
    {
        // SQL NULL reads as 0.0 here, not null.
        try
        {
            return rs.getDouble(columnName);
        } catch (SQLException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private int getIntValueForColumn(String columnName, ResultSet rs)
    {
        try
        {
            // A read failure returns 0, the same as a stored 0 or SQL NULL.
            return rs.getInt(columnName);
        } catch (SQLException e)
        {
            return 0;
        }
    }

    /**
     * Returns the java.sql.Date from getDate under the java.util.Date type. NULL and read failures
     * both give null.
     */
    private Date getDateValueForColumn(String columnName, ResultSet rs)
    {
        try
        {
            return rs.getDate(columnName);
        } catch (SQLException e)
        {
            return null;
        }
    }

    /**
     * Reads the whole column into memory. NULL and read failures both give null.
     */
    private byte[] getBytesValueForColumn(String columnName, ResultSet rs)
    {
        try
        {
            return rs.getBytes(columnName);
        } catch (SQLException e)
        {
            return null;
        }
    }

    /**
     * The Blob comes from the local copy driver and is passed on to H2 as is. NULL and read
     * failures both give null.
     */
    private Blob getBlobValueForColumn(String columnName, ResultSet rs)
    {
        try
        {
            return rs.getBlob(columnName);
        } catch (SQLException e)
        {
            return null;
        }
    }


    /**
     * Used where a failed statement must not stop the caller's loop, such as the cron table CREATE
     * and the attachment inserts.
     */
    private void executeInsertStatement(Statement stmt, String sql)
    {
        try
        {
            // Failures are logged and flag errorFound instead of reaching the caller.
            stmt.execute(sql);
        } catch (Exception e)
        {
            errorFound = true;
            logMyMessage(e.getMessage(), "ERROR");
            e.printStackTrace();
        }

    }

    private ResultSet executeSelectStatement(Statement stmt, String sql)
    {
        ResultSet rs = null;
        try
        {
            rs = stmt.executeQuery(sql);
        } catch (Exception e)
        {
            errorFound = true;
            logMyMessage(e.getMessage(), "ERROR");
            e.printStackTrace();
        }
        // Null when the query failed, so callers must check before reading.
        return rs;

    }

    /**
     * Makes ARCHIVE the current schema of the statement's connection for the rest of the session.
     * The unqualified CREATE TABLE statements land there.
     */
    private void setSchema(Statement stmt)
    {
        try
        {
            String sql = "SET SCHEMA ARCHIVE;";
            // A failure here is only logged and does not set errorFound. The queries of this class
            // qualify tables with ARCHIVE anyway.
            stmt.execute(sql);
        } catch (Exception e)
        {
            logMyMessage(e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }
}
