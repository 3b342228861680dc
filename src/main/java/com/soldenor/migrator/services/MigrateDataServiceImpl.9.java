package com.soldenor.migrator.services;

import com.soldenor.migrator.log.LogMessage;
import com.soldenor.migrator.model.Document;
import com.soldenor.migrator.model.EventLog;
import com.soldenor.migrator.model.JobDO;
import com.soldenor.migrator.model.Mail;
import com.soldenor.migrator.model.MailThread;
import com.soldenor.migrator.model.OAuthStatusDto;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Service
public class MigrateDataServiceImpl implements MigrateDataService {

    Logger logger = LoggerFactory.getLogger(MigrateDataServiceImpl.class);

    /**
     * The insert methods only ever set this to true, after a SQLException.
     */
    private boolean errorFound = false;

    private void insertDataToMailThread(Statement stmt) {
        try {
            Connection con = stmt.getConnection();
            int count = 1;
            for (MailThread mailThread : mailThreads) {
                // The count starts at 1 and goes up after this check, so progress is logged at
                // rows 50, 100 and so on. With 120 threads it is logged twice.
                if (count % 50 == 0) {
                    logMyMessage("Migrated " + count + " of " + mailThreads.size() + " Mail Thread Data. Please wait...",
                            "INFO");
                }
                count++;
                String mailThreadId = selectIdByValue(con,
                        "SELECT * FROM ARCHIVE.MAIL_THREAD Where THREADID=?", mailThread.getThreadId());

                // Mail id 0 means no mail, and it is stored as SQL NULL instead of the text "0".
                String mail = String.valueOf(mailThread.getMail());
                if (mail.equalsIgnoreCase("0")) {
                    mail = null;
                }

                String parentId = selectIdByValue(con,
                        "SELECT * FROM ARCHIVE.MAIL_THREAD_ITEM Where MAILID=?", mailThread.getParentMailId());

                // An item that has a parent gets no MAILTHREAD_ID, so an item never carries both a
                // parent and a thread link. A root item keeps its thread link, which is null when
                // no thread row matched.
                if (parentId != null) {
                    mailThreadId = null;
                }

                String dictionaryId = getDictionaryId(mailThread.getReplyType(), stmt);

                String sql = "INSERT INTO ARCHIVE.MAIL_THREAD_ITEM" +
                        " (\u00a0INREFTO," +
                        "MAILID," +
                        "MAIL," +
                        "MAILTHREAD_ID," +
                        "PARENT_ID," +
                        " REPLAYTYPE_DICT) " +
                        "VALUES (?,?,?,?,?,?)";

                executeWithValues(con, sql, mailThread.getInRefMailId(), mailThread.getMailId(),
                        mail, mailThreadId, parentId, dictionaryId);
            }

            // Looked up once, because every item added by the loop below gets the same reply type.
            String dictionaryId = getDictionaryId("NEVER_RESPONDED", stmt);

            for (Mail mail : mails) {
                String mailId = selectIdByValue(con,
                        "SELECT * FROM ARCHIVE.MAIL Where MAIL_ID=?", mail.getMailId());

                String mailThreadId = selectIdByValue(con,
                        "SELECT * FROM ARCHIVE.MAIL_THREAD_ITEM Where MAILID=?", mail.getThreadId());

                String mailThreadTableId = selectIdByValue(con,
                        "SELECT * FROM ARCHIVE.MAIL_THREAD Where THREADID=?", mail.getThreadId());

                // Inserts an item only when the lookup above found no row, so repeated mails do
                // not add a second item.
                if (mailThreadId == null) {
                    String sql = "INSERT INTO ARCHIVE.MAIL_THREAD_ITEM" +
                            " (\u00a0INREFTO," +
                            "MAILID," +
                            "MAIL," +
                            "MAILTHREAD_ID," +
                            "PARENT_ID," +
                            " REPLAYTYPE_DICT) " +
                            "VALUES (?,?,?,?,?,?)";

                    executeWithValues(con, sql, mail.getInRefToMailId(), mail.getMailId(),
                            mailId, mailThreadTableId, null, dictionaryId);
                }

            }

            logMyMessage("Successfuly migrated mail thread table", "INFO");

        } catch (SQLException e) {
            // Rows inserted before the failure are not undone here. The rest of the list is
            // skipped, and the caller learns of it only through errorFound.
            errorFound = true;
            logMyMessage("Error while migrating data to Mail_Thread table: " + e.getMessage(),
                    "ERROR");
            e.printStackTrace();
        }
    }

    private void fecthDataFromEventLogTable(Statement stmt, String jobId) {
        try {
            int count = 1;

            // A table name cannot be bound as a parameter, so the job id is joined into the name
            // and must form a valid identifier. Rows are added to eventLogs, which this method
            // never clears.
            ResultSet rs = stmt.executeQuery(
                    "SELECT * FROM localcopy.document_eventlog_"
                            + jobId);

            while (rs.next()) {
                if (count % 50 == 0) {
                    logMyMessage("Fetched " + count + " Document EventLog Data. Please wait...", "INFO");
                }
                count++;

                EventLog eventLog = new EventLog();

                eventLog.setEvent(getStringValueForColumn("EVENT", rs));
                eventLog.setEventTime(getStringValueForColumn("EVENTTIME", rs));

                eventLog.setEventType(getStringValueForColumn("EVENTTYPE", rs));

                // getLong gives 0 for SQL NULL, so a missing sequence number becomes 0. It becomes
                // null only when the column lookup fails.
                eventLog.setMetaTableSeqNo(getLongValueForColumn("META_TABLE_SEQNO", rs));
                eventLog.setOrg(getStringValueForColumn("ORGANIZATION", rs));

                eventLog.setSeqNo(getLongValueForColumn("SEQNO", rs));
                eventLog.setUser(getStringValueForColumn("USER", rs));
                eventLog.setVersion(getStringValueForColumn("VERSION", rs));
                eventLog.setRevision(getStringValueForColumn("REVISION", rs));
                eventLogs.add(eventLog);

            }

        } catch (SQLException e) {
            // Unlike the insert methods, a failed fetch does not set errorFound.
            logMyMessage("Error while fetching data to EventLog table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    private void insertDataToEventLog(Statement stmt) {
        try {
            Connection con = stmt.getConnection();
            String sql = "";

            int count = 1;

            for (EventLog eventLog : eventLogs) {
                if (count % 50 == 0) {
                    logMyMessage("Migrated " + count + " of " + eventLogs.size() + " Event log Data. Please wait...",
                            "INFO");
                }
                count++;
                // Stays null when no fetched document has this sequence number, and the event row
                // is then stored with no DOCUMENT.
                String docId = null;
                // Linear scan of all documents for each event log, so the cost grows with
                // documents times events.
                Document doc = docs.stream()
                        .filter(x -> x.getSeqno() == eventLog.getMetaTableSeqNo())
                        .findFirst()
                        .orElse(null);
                if (doc != null) {
                    sql = "SELECT * FROM ARCHIVE.DOCUMENT Where" +
                            " DOCUMENT_ID=?";

                    docId = selectIdByValue(con, sql, String.valueOf(doc.getDocId()));
                }

                String eventTypeId = getDictionaryId(eventLog.getEventType(), stmt);

                String userDictionaryId = getDictionaryId(eventLog.getUser(), stmt);

                String eventId = getDictionaryId(eventLog.getEvent(), stmt);

                String orgDictionaryId = getDictionaryId(eventLog.getOrg(), stmt);

                // Overwrites the cached names with dictionary ids, so a second pass over eventLogs
                // would look up ids as if they were names.
                eventLog.setEventType(eventTypeId);
                eventLog.setUser(userDictionaryId);
                eventLog.setEvent(eventId);
                eventLog.setOrg(orgDictionaryId);

                sql = "INSERT INTO ARCHIVE. DOCUMENT_EVENT_LOG " +
                        "(\u00a0" +
                        " EVENT_TIME," +
                        "REVISION," +
                        "VERSION," +
                        "DOCUMENT, " +
                        "EVENT_DICT," +
                        "EVENT_TYPE_DICT," +
                        "ORGANIZATION_DICT," +
                        "USER_DICT) " +
                        "VALUES (?,?,?,?,?,?,?,?)";

                executeWithValues(con, sql, eventLog.getEventTime(), eventLog.getRevision(),
                        eventLog.getVersion(), docId, eventLog.getEvent(), eventLog.getEventType(),
                        eventLog.getOrg(), eventLog.getUser());

            }

            logMyMessage("Successfuly migrated data to Event_Log table", "INFO");

        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error while migrating data to event log table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    private void insertDataToOauthDetails(Statement stmt, JobDO job) {
        try {
            String sql = "";

            RestTemplate restTemplate = new RestTemplate();
            String instanceUrl = job.getInstanceurl();
            int i = 0;
            OAuthStatusDto result = null;
            // Query the instance's OAuth status up to three times, pausing between attempts
            while (i++ < 3) {
                try {
                    result = restTemplate.getForObject(instanceUrl + "/OAuthStatus", OAuthStatusDto.class);
                    if (result != null) {
                        break;
                    }
                } catch (RestClientException e) {
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and keeps retrying, so an interrupt does not
                    // stop the loop.
                    Thread.currentThread().interrupt();
                }
            }

            // Without a status response, OAUTH_INSTANCE is stored as an empty string.
            String oauthInstance = "";
            if (result != null) {
                oauthInstance = result.getUri();
            }

            logMyMessage("oauthInstance: " + oauthInstance, "INFO");
            sql = "INSERT INTO ARCHIVE.OAUTH_DETAILS " +
                    "(" +
                    "\u00a0CERTIFICATE_DETAILS," +
                    "CLIENT_KEY," +
                    "INSTANCE," +
                    "LAST_TOKEN, " +
                    "OAUTH_INSTANCE " +
                    " ) " +
                    "VALUES (?,?,?,?,?)";

            executeWithValues(stmt.getConnection(), sql, "", "", job.getInstanceurl(), "", oauthInstance);
            logMyMessage("Successfuly migrated data to Outh details for "+job.getProjectdisplayname(), "INFO");

        } catch (SQLException e) {
            errorFound = true;
            logMyMessage("Error while migrating data to event log table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    // Runs a single-parameter lookup and returns the ID column of the last matching row
    private String selectIdByValue(Connection con, String sql, Object value) throws SQLException {
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setObject(1, value);
            try (ResultSet rs = ps.executeQuery()) {
                String id = null;
                while (rs.next()) {
                    id = rs.getString("ID");
                }
                return id;
            }
        }
    }

    // Executes a statement with the given values bound to its placeholders in order
    private void executeWithValues(Connection con, String sql, Object... values) throws SQLException {
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.execute();
        }
    }

    private String getStringValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getString(columnName);
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * On a lookup failure, the boolean and int readers return false and 0, and the other readers
     * return null. SQL NULL still reads as false or 0.
     */
    private Boolean getBooleanValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getBoolean(columnName);
        } catch (SQLException e) {
            return false;
        }
    }

    private Long getLongValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getLong(columnName);
        } catch (SQLException e) {
            return null;
        }
    }

    private Double getDoubleValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getDouble(columnName);
        } catch (SQLException e) {
            return null;
        }
    }

    private int getIntValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getInt(columnName);
        } catch (SQLException e) {
            return 0;
        }
    }

    private Date getDateValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getDate(columnName);
        } catch (SQLException e) {
            return null;
        }
    }

    private byte[] getBytesValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getBytes(columnName);
        } catch (SQLException e) {
            return null;
        }
    }

    private Blob getBlobValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getBlob(columnName);
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * The service is a Spring singleton, so these lists are shared by every caller and kept
     * between calls.
     */
    private List<Document> docs = new ArrayList<>();
    private List<Mail> mails = new ArrayList<>();

    private List<MailThread> mailThreads = new ArrayList<>();

    private List<EventLog> eventLogs = new ArrayList<>();

    private List<LogMessage> logs = new ArrayList<>();

    private List<JobDO> jobs = new ArrayList<>();

    private void logMyMessage(String message, String status) {
        LogMessage logMessage = new LogMessage();
        logMessage.setType(status);
        logMessage.setMessage(message);
        logs.add(logMessage);

        // Any other status is still buffered for getLogDetails but is not sent to the logger.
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
    public List<JobDO> getProjectDetails() {

        try {
            // Jobs are reloaded on each call. After an exception, the jobs loaded so far are
            // returned.
            jobs.clear();
            Class.forName("com.mysql.cj.jdbc.Driver");
            Connection con = DriverManager.getConnection(
                    "jdbc:mysql://localhost:3306/localcopy?serverTimezone=UTC", "root", "<DB_PASSWORD>");

            Statement stmt = con.createStatement();

            fecthDataFromJobTable(stmt);

            for (JobDO job : jobs) {
                String currentFolderStructure = Paths.get("").toAbsolutePath().toString();
                // Example: project "My Project (A)-1" with job id 7 gives folder
                // "MyProject_A__1_7".
                String folderName = job.getProject()
                        .replaceAll(" ", "")
                        .replace(":","_")
                        .replace("-", "_")
                        .replace(")", "_")
                        .replace("(", "_")
                        + "_" + job.getJobId();
                String newFolderStr = (currentFolderStructure + File.separator + folderName);

                // A job counts as completed only when updated.txt exists in its folder under the
                // current working directory.
                if (Files.exists(Paths.get(newFolderStr + "/updated.txt"))) {
                    job.setStatus("Successfully Completed");
                } else {
                    job.setStatus("Not Completed");
                }

            }

            return jobs;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jobs;
    }

    @Override
    public List<LogMessage> getLogDetails() {
        // Returns a copy and empties the buffer, so each message is returned once.
        List<LogMessage> logMessages = new ArrayList<>();
        logMessages.addAll(logs);
        logs.clear();
        return logMessages;
    }
}
