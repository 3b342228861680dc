package com.soldenor.migrator.services;

import com.soldenor.migrator.HashFile.HashHelper;
import com.soldenor.migrator.model.Document;
import com.soldenor.migrator.model.JobDO;
import com.soldenor.migrator.model.ProjectData;
import com.soldenor.migrator.model.QrtzCalendar;
import com.soldenor.migrator.model.QrtzSchedulerStates;
import com.soldenor.migrator.model.SchemaListOfValues;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.springframework.stereotype.Service;

@Service
public class MigrateLocalCopyServiceImpl implements MigrateLocalCopyService {

  private boolean errorFound = false;
  private ProjectData projectData = null;
  private JobDO job = null;

  private void fecthDataFromQrtzSchedulerState(Connection localConnection, Connection hConnection) {
    try {
      Statement stmt = localConnection.createStatement();
      List<QrtzSchedulerStates> qrtzSchedulerStateList = new ArrayList<QrtzSchedulerStates>();
      ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.qrtz_scheduler_state");
      while (rs.next()) {
        QrtzSchedulerStates qrtzSchedulerStateObj = new QrtzSchedulerStates();
        qrtzSchedulerStateObj.setCheckinInterval(getIntValueForColumn("CHECKIN_INTERVAL", rs));
        qrtzSchedulerStateObj.setInstanceName(getStringValueForColumn("INSTANCE_NAME", rs));
        qrtzSchedulerStateObj.setLastCheckinTime(getIntValueForColumn("LAST_CHECKIN_TIME", rs));
        qrtzSchedulerStateList.add(qrtzSchedulerStateObj);
      }
      createAndInsertDataToQrtzSchedulerState(qrtzSchedulerStateList, localConnection, hConnection);
    } catch (SQLException e) {
      errorFound = true;
      logMyMessage("Error while fetching qrtz_scheduler_state table: " + e.getMessage(), "ERROR");
      e.printStackTrace();
    }

  }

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

  private void fecthDataFromQrtzCalendar(Connection localConnection, Connection hConnection) {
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
      // Unlike the other fetch paths, a read failure here does not set errorFound.
      logMyMessage("Error while fetching qrtz_calendars table: " + e.getMessage(), "ERROR");
      e.printStackTrace();
    }

  }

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

  private void fecthDataFromProjectDetails(String jobId, Connection localConnection, Connection hConnection) {
    try {
      PreparedStatement stmt = localConnection.prepareStatement("SELECT * FROM localcopy.project_details where JOBID=?");
      stmt.setString(1, jobId);
      ResultSet rs = stmt.executeQuery();
      // Only the first row for the job id is read; any further rows are ignored.
      rs.next();
      ProjectData p = new ProjectData();
      p.setAddressLine(getStringValueForColumn("ADDRESSLINE", rs));
      p.setCity(getStringValueForColumn("CITY", rs));
      p.setCountry(getStringValueForColumn("COUNTRY", rs));
      p.setJobId(getLongValueForColumn("JOBID", rs));
      p.setPostcode(getStringValueForColumn("POSTCODE", rs));
      p.setProjectID(getLongValueForColumn("PROJECTID", rs));
      p.setProjectName(getStringValueForColumn("PROJECTNAME", rs));
      p.setSeqno(getLongValueForColumn("SEQNO", rs));
      // Assigned only after every column has been read, so a failed read leaves the previous value
      // in place.
      projectData = p;
      rs = null;
      stmt = null;
    } catch (SQLException e) {
      logMyMessage("Error while inserting project_details table: " + e.getMessage(), "ERROR");
      e.printStackTrace();
    }
  }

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
      insertStmt.setString(1, dtf.format(now));
      insertStmt.setString(2, dtf.format(now));
      insertStmt.setObject(3, projectDetailObj.getProjectID());
      insertStmt.setString(4, projectDetailObj.getProjectName());
      insertStmt.execute();

      String addressLine = projectDetailObj.getAddressLine();
      String postcode = projectDetailObj.getPostcode();
      sql = "INSERT INTO ARCHIVE.MAIL_PROJECT_DETAILS (\u00a0" + "ADDRESS1,ADDRESS2,ADDRESS3,CITY,COUNTRY,"
          + " LOGOPATH,NAME,POSTCODE,STATE) VALUES (?,'','',?,?,null,?,?,null)";
      insertStmt = hConnection.prepareStatement(sql);
      insertStmt.setString(1, addressLine);
      insertStmt.setString(2, projectDetailObj.getCity());
      insertStmt.setString(3, projectDetailObj.getCountry());
      insertStmt.setString(4, projectDetailObj.getProjectName());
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

  private void fecthDataFromDocumentMetadataTable(String jobId, Connection localConnection, Connection hConnection) {
    // Loaded once and reused for every batch of documents.
    List<SchemaListOfValues> schemaListOfValuesList = fecthDataFromSchemListOfValueTable(localConnection, hConnection);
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
        doc.setDate1(getStringValueForColumn("date1", rs));
        doc.setDate2(getStringValueForColumn("date2", rs));
        doc.setAprovedDate(getStringValueForColumn("approved", rs));
        doc.setCreatedDate(getStringValueForColumn("received", rs));
        doc.setForReview(getStringValueForColumn("forreview", rs));
        doc.setReviewed(getStringValueForColumn("reviewed", rs));
        doc.setLastModifiedDate(getStringValueForColumn("LAST_MODIFIED_DATE", rs));
        doc.setModifiedDate(getStringValueForColumn("registered", rs));
        doc.setDiscipline(getStringValueForColumn("discipline", rs));
        doc.setDocId(getStringValueForColumn("ID", rs));
        doc.setDocNo(getStringValueForColumn("docno", rs));
        doc.setStatusId(getStringValueForColumn("statusId", rs));
        doc.setDocType(getStringValueForColumn("doctype", rs));
        doc.setFileName(getStringValueForColumn("filename", rs));
        doc.setFileSize(getStringValueForColumn("fileSize", rs));
        String fileType = getStringValueForColumn("fileType", rs);
        // When fileType is empty, the text after the last dot of the file name is used.
        // "report.final.pdf" gives "pdf", and a name without a dot gives the whole name.
        if (fileType == null && doc.getFileName() != null)
          fileType = doc.getFileName().substring(doc.getFileName().lastIndexOf('.') + 1);
        doc.setFileType(fileType);
        doc.setMarkUpDate(getStringValueForColumn("markupdate", rs));
        doc.setMarkupLastModifiedDate(getStringValueForColumn("markupLastModifiedDate", rs));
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
      // The id needs at least three characters; this line sits outside the try, so a shorter id
      // throws out of the method.
      String folder = doc.getDocId().toString().substring(doc.getDocId().toString().length() - 3);
      if (folder.startsWith("00")) {
        folder = folder.substring(2, 3);
      } else if (folder.startsWith("0")) {
        folder = folder.substring(1, 3);
      }
      folder = folder + "\\";
      folder = folder + doc.getDocId().toString();
      String documentFilePath = projectLocation + "\\archive\\documents\\" + folder;
      // reading each file from source directory
      try {
        // Creating the directory to store file

        // Project folderName foldername = ProjectName + jobId
        // Project folderName location currentFolderStructure + folderName + \archivefiles\Date

        String destFolder = currentFolderStructure + "\\"
            + projectData.getProjectName().replaceAll(" ", "").replace(":", "_").replace("-", "_").replace(")", "_")
                .replace("(", "_")
            + "_" + job.getJobId() + "\\archivefiles\\" + doc.getRegistered().substring(0, 10).trim();
        if (!Files.exists(Paths.get(destFolder))) {
          File file = new File(currentFolderStructure + "\\" + job.getProject().replaceAll(" ", "").replace(":", "_")
              + "\\archivefiles\\" + doc.getRegistered().substring(0, 10).trim());
          file.mkdir();
        }
        if (Files.exists(Paths.get(documentFilePath))) {
          File sourceDir = new File(documentFilePath);
          File[] files = sourceDir.listFiles();
          for (File file : files) {
            // .validator files in a document folder are not copied.
            if (!file.getName().endsWith(".validator")) {
              // The stem is everything before the last dot. A listed file whose name has no dot
              // makes substring throw, and the catch below records the error for that document.
              String newFileName = file.getName().substring(0, file.getName().toString().lastIndexOf("."));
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
              doc.setFileName(newFileName);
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

}
