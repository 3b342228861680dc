package com.soldenor.migrator.services;
import com.soldenor.migrator.model.Document;
import com.soldenor.migrator.model.Mail;
import com.soldenor.migrator.model.MailUser;
import com.soldenor.migrator.model.Note;
import com.soldenor.migrator.model.ProjectData;
import com.soldenor.migrator.model.SchemaListOfValues;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.commons.text.StringEscapeUtils;
import org.springframework.stereotype.Service;

@Service
public class MigrateLocalCopyServiceImpl implements MigrateLocalCopyService {

	private boolean errorFound = false;
	private ProjectData projectData = null;
	
	List<MailUser> mailUsers = new ArrayList<>();
	
	/**
	 * Insert document data to destination database
	 * @param docs
	 * @param SchemaListOfValuesList
	 * @param localConnection
	 * @param hConnection
	 */
	private void insertDataToDocumentMetadata(List<Document> docs, List<SchemaListOfValues> SchemaListOfValuesList,
			Connection localConnection, Connection hConnection) {
		int count = 1;
		try {
			Statement stmt = hConnection.createStatement();
			setSchema(stmt);
			for (Document doc : docs) {
				if (count % 50 == 0) {
					logMyMessage("Migrated " + count + " of " + docs.size() + " Document data", "INFO");
				}
				count++;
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
					fileName = doc.getFileName().replace("\\", "$FS$").replace("/", "$BS$").replace(":", "$CL$")
							.replace("*", "$AS$").replace("?", "$QM$").replace("\"", "$DC$").replace(">", "$GT$")
							.replace("<", "$LT$").replace("|", "$PP$").replace(",", "_").replace("(", "_")
							.replace(")", "_").replace("-", "_").replace(" ", "_");
				}
				if (fileName != null) {
					path = doc.getRegistered().substring(0, 10).trim() + "/" + fileName;

				}
				Boolean check1 = false;
				Boolean check2 = false;
				check1 = doc.isCheck1();
				check2 = doc.isCheck2();
				SchemaListOfValues schemaListOfValuesObj = null;
				String docStatus = null;
				if (doc.getStatusId() != null) {
					schemaListOfValuesObj = SchemaListOfValuesList.stream()
							.filter(schemaVal -> schemaVal.getProjectSeqNo()
									.equalsIgnoreCase(String.valueOf(projectData.getSeqno())))
							.filter(schemaValObj -> schemaValObj.getId() != null)
							.filter(schemaVal -> schemaVal.getId() == Long.parseLong(doc.getStatusId()))
							.findFirst().orElse(null);

					if (schemaListOfValuesObj != null && schemaListOfValuesObj.getValue() != null) {
						docStatus = schemaListOfValuesObj.getValue().replaceAll("'", "''");
					}
				}

				String reviewSource = doc.getReviewSource();
				String reviewStatus = null;
				if (doc.getReviewStatus() != null) {
					schemaListOfValuesObj = SchemaListOfValuesList.stream()
							.filter(schemaVal -> schemaVal.getProjectSeqNo()
									.equalsIgnoreCase(String.valueOf(projectData.getSeqno())))
							.filter(schemaValObj -> schemaValObj.getId() != null)
							.filter(schemaVal -> schemaVal.getId() == Long.parseLong(doc.getReviewStatus()))
							.findFirst().orElse(null);

					if (schemaListOfValuesObj != null && schemaListOfValuesObj.getValue() != null) {
						reviewStatus = schemaListOfValuesObj.getValue().replaceAll("'", "''");
					}
				}

				try {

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
							+ getDateValue(doc.getDate2())  + "," + getDateValue(doc.getAprovedDate()) + "," + getDateValue(doc.getCreatedDate())
							+ "," + getDateValue(doc.getForReview()) + 
							"," + getDateValue(doc.getModifiedDate()) + "," + getDateValue(doc.getReviewed()) + 
							",'" + getStringValue(doc.getDiscipline()) + "','" + getStringValue(doc.getDocId())
							+ "','" + getStringValue(doc.getDocNo()) + 
							"','" + docStatus + "','" + getStringValue(doc.getDocType()) + "',TRUE,"
							+  doc.getFileSize() + "," + "'" + escapeLiteral(doc.getFileType()) + "','"
							+ getStringValue(fileName)	+ "',TRUE,'" + getStringValue(path)
							+ "',null,null," + getDateValue(doc.getMarkupLastModifiedDate()) + "," + "null" + "," + doc.getNumberOfMarkups()
							+ "," + doc.getPercentComplete() +","
							+ getDateValue(doc.getPlannedSubmissionDate()) + ",'" + escapeLiteral(doc.getPrintSize()) + 
							"','" + getStringValue(doc.getProjectField1()) + "','" + getStringValue(doc.getProjectField2()) + "','"
							+ getStringValue(doc.getProjectField3()) + "','" + getStringValue(doc.getReference()) + "','" + escapeLiteral(reviewSource) + "','"
							+ reviewStatus + "','" + getStringValue(doc.getRevision()) + "',"
							+ getDateValue(doc.getRevisionDate()) + ",'" + getStringValue(doc.getScale()) + 
							"','" + getStringValue(doc.getSelectList1()) + "','" + getStringValue(doc.getSelectList10()) + "','"
							+ getStringValue(doc.getSelectList2()) + "','" + getStringValue(doc.getSelectList3()) + "','" + getStringValue(doc.getSelectList4())
							+ "','" + getStringValue(doc.getSelectList5()) + "','" + escapeLiteral(doc.getSelectList6()) + 
							"','" + getStringValue(doc.getSelectList7()) + "','" + getStringValue(doc.getSelectList8())
							+ "','" + escapeLiteral(doc.getSelectList9()) + "','" + getStringValue(doc.getTagNumber())
							+ "','" + getStringValue(doc.getTitle()) + "'," + 
							getDateValue(doc.getToClientDate()) + ",'" + escapeLiteral(doc.getTrackingId()) + "','"
							+ getStringValue(doc.getVdrCode()) + "','"
							+ getStringValue(doc.getVendorDocumentNumber()) + "','" + escapeLiteral(doc.getVendorRev()) + "',"
							+ doc.getVersionNumber() + ")";
					stmt.executeUpdate(sql,Statement.RETURN_GENERATED_KEYS);
					String id = "";
					rs = stmt.getGeneratedKeys();
					if(rs.next()) {
		                id = rs.getString(1);
		             }                
					doc.setId(Long.parseLong(id));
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

				rs.close();
				rs = null;
			}
			stmt = null;
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while inserting Document table(Line 1967): " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
		if (!errorFound)
			logMyMessage("Succesfully completed migration of Document table", "INFO");
	}
	
	/**
	 * Renders a value for use inside a quoted SQL string literal
	 * @param value
	 * @return the value as text with single quotes doubled
	 */
	private String escapeLiteral(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Reads the notes of the job from the local copy
	 * @param jobId
	 * @param localConnection
	 * @param hConnection
	 * @return the notes read, empty when reading fails
	 */
	private List<Note> fecthDataFromNoteTable(String jobId, Connection localConnection, Connection hConnection) {
		List<Note> notes = new ArrayList<>();
		try {
			Statement stmt = localConnection.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.mail_notes_" + jobId);
			while (rs.next()) {
				Note note = new Note();
				note.setFromUserId(getStringValueForColumn("FROM_USER_ID",rs));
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
	private void fecthDataFromMailMetadataTable(String jobId, Connection localConnection, Connection hConnection) {
		try {

			List<Mail> mails = new ArrayList<>();

			Statement stmt = localConnection.createStatement();
			Statement stmt1 = localConnection.createStatement();
			List<Note> notes = fecthDataFromNoteTable(jobId, localConnection, hConnection);
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.mail_metadata_" + jobId);

			rs.setFetchSize(100000);
			mails.clear();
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
				String unEscapedHTML = StringEscapeUtils.unescapeHtml4(escapedString);
				m.setCorrData(unEscapedHTML);
				m.setCorrTypeId(getStringValueForColumn("corrtypeid",rs));
				if (!getStringValueForColumn("EML_GENERATED",rs).equalsIgnoreCase("none") && !getStringValueForColumn("EML_GENERATED",rs).equalsIgnoreCase("no")) {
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
				m.setRbfFlag(getBooleanValueForColumn("RBFLAG",rs));
				m.setSecondaryAttri(getStringValueForColumn("secondaryattribute",rs));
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
				
				List<Note> noteListForMail = notes.stream().filter(note -> note.getMailId() == m.getSeqNo())
						.collect(Collectors.toList());

				m.setNotes(noteListForMail);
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
	private void fecthDataFromMailUserTable(String jobId, Connection localConnection, Connection hConnection) {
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
				String sql = "SELECT * FROM ARCHIVE.MAIL_USER_INFO Where NAME='"
						+ mailUser.getName().replaceAll("'", "''") + "' AND USERID=" + mailUser.getUserId()
						+ " AND ORGANIZATIONID=" + mailUser.getOrganizationId() + " AND ORGANIZATIONNAME='"
						+ mailUser.getOrganizationName().replaceAll("'", "''") + "';";
				ResultSet resultSet = stmt.executeQuery(sql);
				String mailUserInfoId = "";
				while (resultSet.next()) {
					mailUserInfoId = resultSet.getString("ID");
				}
				if (mailUserInfoId.equalsIgnoreCase("")) {
					sql = 
							"INSERT INTO ARCHIVE.MAIL_USER_INFO (\u00a0LOGOFILELOCALPATH,NAME,ORGANIZATIONID, ORGANIZATIONNAME,USERID)" 
							+ " VALUES (null,'"
							+ mailUser.getName().replaceAll("'", "''") +
							"'," + mailUser.getOrganizationId() + ",'"
							+ mailUser.getOrganizationName().replaceAll("'", "''") + "'," + mailUser.getUserId() + ")";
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

}
