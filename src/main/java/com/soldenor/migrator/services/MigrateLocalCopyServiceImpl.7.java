package com.soldenor.migrator.services;

import com.soldenor.migrator.HashFile.HashHelper;
import com.soldenor.migrator.model.DocumentAttachment;
import com.soldenor.migrator.model.EventLog;
import com.soldenor.migrator.model.FieldsMetadata;
import com.soldenor.migrator.model.FieldsSchema;
import com.soldenor.migrator.model.JobDO;
import com.soldenor.migrator.model.MailAttachment;
import com.soldenor.migrator.model.ProjectData;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.springframework.stereotype.Service;

@Service
public class MigrateLocalCopyServiceImpl implements MigrateLocalCopyService {

    private boolean errorFound = false;

    private ProjectData projectData = null;
    private JobDO job = null;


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


    private void insertDataToFieldValue(List<FieldsMetadata> fieldsMetadataList, Connection localConnection, Connection h2Connection) {

        try {

            for (FieldsMetadata fieldsMetadata : fieldsMetadataList) {
                FieldsSchema fieldsSchema = fieldsMetadata.getFieldSchema();
                if (fieldsSchema != null) {

                    String parentMailId = "";

                    String sql = "SELECT * FROM ARCHIVE.MAIL WHERE MAILNO = ?";
                    try (PreparedStatement mailStmt = h2Connection.prepareStatement(sql)) {
                        mailStmt.setString(1, String.valueOf(fieldsMetadata.getMailNo()));
                        ResultSet rs = mailStmt.executeQuery();
                        while (rs.next()) {
                            parentMailId = rs.getString("ID");
                        }
                    }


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
                            fieldTypeId
                            + "," +
                            parentMailId
                            + ",?)";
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


    private void fecthDataFromMailAttachmentTable(String jobId, Connection localConnection, Connection h2Connection) {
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
            logMyMessage("Error while fetching Mail Attachment table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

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

                dictionaryIdForFromName = getDictionaryId(mail.getFromName(), stmt);
                dictionaryIdForFromOrg = getDictionaryId(mail.getFromOrg(), stmt);


                sql = "SELECT * FROM ARCHIVE.MAIL WHERE MAIL_ID=" + mail.getMailId();
                ResultSet rs = stmt.executeQuery(sql);
                String id = "";
                while (rs.next()) {
                    id = rs.getString("ID");
                }

                String parentMailId = "";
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
                        dictionaryIdForFromName
                        + "," +
                        dictionaryIdForFromOrg
                        + "," +
                        id
                        + "," +
                        parentMailId
                        + ")";
                try (PreparedStatement insertStmt = h2Connection.prepareStatement(sql)) {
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


    private void fecthDataFromDocumentAttachmentTable(String jobId, Connection localConnection, Connection h2Connection) {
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
                docAttachment.setFileSize(getIntValueForColumn("FILE_SIZE", rs));
                docAttachment.setMetadataTableSeqno(getIntValueForColumn("META_TABLE_SEQNO", rs));
                docAttachment.setRevision(getStringValueForColumn("REVISION", rs));
                docAttachment.setRevisionDate(getStringValueForColumn("REVISION_DATE", rs));
                docAttachment.setSeqno(getIntValueForColumn("SEQNO", rs));
                docAttachment.setStatus(getStringValueForColumn("STATUS", rs));
                docAttachment.setTitle(getStringValueForColumn("TITLE", rs));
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


    private void migrateDocAttachment(String jobId, List<DocumentAttachment> documentAttachments, Connection localConnection, Connection h2Connection) {
        logMyMessage("Migrating files for Mail Doc-Attachment. Please wait...", "INFO");
        try {
            Statement stmt = h2Connection.createStatement();
            for (DocumentAttachment docAttachment : documentAttachments) {
                String mailId = getMailId(jobId, String.valueOf(docAttachment.getMetadataTableSeqno()), localConnection, h2Connection);
                if (mailId == null) {
                    continue;
                }
                String projectLocation = job.getDatastorelocation();
                String currentFolderStructure = Paths.get("").toAbsolutePath().toString();
                // Source folder is named after the last three digits of the mail id, without leading zeros
                String folder = String.valueOf(mailId).substring(String.valueOf(mailId).toString().length() - 3);
                if (folder.startsWith("00")) {
                    folder = folder.substring(2, 3);
                } else if (folder.startsWith("0")) {
                    folder = folder.substring(1, 3);
                }
                folder = folder + "\\";
                folder = folder + mailId
                        + "\\"
                        + docAttachment.getAttachmentId();

                String documentFilePath = projectLocation + "\\archive\\mails\\" + folder;


                try {

                    String destFolder = currentFolderStructure + "\\" + projectData.getProjectName()
                            .replaceAll(" ", "")
                            .replace(":", "_")
                            .replace("-", "_")
                            .replace(")", "_")
                            .replace("(", "_")
                            + "_" +
                            job.getJobId() +  "\\archivefiles\\mails";


                    //Creating the destination folder for the attachment
                    destFolder = destFolder + "\\";
                    destFolder = destFolder + mailId
                            + "\\"
                            + docAttachment.getAttachmentId();


                    if (!Files.exists(Paths.get(destFolder))) {
                        File file = new File(destFolder);
                        file.mkdir();
                    }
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

                        String newFileName = file.getName().substring(0, file.getName().toString().lastIndexOf("."))
                                + "_" + docAttachment.getAttachmentId()
                                + "." +
                                docAttachment.getFileName().substring(docAttachment.getFileName().lastIndexOf('.')+1);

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
            e.printStackTrace();
        }
    }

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

                if (docAttachment.getMailId() == null) {
                    continue;
                }

                sql = "SELECT * FROM ARCHIVE.MAIL WHERE MAIL_ID='" + docAttachment.getMailId() + "';";

                ResultSet rs = stmt.executeQuery(sql);

                if (rs.next()) {
                    mailTableId = rs.getString("ID");
                }

                if (docAttachment.getDocId() == null) {


                    fileName = docAttachment.getFileName()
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


                    fileName = fileName.replaceAll("'", "''");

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
                    executeInsertStatement(stmt, sql);
                } else if (docAttachment.getDocId() != null) {

                    docTableId = docAttachment.getDocTableId();

                    if (docTableId != null && !docTableId.equalsIgnoreCase("")) {

                        if (docAttachment.getFileName() != null) {
                            fileName = docAttachment.getFileName();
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
            ResultSet rs = null;
            fileName = null;
            title = null;

        } catch (Exception e) {
            errorFound = true;
            logMyMessage(sql, "ERROR");
            logMyMessage("Error while migrating data to Local file Attachment table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }

    }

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

    private void fecthDataFromEventLogTable(String jobId, Connection localConnection, Connection h2Connection) {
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

                ResultSet rs1 = stmt1.executeQuery("SELECT * FROM localcopy.document_metadata_" + jobId + " where SEQNO='" + eventLog.getMetaTableSeqNo() + "';");
                rs1.setFetchSize(100000);
                rs1.next();
                documentId = rs1.getString("ID");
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
            Thread.sleep(500);
        } catch (Exception e) {
            logMyMessage("Error while fetching data to EventLog table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

}
