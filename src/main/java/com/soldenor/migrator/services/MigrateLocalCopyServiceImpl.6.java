package com.soldenor.migrator.services;
import com.soldenor.migrator.model.FieldSpecification;
import com.soldenor.migrator.model.FieldsMetadata;
import com.soldenor.migrator.model.FieldsSchema;
import com.soldenor.migrator.model.Mail;
import com.soldenor.migrator.model.MailUser;
import com.soldenor.migrator.model.Note;
import com.soldenor.migrator.model.ProjectData;
import com.soldenor.migrator.model.SchemaListOfValues;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Service;

@Service
public class MigrateLocalCopyServiceImpl implements MigrateLocalCopyService {

	private boolean errorFound = false;
	private ProjectData projectData = null;
	List<MailUser> mailUsers = new ArrayList<>();

	private void insertDataToMailMetadata(List<Mail> mails, Connection localConnection, Connection hConnection) {
		try {
			List<SchemaListOfValues> SchemaListOfValuesList = fecthDataFromSchemListOfValueTable(localConnection, hConnection);
			Statement stmt = hConnection.createStatement();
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
					PreparedStatement projectQuery = hConnection.prepareStatement(
							"SELECT * FROM ARCHIVE.MAIL_PROJECT_DETAILS where NAME=? AND CITY=? AND COUNTRY=? AND POSTCODE=?");
					projectQuery.setString(1, String.valueOf(projectName));
					projectQuery.setString(2, String.valueOf(city));
					projectQuery.setString(3, String.valueOf(country));
					projectQuery.setString(4, String.valueOf(postalCode));
					rs = projectQuery.executeQuery();
					String mailProjectDetailsId = "";
					while (rs.next()) {
						mailProjectDetailsId = rs.getString("ID");
					}

					// get FROM userID
					String mailfromUserId = null;
					sql = "SELECT * FROM ARCHIVE.MAIL_USER_INFO Where USERID=" + mail.getFromUserFullName() + ";";
					rs = stmt.executeQuery(sql);
					while (rs.next()) {
						mailfromUserId = rs.getString("ID");
					}
					String responseDate = null;
					if (mail.getResponsedate() != null) {
						responseDate = String.valueOf(mail.getResponsedate());
					}

					String sentDate = null;
					if (mail.getSentDate() != null) {
						sentDate = getDateValue(mail.getSentDate());
					}
					Boolean isInboxMail = false;
					Boolean isSentMail = false;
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

					String correspondenceTypeValue = "";
					String reasonForIssueValue = "";

					if (mail.getCorrTypeId() != null) {
						schemaListOfValuesObj = SchemaListOfValuesList.stream()
								.filter(schemaVal -> schemaVal.getProjectSeqNo().equalsIgnoreCase(String.valueOf(projectData.getSeqno())))
								.filter(schemaValObj -> schemaValObj.getId() != null)
								.filter(schemaVal -> schemaVal.getId().longValue() == Long.parseLong(mail.getCorrTypeId())).findFirst().orElse(null);
						if (schemaListOfValuesObj != null) {
							correspondenceTypeValue = schemaListOfValuesObj.getValue();
						}

					}
					if (mail.getReasonforissueid() != null) {
						schemaListOfValuesObj = SchemaListOfValuesList.stream()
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
						schemaListOfValuesObj = SchemaListOfValuesList.stream()
								.filter(schemaVal -> schemaVal.getProjectSeqNo().equalsIgnoreCase(String.valueOf(projectData.getSeqno())))
								.filter(schemaValObj -> schemaValObj.getId() != null)
								.filter(schemaVal -> schemaVal.getId().longValue() == Long.parseLong(mail.getToStatusId())).findFirst().orElse(null);
						if (schemaListOfValuesObj != null) {
							statusValue = schemaListOfValuesObj.getValue();
						}
					}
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
							+ "," + "?," + mailProjectDetailsId + ","
							+ mailRegistrationId
							+ "," + "?," + "?," + mail.getPdfGenerated() + ","
							+ projectId
							+ "," + "?," + "?," + "?,"
									+ "null," + sentDate + "," + "?," + "?," + mail.getThreadId() + ");";

					String subject = mail.getSubject().trim();
					String id = "";

					try {
						PreparedStatement mailInsert = hConnection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
						mailInsert.setString(1, String.valueOf(mail.getActionNote()));
						mailInsert.setString(2, correspondenceTypeValue);
						mailInsert.setString(3, String.valueOf(mail.getEmlPath()));
						mailInsert.setString(4, String.valueOf(mail.getEmlGenerated()));
						mailInsert.setString(5, String.valueOf(mail.getInRefToMailId()));
						mailInsert.setString(6, String.valueOf(mailData));
						mailInsert.setString(7, String.valueOf(mail.getMailId()));
						mailInsert.setString(8, String.valueOf(mail.getMailNo()));
						mailInsert.setString(9, String.valueOf(mail.getPdfPath()));
						mailInsert.setString(10, reasonForIssueValue);
						mailInsert.setString(11, responseDate);
						mailInsert.setString(12, String.valueOf(mail.getResponseReqdMessage()));
						mailInsert.setString(13, String.valueOf(statusValue));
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

					for (Note note : mail.getNotes()) {
						sql = "INSERT INTO ARCHIVE.NOTE ("
								+ "\u00a0FROMUSERID,"
								+ "NOTE_CONTENT,"
								+ "TIMECREATED,"
								+ "MAIL_ID"
								+ ") VALUES ("
								+ note.getFromUserId()+ ","
								+ "?,"
								+ "?," + id + ")";
						note.setMailId(Long.parseLong(id));
						PreparedStatement noteInsert = hConnection.prepareStatement(sql);
						noteInsert.setString(1, String.valueOf(note.getNotesContent()));
						noteInsert.setString(2, String.valueOf(note.getTimeCreated()));
						noteInsert.execute();
					}

					if (threadId == null) {
						sql = "INSERT INTO ARCHIVE.MAIL_THREAD ("
								+ "\u00a0THREADID"
								+ ") VALUES ("
								+ mail.getThreadId() + ")";

						stmt.execute(sql);
					}

					// insert into mail_attribute1types
					if (!attribute.equalsIgnoreCase("PRIMARY_ATTRIBUTE")) {
						String attributeArray[] = attribute.split(",");
						for (int index = 0; index < attributeArray.length; index++) {
							sql = "INSERT INTO ARCHIVE.MAIL_ATTRIBUTE1TYPENAMES (MAIL_ID,"
									+ "ATTRIBUTE1TYPENAMES" + " ) VALUES(" + id + "," + "?);";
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

					// insert into mail_attribute2types
					else if (!secondAttribute.equalsIgnoreCase("SECONDARY_ATTRIBUTE")) {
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
					else if (!thirdAttribute.equalsIgnoreCase("THIRD_ATTRIBUTE")) {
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
					else if (!fourthAttribute.equalsIgnoreCase("FOURTH_ATTRIBUTE")) {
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
			logMyMessage("Succesfully migrated Mail table", "INFO");

		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while inserting Mail table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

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

				String mailIdFromLocalCopy = getMailId(jobId, String.valueOf(mailUser.getMailSeqno()), localConnection,
						hConnection);

				sql = "SELECT * FROM ARCHIVE.MAIL_USER_INFO Where NAME=?"
						+ " AND USERID=" + mailUser.getUserId() + ";";
				PreparedStatement userInfoQuery = hConnection.prepareStatement(sql);
				userInfoQuery.setString(1, mailUser.getName());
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
					dictionaryId = getDictionaryId(mailUser.getStatus().replaceAll("'", "''"), stmt);
				}
				
				String distributinType = mailUser.getDistributionType();
				if (distributinType != null) {
					sql = "INSERT INTO ARCHIVE.MAIL_USER (" + "\u00a0 DISTRIBUTIONTYPE"
							+ ",MAIL_USER_INFO_ID" + "," + "STATUS_DICT" + "," + "MAIL_ID" + ") VALUES (" + "?,"
							+ mailUserInfoId + "," + dictionaryId + "," + mailId + ")";
					PreparedStatement mailUserInsert = hConnection.prepareStatement(sql);
					mailUserInsert.setString(1, distributinType);
					mailUserInsert.execute();
				}
			}
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while migrating data to MailUser table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	private void fecthDataFromFieldSchema(String jobId, Connection localConnection, Connection hConnection) {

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

	private void insertDataToFieldTypeAndFieldSpecification(List<FieldsSchema> fieldsSchemaList,
			Connection localConnection, Connection hConnection) {
		try {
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

	private void fecthDataFromFieldMetadata(String jobId, Connection localConnection, Connection hConnection) {

		try {
			Statement stmt = localConnection.createStatement();
			Statement stmt1 = localConnection.createStatement();

			List<FieldsMetadata> fieldsMetadataList = new ArrayList<>();
			ResultSet rs = stmt.executeQuery("SELECT * FROM localcopy.custom_fields_metadata_" + jobId);
			while (rs.next()) {

				FieldsMetadata fieldMetadata = new FieldsMetadata();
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

}
