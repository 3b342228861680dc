package com.soldenor.migrator.services;

import com.soldenor.migrator.model.EventLog;
import com.soldenor.migrator.model.JobDO;
import com.soldenor.migrator.model.MailThread;
import com.soldenor.migrator.model.OAuthStatusDto;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Service
public class MigrateLocalCopyServiceImpl implements MigrateLocalCopyService
{

    /**
     * Set by the migrate and insert steps on failure and never cleared here. Spring beans are
     * singletons by default, so this flag is shared by every job run through this service.
     */
    private boolean errorFound = false;

    private void insertDataToEventLog(List<EventLog> eventLogs, String jobId, Connection localConnection, Connection hConnection)
    {

        try
        {

            String sql = "";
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
            ResultSet rs = null;
            sql = null;
            Thread.sleep(500);


        } catch (Exception e)
        {
            errorFound = true;
            logMyMessage("Error while migrating data to event log table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }

    }

    private void fecthDataFromMailThreadTable(String jobId, Connection localConnection, Connection hConnection )
    {
        try
        {

            // Reads the job's own copy table, named by suffixing jobId, then passes every row to
            // insertDataToMailThread in one list.
            List<MailThread> mailThreads = new ArrayList<MailThread>();
            int count = 1;
            Statement stmt = localConnection.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.mail_thread_" + jobId);
            while ((rs.next()))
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
            logMyMessage("Error while fetching data to MailUser table: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

    private void insertDataToMailThread(List<MailThread> mailThreads, Connection localConnection, Connection hConnection)
    {
        try
        {
            String mail = "";
            logMyMessage("Migrating  Mail Thread Data. Please wait...", "INFO");
            Statement stmt = hConnection.createStatement();
            setSchema(stmt);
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
                String dictionaryId = getDictionaryId(mailThread.getReplyType(), stmt);
                insertItemStmt.setObject(1, mailThread.getInRefMailId());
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
            ResultSet resultSet = stmt.executeQuery(sql);
            // Fetch size is only a driver hint for pages of rows. It does not limit the result.
            resultSet.setFetchSize(100000);
            String mailId = null;
            String mailThreadId = null;
            String threadId = null;
            String inRefToMailId = "";
            Statement stmt1 = hConnection.createStatement();
            String aMailId = "";
            while (resultSet.next())
            {
                mailId = resultSet.getString("ID");
                threadId = resultSet.getString("THREADID");
                aMailId = resultSet.getString("MAIL_ID");
                inRefToMailId = resultSet.getString("INREFTOMAILID");
                threadItemStmt.setString(1, threadId);
                ResultSet rSet = threadItemStmt.executeQuery();
                mailThreadId = null;
                while (rSet.next())
                {

                    mailThreadId = rSet.getString("ID");

                }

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
            stmt1 = null;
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

                // New ids are the row count plus one, so with 41 dictionary rows the new value
                // gets id 42. The insert runs on the statement's own connection, so it joins
                // whatever transaction that connection has open.
                if (dictionaryId == null || dictionaryId == "")
                {
                    int lastRecordId = 0;
                    sql = "SELECT COUNT(*) FROM ARCHIVE.DICTIONARY;";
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
            // Callers get null both for a null value and for any failure, so the two cannot be
            // told apart.
            return dictionaryId;

        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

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
                    result = restTemplate.getForObject(instanceUrl + "/OAuthStatus", OAuthStatusDto.class);

                    if (result != null)
                    {
                        break;
                    }
                } catch (RestClientException e)
                {
                    e.printStackTrace();

                }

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

        if ((date != null))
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

    private void setSchema(Statement stmt)
    {
        try
        {
            String sql = "SET SCHEMA ARCHIVE;";
            // A failure here is only logged and does not set errorFound. The shown queries qualify
            // tables with ARCHIVE anyway.
            stmt.execute(sql);
        } catch (Exception e)
        {
            logMyMessage(e.getMessage(), "ERROR");
            e.printStackTrace();
        }
    }

}
