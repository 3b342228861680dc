package com.soldenor.migrator.services;

import com.soldenor.migrator.model.Document;
import com.soldenor.migrator.model.DocumentAttachment;
import com.soldenor.migrator.model.Mail;
import com.soldenor.migrator.model.MailAttachment;
import com.soldenor.migrator.model.MailThread;
import com.soldenor.migrator.model.MailUser;
import com.soldenor.migrator.model.Note;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Service;

@Service
public class MigrateDataServiceImpl implements MigrateDataService {

	private List<Document> docs = new ArrayList<>();
	private List<Mail> mails = new ArrayList<>();
	private List<MailAttachment> mailAttachments = new ArrayList<>();
	private List<DocumentAttachment> documentAttachments = new ArrayList<>();
	private List<MailUser> mailUsers = new ArrayList<>();
	private List<MailThread> mailThreads = new ArrayList<>();
	private boolean errorFound = false;

	private List<Note> fecthDataFromNoteTable(Statement stmt, String jobId) {
		ResultSet rs;
		List<Note> notes = new ArrayList<>();
		try {
			rs = stmt.executeQuery("SELECT * FROM localcopy.mail_notes_" + jobId);
			while (rs.next()) {
				Note note = new Note();
				note.setFromUserId((getStringValueForColumn("FROM_USER_ID", rs)));
				note.setMailId(getLongValueForColumn("META_TABLE_SEQNO", rs));
				note.setNotesContent((getStringValueForColumn("CONTENT", rs)));
				note.setTimeCreated((getStringValueForColumn("TIME_CREATED", rs)));
				notes.add(note);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notes;
	}

	private void fecthDataFromMailAttachmentTable(Statement stmt, String jobId) {
		ResultSet rs;
		try {
			rs = stmt.executeQuery("SELECT * FROM localcopy.mail_mail_attachment_" + jobId);
			int count = 1;
			while (rs.next()) {
				if (count % 50 == 0) {
					logMyMessage("Fetched " + count + " Mail Attachment Data. Please wait for fetching the data.",
							"INFO");
				}
				count++;
				MailAttachment m = new MailAttachment();
				m.setFromName(getStringValueForColumn("FROM_NAME", rs));
				m.setFromOrg(getStringValueForColumn("FROM_ORG", rs));
				m.setMailId(getLongValueForColumn("MAIL_ID", rs));
				m.setMailNo(getStringValueForColumn("MAIL_NO", rs));
				m.setMetadataTableSeqno(getLongValueForColumn("META_TABLE_SEQNO", rs));
				m.setSentDate((getStringValueForColumn("SENT_DATE", rs)));
				m.setSeqno(getLongValueForColumn("SEQNO", rs));
				m.setSubject((getStringValueForColumn("SUBJECT", rs)));
				mailAttachments.add(m);
			}
		} catch (SQLException e) {
			logMyMessage("Error while fetching Mail Attachment table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

	private void insertDataToMailAttachment(Statement stmt) {
		String sql = "";
		try {
			int count = 1;
			for (MailAttachment mail : mailAttachments) {
				if (count % 50 == 0) {
					logMyMessage("Migrated " + count + " of " + mailAttachments.size()
							+ " Mail Attachment data. Please wait for fetching the data.", "INFO");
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
				sql = "INSERT INTO ARCHIVE.MAIL_ATTACHMENT (\u00a0CONFIDENTIAL,DOWNLOADED,MAILID,MAILNO,SENTDATE, SUBJECT,FROMNAME_DICT,FROMORG_DICT,ATTACHED_MAIL_ID,PARENT_MAIL_ID) VALUES "
						+ "(false,false," + mail.getMailId() + ",?,?," + "'" + getStringValue(mail.getSubject()) + "',"
						+ dictionaryIdForFromName + "," + dictionaryIdForFromOrg + "," + id + ","
						+ mail.getMetadataTableSeqno() + ")";
				try (PreparedStatement insertStmt = stmt.getConnection().prepareStatement(sql)) {
					insertStmt.setString(1, mail.getMailNo());
					insertStmt.setString(2, mail.getSentDate());
					insertStmt.execute();
				}
			}
			logMyMessage("Successfuly migrated Mail Attachment table", "INFO");
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while migrating Mail Attachment table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

	private String getDictionaryId(String value, Statement stmt) {
		String dictionaryId = "";
		String sql = "";
		ResultSet rs;
		try {
			if (value != null) {
				// check if this value is already added in dictionary table
				sql = "SELECT * FROM ARCHIVE.DICTIONARY  Where VALUE='" + value.replaceAll("'", "''") + "';";
				rs = stmt.executeQuery(sql);
				while (rs.next()) {
					dictionaryId = rs.getString("ID");
				}

				if (dictionaryId == null || dictionaryId == "") {
					int lastRecordId = 0;
					// get last record id from Dictionary table
					sql = "SELECT * FROM ARCHIVE.DICTIONARY;";
					rs = stmt.executeQuery(sql);
					while (rs.next()) {
						if (lastRecordId < rs.getInt("ID")) {
							lastRecordId = rs.getInt("ID");
						}
					}
					// add new record in dictionary table
					sql = "INSERT INTO ARCHIVE.DICTIONARY (VALUE,ID) VALUES ('" + value.replaceAll("'", "''") + "',"
							+ (lastRecordId + 1) + ")";
					stmt.execute(sql);
					dictionaryId = String.valueOf(lastRecordId + 1);
				}

			} else {
				dictionaryId = null;
			}
			return dictionaryId;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void fecthDataFromDocumentAttachmentTable(Statement stmt, String jobId) {
		ResultSet rs;
		try {
			int count = 1;
			rs = stmt.executeQuery("SELECT * FROM localcopy.mail_doc_attachment_" + jobId);
			while (rs.next()) {
				if (count % 50 == 0) {
					logMyMessage(
							"Fetched " + count + " Mail Doc-Attachment Data. Please wait for fetching the data.",
							"INFO");
				}
				count++;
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
				docAttachment.setRevisionDate((getStringValueForColumn("REVISION_DATE", rs)));
				docAttachment.setSeqno(getIntValueForColumn("SEQNO", rs));
				docAttachment.setStatus((getStringValueForColumn("STATUS", rs)));
				docAttachment.setTitle(getStringValueForColumn("TITLE", rs));
				documentAttachments.add(docAttachment);
			}
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while fetching Document Attachment table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	private void insertDataToDocumentAttachment(Statement stmt) {
		try {

			String sql = "";
			int count = 1;
			for (DocumentAttachment docAttachment : documentAttachments) {
				if (count % 50 == 0) {
					logMyMessage("Inserted " + count + " of " + documentAttachments.size()
							+ " Mail Doc-Attachment Data. Please wait...", "INFO");
				}
				count++;
				Mail mail = (Mail) mails.stream().filter(mailObj -> mailObj.getMigratedId() == docAttachment.getMetadataTableSeqno())
						.findFirst().orElse(null);
				if (mail == null)
					continue;
				if (docAttachment.getDocId() == null) {
					// Manage from local files of attachments
					String fileName = docAttachment.getFileName().replace("\\", "$FS$").replace("/", "$BS$")
							.replace(":", "$CL$").replace("*", "$AS$").replace("?", "$QM$").replace("\"", "$DC$")
							.replace(">", "$GT$").replace("<", "$LT$").replace("|", "$PP$").replace(",", "_")
							.replace("(", "_").replace(")", "_").replace("-", "_").replace(" ", "_");
					fileName = fileName.replaceAll("'", "''");
					String path = "mails/" + mail.getMailId() + "/" + docAttachment.getAttachmentId() + "/" + fileName;
					sql = "INSERT INTO ARCHIVE.LOCAL_FILE_ATTACHMENT (\u00a0ATTACHMENTID,DOWNLOADED,FILENAME, FILESIZE,LOCALFILEPATH,MAIL_ID) VALUES "
							+ "(" + docAttachment.getAttachmentId() + "," + docAttachment.isDownloaded() + ","
							+ "'" + fileName + "'," + docAttachment.getFileSize() + "," + "'" + path + "',"
							+ docAttachment.getMetadataTableSeqno() + ")";
					executeInsertStatement(stmt, sql);

				} else if (docAttachment.getDocId() != null) {
					Document docObject = (Document) docs.stream().filter(doc -> (doc.getDocId()) != null)
							.filter(doc -> doc.getDocId().equals(docAttachment.getDocId())).findFirst().orElse(null);

					String fileName = "";
					if (docObject == null)
						continue;
					String title = "";
					if (docAttachment.getFileName() != null) {
						fileName = docAttachment.getFileName().replaceAll("'", "''");
						fileName = fileName.replace("\\", "$FS$").replace("/", "$BS$").replace(":", "$CL$")
								.replace("*", "$AS$").replace("?", "$QM$").replace("\"", "$DC$").replace(">", "$GT$")
								.replace("<", "$LT$").replace("|", "$PP$").replace(",", "_").replace("(", "_")
								.replace(")", "_").replace("-", "_").replace(" ", "_");
					}
					if (docAttachment.getTitle() != null) {
						title = docAttachment.getTitle().replaceAll("'", "''");
					}

					sql = "INSERT INTO ARCHIVE.REGISTERED_DOCUMENT_ATTACHMENT (\u00a0 ATTACHMENTID,CONFIDENTIAL, DOCUMENTID,DOCUMENTNO,DOWNLOADED,FILENAME,FILESIZE,REGISTEREDAS,REVISION, "
							+ "REVISIONDATE,STATUS,TITLE,DOCUMENT_ID,MAIL_ID) VALUES ('" + docAttachment.getAttachmentId()
							+ "'," + docAttachment.getConfidential() + "," + "'" + docAttachment.getDocId()
							+ "','" + getStringValue(docAttachment.getDocNo()) + "'," + docAttachment.isDownloaded()
							+ "," + "'" + fileName + "'," + docAttachment.getFileSize() + "," + "null," + "'"
							+ getStringValue(docAttachment.getRevision()) + "'," + getDateValue(docAttachment.getRevisionDate())
							+ ",'" + getStringValue(docAttachment.getStatus()) + "','" + title + "',"
							+ (docObject.getId()) + "," + docAttachment.getMetadataTableSeqno() + ")";
					executeInsertStatement(stmt, sql);

				}
			}
			logMyMessage(
					"Succesfully migrated data to Local file Attachment and Registered Document Attachment table",
					"INFO");
		} catch (Exception e) {
			errorFound = true;
			logMyMessage("Error while migrating data to Local file Attachment table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

	private void fecthDataFromMailUserTable(Statement stmt, String jobId) {
		ResultSet rs;
		try {
			int count = 1;
			rs = stmt.executeQuery("SELECT * FROM localcopy.mail_user_" + jobId);
			while (rs.next()) {
				if (count % 50 == 0) {
					logMyMessage("Fetched " + count + " Mail User Data. Please wait for fetching the data.", "INFO");
				}
				count++;
				MailUser mailUser = new MailUser();
				mailUser.setDistributionType(getStringValueForColumn("DISTRIBUTION_TYPE", rs));
				mailUser.setMailSeqno(getLongValueForColumn("META_TABLE_SEQNO", rs));
				mailUser.setName(getStringValueForColumn("NAME", rs));
				mailUser.setOrganizationId(getLongValueForColumn("ORGANIZATION_ID", rs));
				mailUser.setOrganizationName(getStringValueForColumn("ORGANIZATION_NAME", rs));
				mailUser.setSeqno(getLongValueForColumn("SEQNO", rs));
				mailUser.setStatus(getStringValueForColumn("STATUS", rs));
				mailUser.setUserId(getLongValueForColumn("USER_ID", rs));
				mailUser.setUserType(getStringValueForColumn("USER_TYPE", rs));
				mailUsers.add(mailUser);
			}
		} catch (SQLException e) {
			logMyMessage("Error while fetching MailUser table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	private void insertDataToMailUserInfo(Statement stmt) {
		String sql = "";
		try {
			int count = 1;
			for (MailUser mailUser : mailUsers) {

				if (count % 50 == 0) {
					logMyMessage("Migrated " + count + " of " + mailUsers.size()
							+ " Mail Users Data. Please wait for fetching the data.", "INFO");
				}
				count++;
				// Insert a mail user info record unless an identical one already exists
				sql = "SELECT * FROM ARCHIVE.MAIL_USER_INFO Where NAME='" + mailUser.getName().replaceAll("'", "''")
						+ "' AND USERID=" + mailUser.getUserId() + " AND ORGANIZATIONID="
						+ mailUser.getOrganizationId() + " AND ORGANIZATIONNAME='"
						+ mailUser.getOrganizationName().replaceAll("'", "''") + "';";
				ResultSet resultSet = stmt.executeQuery(sql);
				String mailUserInfoId = "";
				while (resultSet.next()) {
					mailUserInfoId = resultSet.getString("ID");
				}
				if (mailUserInfoId.equalsIgnoreCase("")) {
					sql = "INSERT INTO ARCHIVE.MAIL_USER_INFO (\u00a0LOGOFILELOCALPATH,NAME,ORGANIZATIONID, ORGANIZATIONNAME,USERID) VALUES (null,'"
							+ mailUser.getName().replaceAll("'", "''") + "'," + mailUser.getOrganizationId() + ","
							+ "'" + mailUser.getOrganizationName().replaceAll("'", "''") + "'," + mailUser.getUserId()
							+ ")";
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

	private void insertDataToMailUser(Statement stmt) {
		try {
			int count = 1;
			String sql = "";
			for (MailUser mailUser : mailUsers) {

				if (count % 50 == 0) {
					logMyMessage(
							"Migrated " + count + " of " + mailUsers.size() + " Mail Users Data. Please wait...",
							"INFO");
				}
				count++;
				sql = "SELECT * FROM ARCHIVE.MAIL_USER_INFO Where NAME='" + mailUser.getName().replaceAll("'", "''")
						+ "' AND USERID=" + mailUser.getUserId() + ";";
				ResultSet resultSet = stmt.executeQuery(sql);
				String mailUserInfoId = "";
				while (resultSet.next()) {
					mailUserInfoId = resultSet.getString("ID");
				}
				// Insert data to record to mail_user table based on get
				// localinfo table id
				String dictionaryId = null;
				// getDictionaryId escapes quotes itself
				if (mailUser.getStatus() != null)
					dictionaryId = getDictionaryId(mailUser.getStatus(), stmt);
				String distributinType = mailUser.getDistributionType();
				if (distributinType == null)
					continue;
				sql = "INSERT INTO ARCHIVE.MAIL_USER (\u00a0 DISTRIBUTIONTYPE,MAIL_USER_INFO_ID,STATUS_DICT,MAIL_ID) VALUES (?,"
						+ mailUserInfoId + "," + dictionaryId + ","
						+ mailUser.getMailSeqno() + ")";
				try (PreparedStatement insertStmt = stmt.getConnection().prepareStatement(sql)) {
					insertStmt.setString(1, distributinType);
					insertStmt.execute();
				}
			}
			logMyMessage("Sucessfully migrated data to MailUser table", "INFO");
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while migrating data to MailUser table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

	private void fecthDataFromMailThreadTable(Statement stmt, String jobId) {
		ResultSet rs;
		try {
			int count = 1;
			rs = stmt.executeQuery("SELECT * FROM localcopy.mail_thread_" + jobId);
			while (rs.next()) {
				if (count % 50 == 0) {
					logMyMessage("Fetched " + count + " Mail Thread Data. Please wait...", "INFO");
				}
				count++;
				MailThread mailThread = new MailThread();
				mailThread.setInRefMailId(getLongValueForColumn("INREFMAILID", rs));
				mailThread.setMailId(getLongValueForColumn("MAILID", rs));
				mailThread.setParentMailId(getLongValueForColumn("PARENTMAILID", rs));
				mailThread.setReplyType(getStringValueForColumn("REPLYTYPE", rs));
				mailThread.setSeqno(getLongValueForColumn("SEQNO", rs));
				mailThread.setThreadId(getLongValueForColumn("THREADID", rs));
				mailThreads.add(mailThread);
			}
		} catch (SQLException e) {
			logMyMessage("Error while fetching data to MailUser table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}

	}

}
