package com.soldenor.migrator.services;

import com.soldenor.migrator.HashFile.HashHelper;
import com.soldenor.migrator.model.Document;
import com.soldenor.migrator.model.DocumentAttachment;
import com.soldenor.migrator.model.JobDO;
import com.soldenor.migrator.model.JobFolder;
import com.soldenor.migrator.model.Mail;
import com.soldenor.migrator.model.QrtzCronTrigger;
import com.soldenor.migrator.model.QrtzFiredTrigger;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.springframework.stereotype.Service;

@Service
public class MigrateDataServiceImpl implements MigrateDataService {
    /**
     * These fields carry data from one migration step to the next. Spring's default singleton
     * scope gives one instance, so the lists keep their contents across calls and the fetch
     * methods append to them.
     */
    private List<Document> docs = new ArrayList<Document>();
    private List<Mail> mails = new ArrayList<Mail>();
    private List<DocumentAttachment> documentAttachments = new ArrayList<DocumentAttachment>();
    private List<JobFolder> jobFolders = new ArrayList<JobFolder>();
    private List<String> jobIds = new ArrayList<String>();
    private List<JobDO> jobs = new ArrayList<JobDO>();
    private List<QrtzCronTrigger> qrtzCronTriggerList = new ArrayList<QrtzCronTrigger>();
    private List<QrtzFiredTrigger> qrtzFiredTriggerList = new ArrayList<QrtzFiredTrigger>();
    private Map<String, String> projectFolders = new HashMap<String, String>();
    private boolean errorFound = false;

    /**
     * Under archivefiles, the Mails folder holds files three levels down (Mails\<x>\<y>\file), and
     * every other folder holds them one level down. Directories and names ending in "validator"
     * are not hashed.
     */
    private void createHashFile(String newFolderStr) {
        File dir = new File(newFolderStr + "\\archivefiles");
        HashHelper app = new HashHelper();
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
                                        app.createHashFile(Paths.get(mailfolderInnerFileObj.getPath()));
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
                            app.createHashFile(Paths.get(file.getPath()));
                        }
                    }
                }
            }
        }
    }

    private void copyDocumentFilesToProjectFolder() {
        String currentFolderStructure = Paths.get("").toAbsolutePath().toString();
        for (JobDO job : jobs) {
            // Only jobs whose id appears in jobIds are migrated, compared as strings ignoring
            // case.
            String jobId = jobIds.stream().filter(x -> x.equalsIgnoreCase(String.valueOf(job.getJobId()))).findFirst()
                    .orElse(null);
            if (jobId == null) {
                continue;
            }
            logMyMessage("Migrating files amd mail document attachments for " + job.getProject(), "INFO");
            String projectLocation = job.getDatastorelocation();
            JobFolder jobFolderObj = jobFolders.stream()
                    .filter(jobF -> jobF.getJobId().equalsIgnoreCase(String.valueOf(job.getJobId()))).findFirst()
                    .orElse(null);
            // A JobFolder must exist for every selected job. The docs field is overwritten here
            // and read again in the attachment fallback below, so that lookup only sees this job's
            // documents.
            docs = jobFolderObj.getDocs();
            int cnt = 1;
            for (Document doc : docs) {
                // Progress is logged before processing every 50th item: at 50, 100 and so on.
                if ((cnt % 50) == 0) {
                    logMyMessage(cnt + " of " + docs.size()
                            + " files migrated. Please wait for remaning to complete. It might take time."
                            + job.getProject(), "INFO");
                }
                cnt++;
                // The folder bucket is the last three characters of the id with leading zeros
                // dropped: "12345007" gives "7", "12345042" gives "42" and "12345123" gives "123",
                // so the source path becomes 7\12345007. The id must have at least three
                // characters, and this runs outside the try block.
                String folder = doc.getDocId().toString().substring((doc.getDocId().toString().length() - 3));
                if (folder.startsWith("00")) {
                    folder = folder.substring(2, 3);
                } else if (folder.startsWith("0")) {
                    folder = folder.substring(1, 3);
                }
                folder = folder + "\\";
                folder = folder + doc.getDocId().toString();
                // Paths here are joined with backslashes, which act as separators only on Windows.
                String documentFilePath = projectLocation + "\\archive\\documents\\" + folder;
                try {
                    String destFolder = currentFolderStructure + "\\"
                            + job.getProject().replaceAll(" ", "").replace(":", "_") + "_" + job.getJobId()
                            + "\\archivefiles\\" + doc.getRegistered().substring(0, 10).trim();
                    if (!Files.exists(Paths.get(destFolder))) {
                        File file = new File(destFolder);
                        file.mkdir();
                    }
                    if (Files.exists(Paths.get(documentFilePath))) {
                        FileUtils.copyDirectory(new File(documentFilePath), new File(destFolder));

                        File dir = new File(destFolder);

                        File[] files = dir.listFiles();
                        for (File file : files) {
                            if (file.getName().endsWith(".validator")) {
                                file.delete();
                            }
                            // The .validator test repeats here because delete() does not change
                            // the listing, so the deleted file still comes through. Files ending
                            // in .h, names without a dot, and files that already have a "<name>.h"
                            // sibling keep their names.
                            if (file.getName().endsWith(".h") || file.getName().endsWith(".validator")
                                    || !file.getName().contains(".") || new File(file.getPath() + ".h").exists()) {
                                continue;
                            }
                            // The old extension is replaced by the one from the document's file
                            // name, and the doc id is added. For example, "content.bin" with doc
                            // 1007 and file name "Plan.pdf" becomes "content_1007.pdf". If the
                            // file name has no dot, lastIndexOf gives -1 and the whole name is
                            // used as the extension.
                            String newFileName = file.getName().substring(0,
                                    file.getName().toString().lastIndexOf(".")) + "_" + doc.getDocId() + "."
                                    + doc.getFileName().substring(doc.getFileName().lastIndexOf('.') + 1);
                            // Characters Windows rejects in file names become $XX$ tokens, and
                            // commas, brackets, hyphens and spaces become underscores. No later
                            // replacement touches '$' or letters, so the order of the calls does
                            // not matter.
                            newFileName = newFileName.replace("\\", "$FS$").replace("/", "$BS$").replace(":", "$CL$")
                                    .replace("*", "$AS$").replace("?", "$QM$").replace("\"", "$DC$").replace(">", "$GT$")
                                    .replace("<", "$LT$").replace("|", "$PP$").replace(",", "_").replace("(", "_")
                                    .replace(")", "_").replace("-", "_").replace(" ", "_");
                            // This keeps the Document's file name equal to the renamed file on
                            // disk.
                            doc.setFileName(newFileName);
                            newFileName = destFolder + "//" + newFileName;
                            File newFile = new File(newFileName);
                            file.renameTo(newFile);
                            HashHelper.createHashFile(Paths.get(newFileName));
                        }
                    }
                } catch (Exception e) {
                    // A failure affects only the current document. It is flagged in errorFound and
                    // the loop continues.
                    errorFound = true;
                    logMyMessage("Error while creating folder: " + e.getMessage(), "ERROR");
                    e.printStackTrace();
                }
            }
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
                // An attachment whose sequence number matches no mail of this job is skipped.
                Mail mail = mails.stream().filter(mailObj -> mailObj.getSeqNo() == docAttachment.getMetadataTableSeqno()).findFirst()
                        .orElse(null);
                if (mail == null) {
                    continue;
                }
                // The same three-digit bucket rule is applied to the mail id. The source is
                // mails\<bucket>\<mailId>\<attachmentId>, but the destination below has no bucket
                // level.
                String folder = String.valueOf(mail.getMailId()).substring((String.valueOf(mail.getMailId()).toString().length() - 3));
                if (folder.startsWith("00")) {
                    folder = folder.substring(2, 3);
                } else if (folder.startsWith("0")) {
                    folder = folder.substring(1, 3);
                }
                folder = folder + "\\";
                folder = folder + mail.getMailId() + "\\" +  docAttachment.getAttachmentId();
                String documentFilePath = projectLocation + "\\archive\\mails\\" + folder;
                try {
                    String destFolder = currentFolderStructure + "\\"
                            + job.getProject().replaceAll(" ", "").replace(":", "_") + "_" + job.getJobId()
                            + "\\archivefiles\\";
                    // The lowercase "mails" still matches the "Mails" check in createHashFile,
                    // which compares with equalsIgnoreCase.
                    destFolder = destFolder + "mails";
                    destFolder = destFolder + "\\";
                    destFolder = destFolder + mail.getMailId() +"\\"+ docAttachment.getAttachmentId();
                    if (!Files.exists(Paths.get(destFolder))) {
                        File file = new File(destFolder);
                        // mkdir creates only the last level. If it fails because a parent is
                        // missing, FileUtils.copyDirectory still creates the whole destination
                        // path.
                        file.mkdir();
                    }
                    // Fall back to the linked document's folder when the mail attachment folder is missing.
                    if(!Files.exists(Paths.get(documentFilePath)) && docAttachment.getDocId()!=null) {
                        // The linked document is matched by doc id ignoring case, and its folder
                        // uses the same three-digit bucket rule.
                        Document doc= docs.stream().filter(docObj -> docObj.getDocId().equalsIgnoreCase(docAttachment.getDocId())).findFirst()
                                .orElse(null);

                        if(doc!=null && doc.getDocId()!=null)
                        {
                            folder = doc.getDocId().toString().substring((doc.getDocId().toString().length() - 3));
                            if (folder.startsWith("00")) {
                                folder = folder.substring(2, 3);
                            }
                            else if (folder.startsWith("0")) {
                                folder = folder.substring(1, 3);
                            }
                            folder = folder + "\\";
                            folder = folder + doc.getDocId().toString();
                            documentFilePath = projectLocation + "\\archive\\documents\\" + folder;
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
                            // attachment's file name, following the same rule as for documents.
                            String newFileName = file.getName().substring(0,
                                    file.getName().toString().lastIndexOf(".")) + "_" + docAttachment.getAttachmentId() + "."
                                    + docAttachment.getFileName().substring(docAttachment.getFileName().lastIndexOf('.') + 1);
                            newFileName = newFileName.replace("\\", "$FS$").replace("/", "$BS$").replace(":", "$CL$")
                                    .replace("*", "$AS$").replace("?", "$QM$").replace("\"", "$DC$").replace(">", "$GT$")
                                    .replace("<", "$LT$").replace("|", "$PP$").replace(",", "_").replace("(", "_")
                                    .replace(")", "_").replace("-", "_").replace(" ", "_");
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
     * The Migration template folder is looked up first in the working directory, then in its
     * parent. When it is found only in the parent, the project folders are created there. If it is
     * in neither, the parent is still used and the copy below fails with a logged IOException.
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
            curDir = null;
            filesList = null;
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
            // This name must match the one built in copyDocumentFilesToProjectFolder. Spaces are
            // removed and colons become underscores, then the job id is appended: project "Site A:
            // North" with job 12 gives "SiteA_North_12".
            String folderName = jobD.getProject().replaceAll(" ", "").replace(":", "_") + "_" + jobD.getJobId();
            String newFolderStr = currentFolderStructure + File.separator + folderName;
            File file = new File(newFolderStr);
            if (!Files.exists(Paths.get(newFolderStr))) {
                file.mkdir();
                logMyMessage("Created new " + folderName + " folder successfully", "INFO");
            }
            // Copy both folder and its contents recursively.
            try {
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
     * Exceptions are logged and recorded in errorFound, not rethrown, so the caller carries on
     * after a failed statement.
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
     * Returns null when the query fails, after setting errorFound.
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

    private void fecthDataFromQrtzCronTriggers(Statement stmt)
    {
        try
        {
            // Reads from the localcopy schema. Each call adds rows to qrtzCronTriggerList without
            // clearing it.
            String sql="SELECT * FROM localcopy.qrtz_cron_triggers";

            ResultSet rs =executeSelectStatement(stmt,sql);
            while (rs.next())
            {

                QrtzCronTrigger qrtzCronTriggerObj=new QrtzCronTrigger();
                qrtzCronTriggerObj.setCronEexpression(getStringValueForColumn("CRON_EXPRESSION",rs));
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
    private void createAndInsertDataToQrtzCronTriggers(Statement stmt)  {
        try {
            // The CREATE names no schema, so it acts on the connection's current database, while
            // the lookup and insert below name ARCHIVE. The foreign key requires qrtz_triggers to
            // exist first, and each inserted row needs a matching trigger row there.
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
                // Rows already present under the same primary key are skipped. An empty
                // triggerName means the lookup returned no row.
                sql="SELECT * FROM ARCHIVE.qrtz_cron_triggers Where TRIGGER_NAME=? AND TRIGGER_GROUP=?";
                String triggerName="";
                try (PreparedStatement selectStmt = stmt.getConnection().prepareStatement(sql)) {
                    selectStmt.setString(1, String.valueOf(qrtzCronTriggersObj.getTriggerName()));
                    selectStmt.setString(2, String.valueOf(qrtzCronTriggersObj.getTriggerGroup()));
                    ResultSet rs =selectStmt.executeQuery();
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
                    // String.valueOf turns a null field into the text "null", so a missing time
                    // zone is stored as that text, not as SQL NULL.
                    insertStmt.setString(1, String.valueOf(qrtzCronTriggersObj.getTriggerName()));
                    insertStmt.setString(2, String.valueOf(qrtzCronTriggersObj.getTriggerGroup()));
                    insertStmt.setString(3, String.valueOf(qrtzCronTriggersObj.getCronEexpression()));
                    insertStmt.setString(4, String.valueOf(qrtzCronTriggersObj.getTimezoneId()));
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

    private void fecthDataFromQrtzFiredTriggers(Statement stmt)
    {
        try
        {
            // The query runs directly on stmt, so a failure is caught here as SQLException. Rows
            // are appended to qrtzFiredTriggerList without clearing it.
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
}
