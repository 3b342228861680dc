package com.soldenor.migrator.services;

import com.soldenor.migrator.model.Document;
import com.soldenor.migrator.model.FieldsMetadata;
import com.soldenor.migrator.model.FieldsSchema;
import com.soldenor.migrator.model.ProjectData;
import com.soldenor.migrator.model.SchemaListOfValues;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Service;

@Service
public class MigrateDataServiceImpl implements  MigrateDataService{

	private List<Document> docs = new ArrayList<>();
	private List<ProjectData> projectDetails = new ArrayList<>();

	private List<FieldsSchema> fieldsSchemaList = new ArrayList<>();
	private List<FieldsMetadata> fieldsMetadataList = new ArrayList<>();

	private List<SchemaListOfValues> SchemaListOfValuesList = new ArrayList<>();

	private boolean errorFound = false;

	private void fecthDataFromFieldMetadata(Statement stmt, String jobId){
		try{
			String sql = "SELECT * FROM localcopy.custom_fields_metadata_"+jobId;
			ResultSet rs = stmt.executeQuery(sql);
			while(rs.next()){
				//Retrieve by column name
				FieldsMetadata fieldMetadata = new FieldsMetadata();
				fieldMetadata.setFieldSchemaSeqNo(getLongValueForColumn("SCHEMA_SEQNO",rs));
				fieldMetadata.setFieldSchemaSeqNoForLocalCopy(getLongValueForColumn("SCHEMA_SEQNO",rs));
				fieldMetadata.setMailId(getLongValueForColumn("MAIL_ID",rs));
				fieldMetadata.setMailSeqNo(getLongValueForColumn("MAIL_SEQNO",rs));
				fieldMetadata.setSeqNo(getLongValueForColumn("SEQNO",rs));
				fieldMetadata.setValue(getStringValueForColumn("VALUE",rs));
				//add to list
				this.fieldsMetadataList.add(fieldMetadata);
			}
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while inserting custom_fields_metadata_"+jobId+" table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	private void insertDataToFieldValue(Statement stmt){
		try{
			FieldsSchema fieldsSchema = null;
			for (FieldsMetadata fieldsMetadata : fieldsMetadataList) {
				fieldsSchema = this.fieldsSchemaList
						.stream().filter(x -> x.getSeqNo() == fieldsMetadata.getFieldSchemaSeqNoForLocalCopy())
						.findFirst().orElse(null);
				if(fieldsSchema != null) {
					String sql = "INSERT INTO ARCHIVE.FIELD_VALUE " +
							"(VALUE,FIELDTYPEID,MAIL_ID,MAPKEY) VALUES " +
							"('" + fieldsMetadata.getValue().replaceAll("'", "''") + "'," + fieldsMetadata.getFieldSchemaSeqNo() + "," + fieldsMetadata.getMailSeqNo() + ",'"+fieldsSchema.getIdentifier() +"')";
					stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
				}
			}
			logMyMessage("Succesfully completed migration of Documeent table", "INFO");
		} catch (SQLException e) {
			errorFound = true;
			logMyMessage("Error while inserting Documeent table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	private void fecthDataFromDocumentMetadataTable(Statement stmt, String jobId){
		try{
			String sql = "SELECT * FROM localcopy.document_metadata_"+jobId;
			ResultSet rs = stmt.executeQuery(sql);
			int count = 1;
			while(rs.next()){
				//Retrieve by column name
				if(count % 50 == 0){
					logMyMessage("Fetched "+count+" Document data. In Progress...", "INFO");
				}
				count++;
				Document doc = new Document();
				doc.setApproved(getStringValueForColumn("approved",rs));
				doc.setJobId(jobId);
				doc.setAsBuiltRequired(getBooleanValueForColumn("asBuiltRequired",rs));
				doc.setVersionNumber(getLongValueForColumn("versionNumber",rs));
				doc.setAttribute1(getStringValueForColumn("attribute1",rs));
				doc.setAttribute2(getStringValueForColumn("attribute2",rs));
				doc.setAttribute3(getStringValueForColumn("attribute3",rs));
				doc.setAttribute4(getStringValueForColumn("attribute4",rs));
				doc.setAuthor(getStringValueForColumn("author",rs));
				doc.setAuthorisedBy(getStringValueForColumn("authorisedBy",rs));
				doc.setCategory(getStringValueForColumn("category",rs));
				doc.setCheck1(getBooleanValueForColumn("check1",rs));
				doc.setCheck2(getBooleanValueForColumn("check2",rs));
				doc.setComments(getStringValueForColumn("comments",rs));
				doc.setComments2(getStringValueForColumn("comments2",rs));
				doc.setConfidential(getBooleanValueForColumn("confidential",rs));
				doc.setContractDeliverable(getBooleanValueForColumn("contractDeliverable",rs));
				doc.setContractorDocumentNumber(getStringValueForColumn("contractordocumentnumber",rs));
				doc.setContractNumber(getStringValueForColumn("contractnumber",rs));
				doc.setContractorRev(getStringValueForColumn("contractorrev",rs));
				doc.setCurrent(getBooleanValueForColumn("current",rs));
				doc.setDate1(getStringValueForColumn("date1",rs));
				doc.setDate2(getStringValueForColumn("date2",rs));
				doc.setAprovedDate(getStringValueForColumn("approved",rs));
				doc.setCreatedDate(getStringValueForColumn("received",rs));
				doc.setForReview(getStringValueForColumn("forreview",rs));
				doc.setReviewed(getStringValueForColumn("reviewed",rs));
				doc.setLastModifiedDate(getStringValueForColumn("LAST_MODIFIED_DATE",rs));
				doc.setModifiedDate(getStringValueForColumn("registered",rs));
				doc.setDiscipline(getStringValueForColumn("discipline",rs));
				doc.setDocId(getStringValueForColumn("ID",rs));
				doc.setDocNo(getStringValueForColumn("docno",rs));
				doc.setStatusId(getStringValueForColumn("statusId",rs));
				doc.setDocType(getStringValueForColumn("doctype",rs));
				doc.setFileName(getStringValueForColumn("filename",rs));
				doc.setFileSize(getStringValueForColumn("fileSize",rs));
				String fileType = getStringValueForColumn("fileType",rs);
				// derive the type from the file extension when the column is empty
				if(fileType == null && doc.getFileName() != null){
					fileType = doc.getFileName().substring(doc.getFileName().lastIndexOf((int)'.')+1);
				}
				doc.setFileType(fileType);
				doc.setMarkUpDate(getStringValueForColumn("markupdate",rs));
				doc.setMarkupLastModifiedDate(getStringValueForColumn("markupLastModifiedDate",rs));
				doc.setMilestoneDate(null);
				doc.setNumberOfMarkups(getIntValueForColumn("numberOfMarkups",rs));
				doc.setPercentComplete(getStringValueForColumn("percentComplete",rs));
				doc.setPlannedSubmissionDate(null);
				doc.setPrintSize(getStringValueForColumn("printSize",rs));
				doc.setProjectField1(getStringValueForColumn("projectField1",rs));
				doc.setProjectField2(getStringValueForColumn("projectField2",rs));
				doc.setProjectField3(getStringValueForColumn("projectField3",rs));
				doc.setReference(getStringValueForColumn("reference",rs));
				doc.setReviewSource(getStringValueForColumn("reviewSource",rs));
				doc.setReviewStatus(getStringValueForColumn("reviewstatus",rs));
				doc.setRevision(getStringValueForColumn("revision",rs));
				doc.setRevisionDate(getStringValueForColumn("revisiondate",rs));
				doc.setScale(getStringValueForColumn("scale",rs));
				doc.setSelectList1(getStringValueForColumn("selectList1",rs));
				doc.setSelectList2(getStringValueForColumn("selectList2",rs));
				doc.setSelectList3(getStringValueForColumn("selectList3",rs));
				doc.setSelectList4(getStringValueForColumn("selectList4",rs));
				doc.setSelectList5(getStringValueForColumn("selectList5",rs));
				doc.setSelectList6(getStringValueForColumn("selectList6",rs));
				doc.setSelectList7(getStringValueForColumn("selectList7",rs));
				doc.setSelectList8(getStringValueForColumn("selectList8",rs));
				doc.setSelectList9(getStringValueForColumn("selectList9",rs));
				doc.setSelectList10(getStringValueForColumn("selectList10",rs));
				doc.setTagNumber(getStringValueForColumn("tagNumber",rs));
				doc.setTitle(getStringValueForColumn("title",rs));
				doc.setToClientDate(getStringValueForColumn("toclient",rs));
				doc.setTrackingId(getLongValueForColumn("trackingid",rs));
				doc.setVdrCode(getStringValueForColumn("vdrcode",rs));
				doc.setVendorDocumentNumber(getStringValueForColumn("vendordocumentnumber",rs));
				doc.setVendorRev(getStringValueForColumn("vendorrev",rs));
				doc.setVersionNumber(getLongValueForColumn("versionNumber",rs));
				doc.setSeqno(getLongValueForColumn("SEQNO",rs));
				doc.setRegistered(getStringValueForColumn("registered",rs));

				//add to list
				this.docs.add(doc);
			}
		} catch (SQLException e) {
			logMyMessage("Error while inserting Document table: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
	}

	private String getDateValue(String date){
		String dateAsString = null;
		if(date != null){
			dateAsString =  "'"+date.replace("'", "''")+"'";
		}
		return dateAsString;
	}

	private String getNullableStringValue(String data){
		return String.valueOf(data).replace("'", "''");
	}

	private String getLiteralValue(String data){
		return data == null ? "null" : "'" + data.replace("'", "''") + "'";
	}

	private String getStringValue(String data){
		try{
			if(data == null){
				return "";
			}
			else{
				return data.replaceAll("'", "''");
			}
		}catch(Exception e){
			logMyMessage("Error while getting string value: " + e.getMessage(), "ERROR");
			e.printStackTrace();
		}
		return "";
	}

	private void insertDataToDocumentMetadata(Statement stmt){
		int count = 1;
		for (Document doc: docs) {
			try{
				if(count % 50 == 0){
					logMyMessage("Migrated "+count+" of "+docs.size() + " Document data", "INFO");
				}
				count++;
				String sql = "SELECT * FROM ARCHIVE.DOCUMENT Where DOCUMENT_ID='"+getStringValue(doc.getDocId())+"';";
				ResultSet rs = stmt.executeQuery(sql);
				String docTableId = "";
				while(rs.next()){
					//Retrieve by column name
					docTableId=rs.getString("ID");
				}
				ProjectData projectData = projectDetails
						.stream().filter(proj -> proj.getJobId() == Long.parseLong(doc.getJobId()))
						.findFirst().orElse(null);
				// only documents not yet present in the archive are inserted
				if(docTableId.equalsIgnoreCase("")){
					String fileName = null;
					String path = null;
					if(doc.getFileName() != null) {
						 fileName = doc.getFileName().replace("\\", "$FS$").replace("/", "$BS$").replace(":", "$CL$").replace("*", "$AS$").replace("?", "$QM$").replace("\"", "$DC$").replace(">", "$GT$").replace("<", "$LT$").replace("|", "$PP$");
						fileName = fileName.replace(",", "_")
								.replace("(", "_")
								.replace(")", "_")
								.replace("-", "_")
								.replace(" ", "_");
					}
					if(fileName != null) {
						path = doc.getRegistered().substring(0, 10).trim() + "/" + fileName;
					}
					Boolean check1 = false;
					Boolean check2 = false;
					check1 = doc.isCheck1();
					check2 = doc.isCheck2();
					SchemaListOfValues schemaListOfValuesObj =  null;

					String docStatus = null;

					if(doc.getStatusId() != null){
						schemaListOfValuesObj = (SchemaListOfValues)this.SchemaListOfValuesList
								.stream().filter(schemaVal -> (schemaVal.getProjectSeqNo().equalsIgnoreCase(String.valueOf(projectData.getSeqno()))))
								.filter(schemaValObj -> (schemaValObj.getId() != null))
								.filter(schemaVal -> schemaVal.getId().longValue() == Long.parseLong(doc.getStatusId()))
								.findFirst().orElse(null);

						if(schemaListOfValuesObj != null && schemaListOfValuesObj.getValue()!= null){
							docStatus = schemaListOfValuesObj.getValue().replaceAll("'", "''");
						}
					}
					String reviewSource = doc.getReviewSource();

					String reviewStatus = null;
					if(doc.getReviewStatus() != null){
						schemaListOfValuesObj = (SchemaListOfValues) this.SchemaListOfValuesList
								.stream()
								.filter(schemaVal -> (schemaVal.getProjectSeqNo().equalsIgnoreCase(String.valueOf(projectData.getSeqno())))).filter(schemaValObj -> (schemaValObj.getId() != null))
								.filter(schemaVal -> schemaVal.getId().longValue() == Long.parseLong(doc.getReviewStatus()))
								.findFirst()
								.orElse(null);

						if(schemaListOfValuesObj != null && schemaListOfValuesObj.getValue() != null){
							reviewStatus = schemaListOfValuesObj.getValue().replaceAll("'", "''");
						}
					}
					try{
						sql = "INSERT INTO ARCHIVE.DOCUMENT (APPROVED,ASBUILTREQUIRED,ATTRIBUTE1TYPENAMES," +
								"\u00a0ATTRIBUTE2TYPENAMES,ATTRIBUTE3TYPENAMES,ATTRIBUTE4TYPENAMES,AUTHOR, AUTHORISEDBY,CATEGORY," +
								"CHECK1,CHECK2,COMMENTS,COMMENTS2,CONFIDENTIAL, CONTRACTDELIVERABLE,CONTRACTORDOCUMENTNUMBER," +
								"CONTRACTORREVISION,CURRENT, DATE1,DATE2,DATEAPPROVED,DATECREATED,DATEFORREVIEW,DATEMODIFIED, DATEREVIEWED," +
								"DISCIPLINE,DOCUMENT_ID,DOCUMENTNUMBER,DOCUMENTSTATUS,DOCUMENTTYPE," +
								"\u00a0FILEISDOWNLOADED,FILESIZE,FILETYPE,FILENAME,FILESAREDOWNLOADED," +
								"LOCALDOCUMENTFILEPATH,LOCALMARKUPFILEPATH, MARKUPFILEISDOWNLOADED," +
								"MARKUPLASTMODIFIEDDATE,MILESTONEDATE,NUMBEROFMARKUPS,PERCENTCOMPLETE,PLANNEDSUBMISSIONDATE," +
								"\u00a0PRINTSIZE,PROJECTFIELD1,PROJECTFIELD2,PROJECTFIELD3,REFERENCE,REVIEWSOURCE," +
								" REVIEWSTATUS,REVISION,REVISIONDATE,SCALE,SELECTLIST1,SELECTLIST10,SELECTLIST2," +
								" SELECTLIST3,SELECTLIST4,SELECTLIST5,SELECTLIST6,SELECTLIST7,SELECTLIST8," +
								" SELECTLIST9,TAGNUMBER,TITLE,TOCLIENTDATE,TRACKINGID,VDRCODE," +
								" VENDORDOCUMENTNUMBER,VENDORREVISION,VERSIONNUMBER) VALUES (" +
								"'" + getStringValue(doc.getApproved()) + "'," + doc.isAsBuiltRequired() + ",'" + getStringValue(doc.getAttribute1()) + "','" + getStringValue(doc.getAttribute2()) + "',"
								+ "'" + getStringValue(doc.getAttribute3()) + "','" + getStringValue(doc.getAttribute4()) + "',"
								+ "'" + getStringValue(doc.getAuthor()) + "','" + getStringValue(doc.getAuthorisedBy()) + "',"
								+ "'" + getStringValue(doc.getCategory()) + "'," + check1 + "," + check2 + ","
								+ "'" + getStringValue(doc.getComments()) + "','" + getStringValue(doc.getComments2()) + "'," + doc.isConfidential() + ","
								+ doc.isContractDeliverable() + ",'" + getStringValue(doc.getContractorDocumentNumber()) + "','" + getStringValue(doc.getContractorRev()) + "',"
								+ doc.isCurrent() + "," + getDateValue(doc.getDate1()) + "," + getDateValue(doc.getDate2()) + ","
								+ getDateValue(doc.getAprovedDate()) + "," + getDateValue(doc.getCreatedDate()) + "," + getDateValue(doc.getForReview()) + ","
								+ getDateValue(doc.getModifiedDate()) + "," + getDateValue(doc.getReviewed()) + ",'" + getStringValue(doc.getDiscipline()) + "',"
								+ "'" + getStringValue(doc.getDocId()) + "'," + "'" + getStringValue(doc.getDocNo()) + "',"
								+ "'" + docStatus + "','" + getStringValue(doc.getDocType()) + "',"
								+ "TRUE," + getLiteralValue(doc.getFileSize()) + ",'" + getNullableStringValue(doc.getFileType()) + "','" + getStringValue(fileName) + "',"
								+ "TRUE,'" + getStringValue(path) + "',"
								+ "null,null," + getDateValue(doc.getMarkupLastModifiedDate()) + ","
								+ "null," + doc.getNumberOfMarkups() + ","
								+ getLiteralValue(doc.getPercentComplete()) + "," + getDateValue(doc.getPlannedSubmissionDate())  + ",'" + getNullableStringValue(doc.getPrintSize()) + "',"
								+ "'" + getStringValue(doc.getProjectField1()) + "','" + getStringValue(doc.getProjectField2()) + "',"
								+ "'" + getStringValue(doc.getProjectField3()) + "',"
								+ "'" + getStringValue(doc.getReference()) + "','" + getNullableStringValue(reviewSource) + "',"
								+ "'" + reviewStatus + "',"
								+ "'" + getStringValue(doc.getRevision()) + "'," + getDateValue(doc.getRevisionDate()) + ",'" + getStringValue(doc.getScale()) + "',"
								+ "'" + getStringValue(doc.getSelectList1()) + "',"
								+ "'" + getStringValue(doc.getSelectList10()) + "',"
								+ "'" +getStringValue(doc.getSelectList2()) + "',"
								+ "'" + getStringValue(doc.getSelectList3()) + "',"
								+ "'" + getStringValue(doc.getSelectList4()) + "',"
								+ "'" + getStringValue(doc.getSelectList5()) + "',"
								+ "'" + getNullableStringValue(doc.getSelectList6()) + "',"
								+ "'" + getStringValue(doc.getSelectList7()) + "',"
								+ "'" + getStringValue(doc.getSelectList8()) + "',"
								+ "'" + getNullableStringValue(doc.getSelectList9()) + "',"
								+ "'" + getStringValue(doc.getTagNumber()) + "',"
								+ "'" + getStringValue(doc.getTitle()) + "',"
								+ "" + getDateValue(doc.getToClientDate())  + ","
								+ "'" + doc.getTrackingId() + "',"
								+ "'" + getStringValue(doc.getVdrCode()) + "',"
								+ "'" + getStringValue(doc.getVendorDocumentNumber()) + "',"
								+ "'" + getNullableStringValue(doc.getVendorRev()) + "',"
								+ doc.getVersionNumber() + ")";
						stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
						String id ="";
						rs = stmt.getGeneratedKeys();
						if (rs.next()) {
							id=rs.getString(1);
						}
						doc.setId(Long.parseLong(id));
						if(doc.getContractNumber() != null){
							sql = "INSERT INTO ARCHIVE.DOCUMENT_CONTRACT_NUMBER " +
									"(DOCUMENT_ID,CONTRACTNUMBER) VALUES " +
									"(" + id +","+getLiteralValue(doc.getContractNumber())+")";
							stmt.execute(sql);
						}
					}
					catch (Exception e) {
						errorFound= true;
						logMyMessage("Error(Line 1986): " + sql,"ERROR");
						logMyMessage("Error while inserting: " + e.getMessage(),"ERROR");
						e.printStackTrace();
					}
				}else{
					continue;
				}
			} catch (SQLException e) {
				errorFound= true;
				logMyMessage("Error while inserting Document table(Line 1967): " + e.getMessage(), "ERROR");
				e.printStackTrace();
			}
		}
		if(!errorFound){
			logMyMessage("Succesfully completed migration of Document table", "INFO");
		}
	}

}
