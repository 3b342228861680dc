package com.soldenor.migrator.services;

import com.soldenor.migrator.model.FieldSpecification;
import com.soldenor.migrator.model.FieldsMetadata;
import com.soldenor.migrator.model.FieldsSchema;
import com.soldenor.migrator.model.JobDO;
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
public class MigrateDataServiceImpl implements MigrateDataService {

	private List<JobDO> jobs = new ArrayList<JobDO>();
	private List<FieldsSchema> fieldsSchemaList = new ArrayList<FieldsSchema>();
	private List<FieldsMetadata> fieldsMetadataList = new ArrayList<FieldsMetadata>();
	private boolean errorFound = false;

	private void fecthDataFromJobTable(Statement stmt) {
		ResultSet rs;
		try {
			rs = stmt.executeQuery("SELECT * FROM localcopy.archivejob");
			while (rs.next()) {
				JobDO job = new JobDO();
				job.setAccessToken(getStringValueForColumn("ACCESS_TOKEN", rs));
				job.setArchivedPercent(getDoubleValueForColumn(
						"ARCHIVE_PERCENT", rs));
				job.setArchiveStage(getStringValueForColumn("ARCHIVE_STAGE", rs));
				job.setArchiveTimeZone(getStringValueForColumn(
						"ARCHIVE_TIME_ZONE", rs));
				job.setArchivetitle(getStringValueForColumn("ARCHIVE_TITLE", rs));
				job.setDatastorelocation(getStringValueForColumn(
						"DATASTORE_LOCATION", rs));
				job.setDatastorepwd(getStringValueForColumn("DATASTORE_PWD", rs));
				job.setDescription(getStringValueForColumn("DESCRIPTION", rs));
				job.setDocsincluded(getStringValueForColumn("DOCS_INCLUDED", rs));
				job.setDownloadMarkups(getStringValueForColumn("DOWNLOAD_MARKUPS", rs));
				job.setEmailPreference(getStringValueForColumn(
						"EMAIL_PREFERENCE", rs));
				job.setEncryptionPassphrase(getStringValueForColumn(
						"ENCRYPTION_PASSPHRASE", rs));
				job.setErrorTolerance(getLongValueForColumn("ERROR_TOLERANCE", rs));
				job.setForLocalCopy(getStringValueForColumn("FOR_LOCALCOPY", rs));
				job.setFromArchive(getStringValueForColumn("FROM_ARCHIVE", rs));
				job.setFromdate(getDateValueForColumn("FROM_DATE", rs));
				job.setHasGeneralError(getStringValueForColumn(
						"HAS_GENERAL_ERROR", rs));
				job.setIncludeWarnings(getStringValueForColumn(
						"INCLUDE_WARNINGS", rs));
				job.setInitiatorspassword(getStringValueForColumn(
						"INITIATORS_PASSWORD", rs));
				job.setInitiatorsusername(getStringValueForColumn(
						"INITIATORS_USERNAME", rs));
				job.setInstanceurl(getStringValueForColumn("INSTANCE_URL", rs));
				job.setJobAuthenticated(getStringValueForColumn(
						"IS_JOB_AUTHENTICATED", rs));
				job.setJobfinishdate(getDateValueForColumn("JOB_FINISH_DATE", rs));
				job.setJobId(getLongValueForColumn("JOBID", rs));
				job.setJobstartdate(getDateValueForColumn("JOB_START_DATE", rs));
				job.setJobStatusBeforePause(getStringValueForColumn(
						"STATUS_BEFORE_PAUSE", rs));
				job.setLastIntegrityRunDate(getDateValueForColumn(
						"LAST_INTEGRITY_RUN_DATE", rs));
				job.setLastResumedTime(getLongValueForColumn(
						"LAST_RESUMED_TIME", rs));
				job.setMailsincluded(getStringValueForColumn("MAILS_INCLUDED", rs));
				job.setNoOfDocAttachments(getLongValueForColumn(
						"NO_OF_DOC_ATTACHMENTS", rs));
				job.setNoOfDocAttachmentsProcessed(getLongValueForColumn(
						"NO_OF_DOC_ATTACHMENTS_PROCESSED", rs));
				job.setNoofdocs(getLongValueForColumn("NO_OF_DOCS", rs));
				job.setNoOfDocsProcessed(getLongValueForColumn(
						"NO_OF_DOCS_PROCESSED", rs));
				job.setNoofmails(getLongValueForColumn("NO_OF_MAILS", rs));
				job.setNoOfIssues(getLongValueForColumn("NO_OF_ISSUES", rs));
				job.setNoOfMailAttachments(getLongValueForColumn(
						"NO_OF_MAIL_ATTACHMENTS", rs));
				job.setNoOfMailAttachmentsProcessed(getLongValueForColumn(
						"NO_OF_MAIL_ATTACHMENTS_PROCESSED", rs));
				job.setNoOfMailsProcessed(getLongValueForColumn(
						"NO_OF_MAILS_PROCESSED", rs));
				job.setNotificationemail(getStringValueForColumn(
						"NOTIFICATIONEMAIL", rs));
				job.setOnbehalfof(getStringValueForColumn("ON_BEHALF_OF", rs));
				job.setOrgId(getLongValueForColumn("ORGID", rs));
				job.setOrgName(getStringValueForColumn("ORG_NAME", rs));
				job.setPrimaryLogo(getBytesValueForColumn("PRIMARY_LOGO", rs));
				job.setProject(getStringValueForColumn("PROJECT", rs));
				job.setProjectdisplayname(getStringValueForColumn(
						"PROJECT_DISPLAY_NAME", rs));
				job.setProjectId(getLongValueForColumn("PROJECTID", rs));
				job.setRunDuration(getLongValueForColumn("RUN_DURATION", rs));
				job.setRunType(getStringValueForColumn("RUN_TYPE", rs));
				job.setSecondaryLogo(getBytesValueForColumn("SECONDARY_LOGO", rs));
				job.setStatus(getStringValueForColumn("STATUS", rs));
				job.setTimeZone(getStringValueForColumn("TIME_ZONE", rs));
				job.setTodate(getDateValueForColumn("TO_DATE", rs));
				job.setUserChanged(getStringValueForColumn("IS_USER_CHANGED", rs));
				job.setUserOrgId(getLongValueForColumn("USER_ORG_ID", rs));
				job.setUserOrgName(getStringValueForColumn("USER_ORG_NAME", rs));

				jobs.add(job);
			}
		} catch (SQLException e) {
			logMyMessage("Error while fectching ArchiveJob: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	private void createAndInsertDataToJob(Statement stmt) {
		try {
			String sql = "CREATE TABLE IF NOT EXISTS `ARCHIVEJOB` ("
					+ "   `JOBID` bigint(20) NOT NULL AUTO_INCREMENT,"
					+ "   `STATUS` varchar(30) NOT NULL,"
					+ "   `STATUS_BEFORE_PAUSE` varchar(30) DEFAULT NULL,"
					+ "   `INSTANCE_URL` varchar(100) NOT NULL,"
					+ "   `INITIATORS_USERNAME` varchar(100) NOT NULL,"
					+ "   `INITIATORS_PASSWORD` varchar(100) NOT NULL,"
					+ "   `ACCESS_TOKEN` varchar(1000) DEFAULT NULL,"
					+ "   `ON_BEHALF_OF` varchar(100) NOT NULL,"
					+ "   `ORG_NAME` varchar(300) NOT NULL,"
					+ "   `ORGID` bigint(20) DEFAULT NULL,"
					+ "   `PROJECT` varchar(100) NOT NULL,"
					+ "   `PROJECTID` bigint(20) DEFAULT NULL,"
					+ "   `ARCHIVE_TITLE` varchar(150) NOT NULL,"
					+ "   `PROJECT_DISPLAY_NAME` varchar(60) NOT NULL,"
					+ "   `DESCRIPTION` varchar(255) DEFAULT NULL,"
					+ "   `PRIMARY_LOGO` longblob,"
					+ "   `SECONDARY_LOGO` longblob,"
					+ "   `FROM_DATE` datetime DEFAULT NULL,"
					+ "   `TO_DATE` datetime DEFAULT NULL,"
					+ "   `NO_OF_MAILS` bigint(20) DEFAULT NULL,"
					+ "   `NO_OF_DOCS` bigint(20) DEFAULT NULL,"
					+ "   `NO_OF_MAILS_PROCESSED` bigint(20) DEFAULT '0',"
					+ "   `NO_OF_DOCS_PROCESSED` bigint(20) DEFAULT '0',"
					+ "   `NO_OF_DOC_ATTACHMENTS` bigint(20) DEFAULT '0',"
					+ "   `NO_OF_DOC_ATTACHMENTS_PROCESSED` bigint(20) DEFAULT '0',"
					+ "   `NO_OF_MAIL_ATTACHMENTS` bigint(20) DEFAULT '0',"
					+ "   `NO_OF_MAIL_ATTACHMENTS_PROCESSED` bigint(20) DEFAULT '0',"
					+ "   `DATASTORE_PWD` varchar(45) DEFAULT NULL,"
					+ "   `DATASTORE_LOCATION` varchar(500) DEFAULT NULL,"
					+ "   `NOTIFICATIONEMAIL` varchar(100) DEFAULT NULL,"
					+ "   `JOB_START_DATE` datetime DEFAULT NULL,"
					+ "   `JOB_FINISH_DATE` datetime DEFAULT NULL,"
					+ "   `LAST_RESUMED_TIME` bigint(20) NOT NULL DEFAULT '0',"
					+ "   `RUN_DURATION` bigint(20) NOT NULL DEFAULT '0',"
					+ "   `DOCS_INCLUDED` char(1) DEFAULT NULL,"
					+ "   `MAILS_INCLUDED` char(1) DEFAULT NULL,"
					+ "   `TIME_ZONE` varchar(100) DEFAULT NULL,"
					+ "   `USER_ORG_ID` bigint(20) DEFAULT NULL,"
					+ "   `USER_ORG_NAME` varchar(60) DEFAULT NULL,"
					+ "   `NO_OF_ISSUES` bigint(20) DEFAULT NULL,"
					+ "   `ERROR_TOLERANCE` bigint(20) DEFAULT NULL,"
					+ "   `INCLUDE_WARNINGS` char(1) NOT NULL DEFAULT '0',"
					+ "   `EMAIL_PREFERENCE` varchar(50) DEFAULT NULL,"
					+ "   `FROM_ARCHIVE` char(1) NOT NULL DEFAULT '0',"
					+ "   `FOR_LOCALCOPY` char(1) NOT NULL DEFAULT '1',"
					+ "   `ARCHIVE_TIME_ZONE` varchar(100) DEFAULT NULL,"
					+ "   `HAS_GENERAL_ERROR` char(1) NOT NULL DEFAULT '0',"
					+ "   `ARCHIVE_PERCENT` double DEFAULT '0',"
					+ "   `ENCRYPTION_PASSPHRASE` varchar(20) DEFAULT NULL,"
					+ "   `RUN_TYPE` varchar(20) DEFAULT NULL,"
					+ "   `LAST_INTEGRITY_RUN_DATE` datetime DEFAULT NULL,"
					+ "   `IS_USER_CHANGED` char(1) DEFAULT '0',"
					+ "   `ARCHIVE_STAGE` varchar(40) DEFAULT NULL,"
					+ "   `IS_JOB_AUTHENTICATED` char(1) DEFAULT '1',"
					+ "   `DOWNLOAD_MARKUPS` char(1) DEFAULT '1',"
					+ "   PRIMARY KEY (`JOBID`) " + ")";

			stmt.execute(sql);

			Connection connection = stmt.getConnection();
			for (JobDO job : jobs) {
				String jobId = "";
				try (PreparedStatement select = connection.prepareStatement(
						"SELECT * FROM ARCHIVE.ARCHIVEJOB Where JOBID=?")) {
					select.setObject(1, job.getJobId());
					ResultSet rs = select.executeQuery();
					while (rs.next()) {
						jobId = rs.getString("JOBID");
					}
				}
				// Only jobs not yet present in the target table are inserted
				if (jobId.equalsIgnoreCase("")) {
					String fromDate = null, toDate = null, jobStartDate = null, jobFinishDate = null, lastIntegrityRunDate = null;
					if (job.getFromdate() != null) {
						fromDate = String.valueOf(job.getFromdate());
					}
					if (job.getTodate() != null) {
						toDate = String.valueOf(job.getTodate());
					}
					if (job.getJobstartdate() != null) {
						jobStartDate = String.valueOf(job.getJobstartdate());
					}
					if (job.getJobfinishdate() != null) {
						jobFinishDate = String.valueOf(job.getJobfinishdate());
					}
					if (job.getLastIntegrityRunDate() != null) {
						lastIntegrityRunDate = String.valueOf(job.getLastIntegrityRunDate());
					}
					Object[] values = new Object[] {
							job.getJobId(),
							String.valueOf(job.getStatus()),
							String.valueOf(job.getJobStatusBeforePause()),
							String.valueOf(job.getInstanceurl()),
							String.valueOf(job.getInitiatorsusername()),
							String.valueOf(job.getInitiatorspassword()),
							String.valueOf(job.getAccessToken()),
							String.valueOf(job.getOnbehalfof()),
							String.valueOf(job.getOrgName()),
							String.valueOf(job.getOrgId()),
							job.getProject().replace(":", "_"),
							job.getProjectId(),
							job.getArchivetitle(),
							String.valueOf(job.getProjectdisplayname()),
							String.valueOf(job.getDescription()),
							job.getPrimaryLogo(),
							job.getSecondaryLogo(),
							fromDate,
							toDate,
							job.getNoofmails(),
							job.getNoofdocs(),
							job.getNoOfMailsProcessed(),
							job.getNoOfDocsProcessed(),
							job.getNoOfDocAttachments(),
							job.getNoOfDocAttachmentsProcessed(),
							job.getNoOfMailAttachments(),
							job.getNoOfMailAttachmentsProcessed(),
							String.valueOf(job.getDatastorepwd()),
							job.getDatastorelocation(),
							job.getNotificationemail(),
							jobStartDate,
							jobFinishDate,
							job.getLastResumedTime(),
							job.getRunDuration(),
							String.valueOf(job.isDocsincluded()),
							String.valueOf(job.isMailsincluded()),
							String.valueOf(job.getTimeZone()),
							String.valueOf(job.getUserOrgId()),
							job.getUserOrgName(),
							String.valueOf(job.getNoOfIssues()),
							String.valueOf(job.getErrorTolerance()),
							String.valueOf(job.isIncludeWarnings()),
							String.valueOf(job.getEmailPreference()),
							String.valueOf(job.isFromArchive()),
							String.valueOf(job.isForLocalCopy()),
							String.valueOf(job.getArchiveTimeZone()),
							String.valueOf(job.isHasGeneralError()),
							job.getArchivedPercent(),
							String.valueOf(job.getEncryptionPassphrase()),
							String.valueOf(job.getRunType()),
							lastIntegrityRunDate,
							String.valueOf(job.isUserChanged()),
							String.valueOf(job.getArchiveStage()),
							String.valueOf(job.isJobAuthenticated()),
							String.valueOf(job.isDownloadMarkups()) };
					sql = "INSERT INTO ARCHIVE.ARCHIVEJOB (JOBID,"
							+ "STATUS,"
							+ "STATUS_BEFORE_PAUSE,"
							+ "INSTANCE_URL,"
							+ "INITIATORS_USERNAME,"
							+ "INITIATORS_PASSWORD,"
							+ "ACCESS_TOKEN,"
							+ "ON_BEHALF_OF,"
							+ "ORG_NAME,"
							+ "ORGID,"
							+ "PROJECT,"
							+ "PROJECTID,"
							+ "ARCHIVE_TITLE,"
							+ "PROJECT_DISPLAY_NAME,"
							+ "DESCRIPTION,"
							+ "PRIMARY_LOGO,"
							+ "SECONDARY_LOGO,"
							+ "FROM_DATE,"
							+ "TO_DATE,"
							+ "NO_OF_MAILS,"
							+ "NO_OF_DOCS,"
							+ "NO_OF_MAILS_PROCESSED,"
							+ "NO_OF_DOCS_PROCESSED,"
							+ "NO_OF_DOC_ATTACHMENTS,"
							+ "NO_OF_DOC_ATTACHMENTS_PROCESSED,"
							+ "NO_OF_MAIL_ATTACHMENTS,"
							+ "NO_OF_MAIL_ATTACHMENTS_PROCESSED,"
							+ "DATASTORE_PWD,"
							+ "DATASTORE_LOCATION,"
							+ "NOTIFICATIONEMAIL,"
							+ "JOB_START_DATE,"
							+ "JOB_FINISH_DATE,"
							+ "LAST_RESUMED_TIME,"
							+ "RUN_DURATION,"
							+ "DOCS_INCLUDED,"
							+ "MAILS_INCLUDED,"
							+ "TIME_ZONE,"
							+ "USER_ORG_ID,"
							+ "USER_ORG_NAME,"
							+ "NO_OF_ISSUES,"
							+ "ERROR_TOLERANCE,"
							+ "INCLUDE_WARNINGS,"
							+ "EMAIL_PREFERENCE,"
							+ "FROM_ARCHIVE,"
							+ "FOR_LOCALCOPY,"
							+ "ARCHIVE_TIME_ZONE,"
							+ "HAS_GENERAL_ERROR,"
							+ "ARCHIVE_PERCENT,"
							+ "ENCRYPTION_PASSPHRASE,"
							+ "RUN_TYPE,"
							+ "LAST_INTEGRITY_RUN_DATE,"
							+ "IS_USER_CHANGED,"
							+ "ARCHIVE_STAGE,"
							+ "IS_JOB_AUTHENTICATED,DOWNLOAD_MARKUPS) VALUES ("
							+ placeholders(values.length)
							+ ")";
					try (PreparedStatement insert = connection.prepareStatement(sql)) {
						for (int index = 0; index < values.length; index++) {
							insert.setObject(index + 1, values[index]);
						}
						insert.execute();
					}
				}
			}
			logMyMessage("Successfuly migrated ArchiveJOb table", "INFO");
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while inserting ArchiveJOb info: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	private static String placeholders(int count) {
		StringBuilder builder = new StringBuilder();
		for (int index = 0; index < count; index++) {
			if (index > 0) {
				builder.append(',');
			}
			builder.append('?');
		}
		return builder.toString();
	}

	private void fecthDataFromFieldSchema(Statement stmt, String jobId) {
		ResultSet rs;
		try {
			rs = stmt.executeQuery("SELECT * FROM localcopy.custom_fields_schema_" + jobId);
			while (rs.next()) {
				FieldsSchema fieldSchema = new FieldsSchema();
				fieldSchema.setDataType(getStringValueForColumn("DATA_TYPE", rs));
				fieldSchema.setIdentifier(getStringValueForColumn(
						"IDENTIFIER", rs));
				fieldSchema.setLabel(getStringValueForColumn("LABEL", rs));
				fieldSchema.setSeqNo(getLongValueForColumn("SEQNO", rs));
				fieldSchema.setSpecifications(getStringValueForColumn(
						"SPECIFICATIONS", rs));
				fieldsSchemaList.add(fieldSchema);
			}
		} catch (SQLException e) {
			logMyMessage("Error while inserting custom_fields_metadata_" + jobId + " table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	private void insertDataToFieldTypeAndFieldSpecification(Statement stmt) {
		try {
			for (FieldsSchema fieldsSchema : fieldsSchemaList) {
				String sql = "INSERT INTO ARCHIVE.FIELD_TYPE (FIELDTYPECLASS,"
						+ "IDENTIFIER,"
						+ "LABEL,"
						+ "TYPE) VALUES (\t'MAILFORMFIELD',"
						+ "'"
						+ getStringValue(fieldsSchema.getIdentifier())
						+ "',"
						+ "'"
						+ getStringValue(fieldsSchema.getLabel())
						+ "',"
						+ "'" + fieldsSchema.getDataType() + "')";
				stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);

				String id = "";
				ResultSet rs = stmt.getGeneratedKeys();
				if (rs.next()) {
					id = rs.getString(1);
				}

				String specificationJsonString = fieldsSchema
						.getSpecifications();
				FieldSpecification[] fieldSpecificationArray = null;
				try {
					fieldSpecificationArray = new ObjectMapper().readValue(
							specificationJsonString,
							FieldSpecification[].class);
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

						sql = "INSERT INTO ARCHIVE.FIELD_SPECIFICATION ( NAME,"
								+ "VALUE,"
								+ "FIELD_TYPE) VALUES (\t'"
								+ getStringValue(fieldSpecification.getName())
								+ "',"
								+ "'"
								+ getStringValue(fieldSpecification.getValue())
								+ "'," + id + ")";
						stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
					}
				}
				// Re-point metadata from the old schema sequence number to the new field type id
				for (FieldsMetadata fieldsMetadata : fieldsMetadataList) {
					if (fieldsMetadata.getFieldSchemaSeqNo() == fieldsSchema.getSeqNo()) {
						fieldsMetadata.setFieldSchemaSeqNo(Long.parseLong(id));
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

}
