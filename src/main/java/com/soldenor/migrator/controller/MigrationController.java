package com.soldenor.migrator.controller;

import com.soldenor.migrator.log.LogMessage;
import com.soldenor.migrator.model.JobDO;
import com.soldenor.migrator.model.JobUI;
import com.soldenor.migrator.model.JobUIId;
import com.soldenor.migrator.services.MigrateCMIToField;
import com.soldenor.migrator.services.MigrateDataService;
import com.soldenor.migrator.services.MigrateLocalCopyService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MigrationController{	
	
	@Autowired
	MigrateDataService migrateDataService;
	
	@Autowired
	MigrateLocalCopyService migrateLocalCopyService;
	
	@Autowired
	MigrateCMIToField migrateCMIToField;

	@RequestMapping(value = "/migrate", method = RequestMethod.POST)
	public String migrateData(@RequestBody JobUI jobUI) {
		 List<String> jobIds = new ArrayList<String>();
		 
		 for(JobUIId jobUIId: jobUI.getJobIds()) {
			 jobIds.add(String.valueOf(jobUIId.getJobId()));
		 }
		 migrateLocalCopyService.fetchDataAndInsertIntoProjectArchive(jobIds);
		 return "Success";
	}
	
	@RequestMapping(value = "/migrateCMIToField", method = RequestMethod.GET)
	public String migrateDataCMIToField() {
		migrateCMIToField.fetchDataAndInsertIntoProjectArchive();
		return "Success";
	}
	
	@RequestMapping(value = "/getProjectDetails", method = RequestMethod.GET)
	@ResponseBody
	public List<JobDO> getProjectDetails(){
		return migrateDataService.getProjectDetails();
	}
	
	// Returns canned sample mail JSON for the given page size and page.
	@RequestMapping(value = "/getData/{limit}/{page}", method = RequestMethod.GET)
	@ResponseBody
	public String getData(@PathVariable String limit,@PathVariable String page) {
		System.out.println(limit);
		String json = "[";
		if(limit.equalsIgnoreCase("2")) {
		}
		else if(limit.equalsIgnoreCase("5")) {
			if(page.equalsIgnoreCase("1"))
				json = json+"{\r\n" + 
						"	\"id\": 26,\r\n" + 
						"	\"approvalStatus\": \"Approved\",\r\n" + 
						"	\"documentAttachments\": [],\r\n" + 
						"	\"mailAttachments\": [],\r\n" + 
						"	\"localFileAttachments\": [],\r\n" + 
						"	\"inInBox\": true,\r\n" + 
						"	\"inSentBox\": true,\r\n" + 
						"	\"inDraftBox\": false,\r\n" + 
						"	\"attribute1TypeNames\": [],\r\n" + 
						"	\"attribute1Type\": \"PRIMARY_ATTRIBUTE\",\r\n" + 
						"	\"attribute2TypeNames\": [],\r\n" + 
						"	\"attribute2Type\": \"SECONDARY_ATTRIBUTE\",\r\n" + 
						"	\"attribute3TypeNames\": [],\r\n" + 
						"	\"attribute3Type\": \"THIRD_ATTRIBUTE\",\r\n" + 
						"	\"attribute4TypeNames\": [],\r\n" + 
						"	\"attribute4Type\": \"FOURTH_ATTRIBUTE\",\r\n" + 
						"	\"confidentialFlag\": false,\r\n" + 
						"	\"correspondenceType\": \"Architect\\u0027s Advice\",\r\n" + 
						"	\"mailRecipients\": [{\r\n" + 
						"		\"id\": 30,\r\n" + 
						"		\"status\": {\r\n" + 
						"			\"value\": \"N/A\",\r\n" + 
						"			\"id\": 4\r\n" + 
						"		},\r\n" + 
						"		\"statusValue\": null,\r\n" + 
						"		\"mailUserInfo\": {\r\n" + 
						"			\"id\": 10,\r\n" + 
						"			\"organizationId\": \"1879048492\",\r\n" + 
						"			\"organizationName\": \"Majestic Builders\",\r\n" + 
						"			\"name\": \" SB2 Test2\",\r\n" + 
						"			\"userId\": \"1879049972\",\r\n" + 
						"			\"logoFileLocalPath\": null\r\n" + 
						"		},\r\n" + 
						"		\"distributionType\": \"TO\"\r\n" + 
						"	}],\r\n" + 
						"	\"projectDetails\": {\r\n" + 
						"		\"id\": 1,\r\n" + 
						"		\"address1\": \"123 Water Way\",\r\n" + 
						"		\"address2\": \"\",\r\n" + 
						"		\"address3\": \"\",\r\n" + 
						"		\"city\": \"Riyadh\",\r\n" + 
						"		\"country\": \"Saudi Arabia\",\r\n" + 
						"		\"logoPath\": null,\r\n" + 
						"		\"name\": \"Boardwalk\",\r\n" + 
						"		\"postCode\": null,\r\n" + 
						"		\"state\": \"\"\r\n" + 
						"	},\r\n" + 
						"	\"mailNo\": \"MAJ-AA-000001\",\r\n" + 
						"	\"mailId\": \"1880211262\",\r\n" + 
						"	\"actionNote\": null,\r\n" + 
						"	\"fax\": \"966\",\r\n" + 
						"	\"footer\": \"\",\r\n" + 
						"	\"filesAreDownloaded\": true,\r\n" + 
						"	\"fromUserDetails\": {\r\n" + 
						"		\"id\": 1,\r\n" + 
						"		\"organizationId\": \"1879048492\",\r\n" + 
						"		\"organizationName\": \"Majestic Builders\",\r\n" + 
						"		\"name\": \"Mr Alex Sample\",\r\n" + 
						"		\"userId\": \"1879049107\",\r\n" + 
						"		\"logoFileLocalPath\": null\r\n" + 
						"	},\r\n" + 
						"	\"inRefToMailId\": \"1880211262\",\r\n" + 
						"	\"notes\": [],\r\n" + 
						"	\"projectId\": \"1879048474\",\r\n" + 
						"	\"reasonForIssue\": \"\",\r\n" + 
						"	\"responseRequiredDate\": null,\r\n" + 
						"	\"responseRequiredMessage\": null,\r\n" + 
						"	\"richMailText\": false,\r\n" + 
						"	\"mailRegistrationDetails\": {\r\n" + 
						"		\"id\": 1,\r\n" + 
						"		\"registered\": false,\r\n" + 
						"		\"userFullName\": null,\r\n" + 
						"		\"userId\": null\r\n" + 
						"	},\r\n" + 
						"	\"sentDate\": \"2021-03-03T14:13:17+0000\",\r\n" + 
						"	\"status\": \"N/A\",\r\n" + 
						"	\"subject\": \"20210303\",\r\n" + 
						"	\"threadId\": \"1880211262\",\r\n" + 
						"	\"faxLog\": false,\r\n" + 
						"	\"mailFormFields\": {},\r\n" + 
						"	\"restrictedFields\": {},\r\n" + 
						"	\"emlGenerated\": false,\r\n" + 
						"	\"emlFilePath\": null,\r\n" + 
						"	\"pdfGenerated\": false,\r\n" + 
						"	\"pdfFilePath\": null\r\n" + 
						"}, \r\n" + 
						"{\r\n" + 
						"	\"id\": 22,\r\n" + 
						"	\"approvalStatus\": \"Approved\",\r\n" + 
						"	\"documentAttachments\": [],\r\n" + 
						"	\"mailAttachments\": [],\r\n" + 
						"	\"localFileAttachments\": [],\r\n" + 
						"	\"inInBox\": true,\r\n" + 
						"	\"inSentBox\": true,\r\n" + 
						"	\"inDraftBox\": false,\r\n" + 
						"	\"attribute1TypeNames\": [],\r\n" + 
						"	\"attribute1Type\": \"PRIMARY_ATTRIBUTE\",\r\n" + 
						"	\"attribute2TypeNames\": [],\r\n" + 
						"	\"attribute2Type\": \"SECONDARY_ATTRIBUTE\",\r\n" + 
						"	\"attribute3TypeNames\": [],\r\n" + 
						"	\"attribute3Type\": \"THIRD_ATTRIBUTE\",\r\n" + 
						"	\"attribute4TypeNames\": [],\r\n" + 
						"	\"attribute4Type\": \"FOURTH_ATTRIBUTE\",\r\n" + 
						"	\"confidentialFlag\": false,\r\n" + 
						"	\"correspondenceType\": \"Archive Transmittal\",\r\n" + 
						"	\"mailRecipients\": [{\r\n" + 
						"		\"id\": 27,\r\n" + 
						"		\"status\": {\r\n" + 
						"			\"value\": \"N/A\",\r\n" + 
						"			\"id\": 4\r\n" + 
						"		},\r\n" + 
						"		\"statusValue\": null,\r\n" + 
						"		\"mailUserInfo\": {\r\n" + 
						"			\"id\": 1,\r\n" + 
						"			\"organizationId\": \"1879048492\",\r\n" + 
						"			\"organizationName\": \"Majestic Builders\",\r\n" + 
						"			\"name\": \"Mr Alex Sample\",\r\n" + 
						"			\"userId\": \"1879049107\",\r\n" + 
						"			\"logoFileLocalPath\": null\r\n" + 
						"		},\r\n" + 
						"		\"distributionType\": \"TO\"\r\n" + 
						"	}],\r\n" + 
						"	\"projectDetails\": {\r\n" + 
						"		\"id\": 1,\r\n" + 
						"		\"address1\": \"123 Water Way\",\r\n" + 
						"		\"address2\": \"\",\r\n" + 
						"		\"address3\": \"\",\r\n" + 
						"		\"city\": \"Riyadh\",\r\n" + 
						"		\"country\": \"Saudi Arabia\",\r\n" + 
						"		\"logoPath\": null,\r\n" + 
						"		\"name\": \"Boardwalk\",\r\n" + 
						"		\"postCode\": null,\r\n" + 
						"		\"state\": \"\"\r\n" + 
						"	},\r\n" + 
						"	\"mailNo\": \"MAJ-ATRAN-000001\",\r\n" + 
						"	\"mailId\": \"1880211000\",\r\n" + 
						"	\"actionNote\": null,\r\n" + 
						"	\"fax\": \"\",\r\n" + 
						"	\"footer\": \"\",\r\n" + 
						"	\"filesAreDownloaded\": true,\r\n" + 
						"	\"fromUserDetails\": {\r\n" + 
						"		\"id\": 1,\r\n" + 
						"		\"organizationId\": \"1879048492\",\r\n" + 
						"		\"organizationName\": \"Majestic Builders\",\r\n" + 
						"		\"name\": \"Mr Alex Sample\",\r\n" + 
						"		\"userId\": \"1879049107\",\r\n" + 
						"		\"logoFileLocalPath\": null\r\n" + 
						"	},\r\n" + 
						"	\"inRefToMailId\": \"1880211000\",\r\n" + 
						"	\"notes\": [],\r\n" + 
						"	\"projectId\": \"1879048474\",\r\n" + 
						"	\"reasonForIssue\": \"Issued for Approval\",\r\n" + 
						"	\"responseRequiredDate\": null,\r\n" + 
						"	\"responseRequiredMessage\": null,\r\n" + 
						"	\"richMailText\": true,\r\n" + 
						"	\"mailRegistrationDetails\": {\r\n" + 
						"		\"id\": 1,\r\n" + 
						"		\"registered\": false,\r\n" + 
						"		\"userFullName\": null,\r\n" + 
						"		\"userId\": null\r\n" + 
						"	},\r\n" + 
						"	\"sentDate\": \"2020-11-23T10:53:48+0000\",\r\n" + 
						"	\"status\": \"N/A\",\r\n" + 
						"	\"subject\": \"RE: Download Links\",\r\n" + 
						"	\"threadId\": \"1880211000\",\r\n" + 
						"	\"faxLog\": false,\r\n" + 
						"	\"mailFormFields\": {},\r\n" + 
						"	\"restrictedFields\": {},\r\n" + 
						"	\"emlGenerated\": false,\r\n" + 
						"	\"emlFilePath\": null,\r\n" + 
						"	\"pdfGenerated\": false,\r\n" + 
						"	\"pdfFilePath\": null\r\n" + 
						"},\r\n" + 
						" {\r\n" + 
						"	\"id\": 20,\r\n" + 
						"	\"approvalStatus\": \"Approved\",\r\n" + 
						"	\"documentAttachments\": [],\r\n" + 
						"	\"mailAttachments\": [],\r\n" + 
						"	\"localFileAttachments\": [],\r\n" + 
						"	\"inInBox\": true,\r\n" + 
						"	\"inSentBox\": true,\r\n" + 
						"	\"inDraftBox\": false,\r\n" + 
						"	\"attribute1TypeNames\": [],\r\n" + 
						"	\"attribute1Type\": \"PRIMARY_ATTRIBUTE\",\r\n" + 
						"	\"attribute2TypeNames\": [],\r\n" + 
						"	\"attribute2Type\": \"SECONDARY_ATTRIBUTE\",\r\n" + 
						"	\"attribute3TypeNames\": [],\r\n" + 
						"	\"attribute3Type\": \"THIRD_ATTRIBUTE\",\r\n" + 
						"	\"attribute4TypeNames\": [],\r\n" + 
						"	\"attribute4Type\": \"FOURTH_ATTRIBUTE\",\r\n" + 
						"	\"confidentialFlag\": false,\r\n" + 
						"	\"correspondenceType\": \"Addendum\",\r\n" + 
						"	\"mailRecipients\": [{\r\n" + 
						"		\"id\": 24,\r\n" + 
						"		\"status\": {\r\n" + 
						"			\"value\": \"N/A\",\r\n" + 
						"			\"id\": 4\r\n" + 
						"		},\r\n" + 
						"		\"statusValue\": null,\r\n" + 
						"		\"mailUserInfo\": {\r\n" + 
						"			\"id\": 1,\r\n" + 
						"			\"organizationId\": \"1879048492\",\r\n" + 
						"			\"organizationName\": \"Majestic Builders\",\r\n" + 
						"			\"name\": \"Mr Alex Sample\",\r\n" + 
						"			\"userId\": \"1879049107\",\r\n" + 
						"			\"logoFileLocalPath\": null\r\n" + 
						"		},\r\n" + 
						"		\"distributionType\": \"TO\"\r\n" + 
						"	}],\r\n" + 
						"	\"projectDetails\": {\r\n" + 
						"		\"id\": 1,\r\n" + 
						"		\"address1\": \"123 Water Way\",\r\n" + 
						"		\"address2\": \"\",\r\n" + 
						"		\"address3\": \"\",\r\n" + 
						"		\"city\": \"Riyadh\",\r\n" + 
						"		\"country\": \"Saudi Arabia\",\r\n" + 
						"		\"logoPath\": null,\r\n" + 
						"		\"name\": \"Boardwalk\",\r\n" + 
						"		\"postCode\": null,\r\n" + 
						"		\"state\": \"\"\r\n" + 
						"	},\r\n" + 
						"	\"mailNo\": \"MAJ-ADDM-000001\",\r\n" + 
						"	\"mailId\": \"1880210990\",\r\n" + 
						"	\"actionNote\": null,\r\n" + 
						"	\"fax\": \"966\",\r\n" + 
						"	\"footer\": \"\",\r\n" + 
						"	\"filesAreDownloaded\": true,\r\n" + 
						"	\"fromUserDetails\": {\r\n" + 
						"		\"id\": 1,\r\n" + 
						"		\"organizationId\": \"1879048492\",\r\n" + 
						"		\"organizationName\": \"Majestic Builders\",\r\n" + 
						"		\"name\": \"Mr Alex Sample\",\r\n" + 
						"		\"userId\": \"1879049107\",\r\n" + 
						"		\"logoFileLocalPath\": null\r\n" + 
						"	},\r\n" + 
						"	\"inRefToMailId\": \"1880210990\",\r\n" + 
						"	\"notes\": [],\r\n" + 
						"	\"projectId\": \"1879048474\",\r\n" + 
						"	\"reasonForIssue\": \"\",\r\n" + 
						"	\"responseRequiredDate\": null,\r\n" + 
						"	\"responseRequiredMessage\": null,\r\n" + 
						"	\"richMailText\": true,\r\n" + 
						"	\"mailRegistrationDetails\": {\r\n" + 
						"		\"id\": 1,\r\n" + 
						"		\"registered\": false,\r\n" + 
						"		\"userFullName\": null,\r\n" + 
						"		\"userId\": null\r\n" + 
						"	},\r\n" + 
						"	\"sentDate\": \"2020-11-20T13:31:20+0000\",\r\n" + 
						"	\"status\": \"N/A\",\r\n" + 
						"	\"subject\": \"Added new mail\",\r\n" + 
						"	\"threadId\": \"1880210990\",\r\n" + 
						"	\"faxLog\": false,\r\n" + 
						"	\"mailFormFields\": {},\r\n" + 
						"	\"restrictedFields\": {},\r\n" + 
						"	\"emlGenerated\": false,\r\n" + 
						"	\"emlFilePath\": null,\r\n" + 
						"	\"pdfGenerated\": false,\r\n" + 
						"	\"pdfFilePath\": null\r\n" + 
						"},\r\n" + 
						" {\r\n" + 
						"	\"id\": 5,\r\n" + 
						"	\"approvalStatus\": \"Approved\",\r\n" + 
						"	\"documentAttachments\": [],\r\n" + 
						"	\"mailAttachments\": [],\r\n" + 
						"	\"localFileAttachments\": [],\r\n" + 
						"	\"inInBox\": true,\r\n" + 
						"	\"inSentBox\": true,\r\n" + 
						"	\"inDraftBox\": false,\r\n" + 
						"	\"attribute1TypeNames\": [],\r\n" + 
						"	\"attribute1Type\": \"PRIMARY_ATTRIBUTE\",\r\n" + 
						"	\"attribute2TypeNames\": [],\r\n" + 
						"	\"attribute2Type\": \"SECONDARY_ATTRIBUTE\",\r\n" + 
						"	\"attribute3TypeNames\": [],\r\n" + 
						"	\"attribute3Type\": \"THIRD_ATTRIBUTE\",\r\n" + 
						"	\"attribute4TypeNames\": [],\r\n" + 
						"	\"attribute4Type\": \"FOURTH_ATTRIBUTE\",\r\n" + 
						"	\"confidentialFlag\": false,\r\n" + 
						"	\"correspondenceType\": \"Contract Communications\",\r\n" + 
						"	\"mailRecipients\": [{\r\n" + 
						"		\"id\": 8,\r\n" + 
						"		\"status\": {\r\n" + 
						"			\"value\": \"N/A\",\r\n" + 
						"			\"id\": 4\r\n" + 
						"		},\r\n" + 
						"		\"statusValue\": null,\r\n" + 
						"		\"mailUserInfo\": {\r\n" + 
						"			\"id\": 1,\r\n" + 
						"			\"organizationId\": \"1879048492\",\r\n" + 
						"			\"organizationName\": \"Majestic Builders\",\r\n" + 
						"			\"name\": \"Mr Alex Sample\",\r\n" + 
						"			\"userId\": \"1879049107\",\r\n" + 
						"			\"logoFileLocalPath\": null\r\n" + 
						"		},\r\n" + 
						"		\"distributionType\": \"TO\"\r\n" + 
						"	}],\r\n" + 
						"	\"projectDetails\": {\r\n" + 
						"		\"id\": 1,\r\n" + 
						"		\"address1\": \"123 Water Way\",\r\n" + 
						"		\"address2\": \"\",\r\n" + 
						"		\"address3\": \"\",\r\n" + 
						"		\"city\": \"Riyadh\",\r\n" + 
						"		\"country\": \"Saudi Arabia\",\r\n" + 
						"		\"logoPath\": null,\r\n" + 
						"		\"name\": \"Boardwalk\",\r\n" + 
						"		\"postCode\": null,\r\n" + 
						"		\"state\": \"\"\r\n" + 
						"	},\r\n" + 
						"	\"mailNo\": \"MAJ-CC-000001\",\r\n" + 
						"	\"mailId\": \"1880210977\",\r\n" + 
						"	\"actionNote\": null,\r\n" + 
						"	\"fax\": \"966\",\r\n" + 
						"	\"footer\": \"\",\r\n" + 
						"	\"filesAreDownloaded\": true,\r\n" + 
						"	\"fromUserDetails\": {\r\n" + 
						"		\"id\": 1,\r\n" + 
						"		\"organizationId\": \"1879048492\",\r\n" + 
						"		\"organizationName\": \"Majestic Builders\",\r\n" + 
						"		\"name\": \"Mr Alex Sample\",\r\n" + 
						"		\"userId\": \"1879049107\",\r\n" + 
						"		\"logoFileLocalPath\": null\r\n" + 
						"	},\r\n" + 
						"	\"inRefToMailId\": \"1880210977\",\r\n" + 
						"	\"notes\": [],\r\n" + 
						"	\"projectId\": \"1879048474\",\r\n" + 
						"	\"reasonForIssue\": \"\",\r\n" + 
						"	\"responseRequiredDate\": null,\r\n" + 
						"	\"responseRequiredMessage\": null,\r\n" + 
						"	\"richMailText\": true,\r\n" + 
						"	\"mailRegistrationDetails\": {\r\n" + 
						"		\"id\": 1,\r\n" + 
						"		\"registered\": false,\r\n" + 
						"		\"userFullName\": null,\r\n" + 
						"		\"userId\": null\r\n" + 
						"	},\r\n" + 
						"	\"sentDate\": \"2020-11-18T05:23:46+0000\",\r\n" + 
						"	\"status\": \"N/A\",\r\n" + 
						"	\"subject\": \"SA_Taskschedule2\",\r\n" + 
						"	\"threadId\": \"1880210977\",\r\n" + 
						"	\"faxLog\": false,\r\n" + 
						"	\"mailFormFields\": {},\r\n" + 
						"	\"restrictedFields\": {},\r\n" + 
						"	\"emlGenerated\": false,\r\n" + 
						"	\"emlFilePath\": null,\r\n" + 
						"	\"pdfGenerated\": false,\r\n" + 
						"	\"pdfFilePath\": null\r\n" + 
						"},\r\n" + 
						" {\r\n" + 
						"	\"id\": 6,\r\n" + 
						"	\"approvalStatus\": \"Approved\",\r\n" + 
						"	\"documentAttachments\": [],\r\n" + 
						"	\"mailAttachments\": [],\r\n" + 
						"	\"localFileAttachments\": [],\r\n" + 
						"	\"inInBox\": true,\r\n" + 
						"	\"inSentBox\": true,\r\n" + 
						"	\"inDraftBox\": false,\r\n" + 
						"	\"attribute1TypeNames\": [],\r\n" + 
						"	\"attribute1Type\": \"PRIMARY_ATTRIBUTE\",\r\n" + 
						"	\"attribute2TypeNames\": [],\r\n" + 
						"	\"attribute2Type\": \"SECONDARY_ATTRIBUTE\",\r\n" + 
						"	\"attribute3TypeNames\": [],\r\n" + 
						"	\"attribute3Type\": \"THIRD_ATTRIBUTE\",\r\n" + 
						"	\"attribute4TypeNames\": [],\r\n" + 
						"	\"attribute4Type\": \"FOURTH_ATTRIBUTE\",\r\n" + 
						"	\"confidentialFlag\": false,\r\n" + 
						"	\"correspondenceType\": \"Claims Notice\",\r\n" + 
						"	\"mailRecipients\": [{\r\n" + 
						"		\"id\": 9,\r\n" + 
						"		\"status\": {\r\n" + 
						"			\"value\": \"N/A\",\r\n" + 
						"			\"id\": 4\r\n" + 
						"		},\r\n" + 
						"		\"statusValue\": null,\r\n" + 
						"		\"mailUserInfo\": {\r\n" + 
						"			\"id\": 1,\r\n" + 
						"			\"organizationId\": \"1879048492\",\r\n" + 
						"			\"organizationName\": \"Majestic Builders\",\r\n" + 
						"			\"name\": \"Mr Alex Sample\",\r\n" + 
						"			\"userId\": \"1879049107\",\r\n" + 
						"			\"logoFileLocalPath\": null\r\n" + 
						"		},\r\n" + 
						"		\"distributionType\": \"TO\"\r\n" + 
						"	}],\r\n" + 
						"	\"projectDetails\": {\r\n" + 
						"		\"id\": 1,\r\n" + 
						"		\"address1\": \"123 Water Way\",\r\n" + 
						"		\"address2\": \"\",\r\n" + 
						"		\"address3\": \"\",\r\n" + 
						"		\"city\": \"Riyadh\",\r\n" + 
						"		\"country\": \"Saudi Arabia\",\r\n" + 
						"		\"logoPath\": null,\r\n" + 
						"		\"name\": \"Boardwalk\",\r\n" + 
						"		\"postCode\": null,\r\n" + 
						"		\"state\": \"\"\r\n" + 
						"	},\r\n" + 
						"	\"mailNo\": \"MAJ-CLN-000001\",\r\n" + 
						"	\"mailId\": \"1880210976\",\r\n" + 
						"	\"actionNote\": null,\r\n" + 
						"	\"fax\": \"966\",\r\n" + 
						"	\"footer\": \"\",\r\n" + 
						"	\"filesAreDownloaded\": true,\r\n" + 
						"	\"fromUserDetails\": {\r\n" + 
						"		\"id\": 1,\r\n" + 
						"		\"organizationId\": \"1879048492\",\r\n" + 
						"		\"organizationName\": \"Majestic Builders\",\r\n" + 
						"		\"name\": \"Mr Alex Sample\",\r\n" + 
						"		\"userId\": \"1879049107\",\r\n" + 
						"		\"logoFileLocalPath\": null\r\n" + 
						"	},\r\n" + 
						"	\"inRefToMailId\": \"1880210976\",\r\n" + 
						"	\"notes\": [],\r\n" + 
						"	\"projectId\": \"1879048474\",\r\n" + 
						"	\"reasonForIssue\": \"\",\r\n" + 
						"	\"responseRequiredDate\": null,\r\n" + 
						"	\"responseRequiredMessage\": null,\r\n" + 
						"	\"richMailText\": true,\r\n" + 
						"	\"mailRegistrationDetails\": {\r\n" + 
						"		\"id\": 1,\r\n" + 
						"		\"registered\": false,\r\n" + 
						"		\"userFullName\": null,\r\n" + 
						"		\"userId\": null\r\n" + 
						"	},\r\n" + 
						"	\"sentDate\": \"2020-11-18T05:23:03+0000\",\r\n" + 
						"	\"status\": \"N/A\",\r\n" + 
						"	\"subject\": \"SA_Taskschedule\",\r\n" + 
						"	\"threadId\": \"1880210976\",\r\n" + 
						"	\"faxLog\": false,\r\n" + 
						"	\"mailFormFields\": {},\r\n" + 
						"	\"restrictedFields\": {},\r\n" + 
						"	\"emlGenerated\": false,\r\n" + 
						"	\"emlFilePath\": null,\r\n" + 
						"	\"pdfGenerated\": false,\r\n" + 
						"	\"pdfFilePath\": null\r\n" + 
						"}\r\n" + 
						"]";
			
			else if(page.equalsIgnoreCase("2"))
				json = json + " {\r\n" + 
				"	\"id\": 19,\r\n" + 
				"	\"approvalStatus\": \"Approved\",\r\n" + 
				"	\"documentAttachments\": [],\r\n" + 
				"	\"mailAttachments\": [],\r\n" + 
				"	\"localFileAttachments\": [],\r\n" + 
				"	\"inInBox\": true,\r\n" + 
				"	\"inSentBox\": false,\r\n" + 
				"	\"inDraftBox\": false,\r\n" + 
				"	\"attribute1TypeNames\": [\"Test2\"],\r\n" + 
				"	\"attribute1Type\": \"PRIMARY_ATTRIBUTE\",\r\n" + 
				"	\"attribute2TypeNames\": [],\r\n" + 
				"	\"attribute2Type\": \"SECONDARY_ATTRIBUTE\",\r\n" + 
				"	\"attribute3TypeNames\": [],\r\n" + 
				"	\"attribute3Type\": \"THIRD_ATTRIBUTE\",\r\n" + 
				"	\"attribute4TypeNames\": [],\r\n" + 
				"	\"attribute4Type\": \"FOURTH_ATTRIBUTE\",\r\n" + 
				"	\"confidentialFlag\": false,\r\n" + 
				"	\"correspondenceType\": \"Claims Notice\",\r\n" + 
				"	\"mailRecipients\": [{\r\n" + 
				"		\"id\": 23,\r\n" + 
				"		\"status\": {\r\n" + 
				"			\"value\": \"Overdue\",\r\n" + 
				"			\"id\": 3\r\n" + 
				"		},\r\n" + 
				"		\"statusValue\": null,\r\n" + 
				"		\"mailUserInfo\": {\r\n" + 
				"			\"id\": 1,\r\n" + 
				"			\"organizationId\": \"1879048492\",\r\n" + 
				"			\"organizationName\": \"Majestic Builders\",\r\n" + 
				"			\"name\": \"Mr Alex Sample\",\r\n" + 
				"			\"userId\": \"1879049107\",\r\n" + 
				"			\"logoFileLocalPath\": null\r\n" + 
				"		},\r\n" + 
				"		\"distributionType\": \"TO\"\r\n" + 
				"	}],\r\n" + 
				"	\"projectDetails\": {\r\n" + 
				"		\"id\": 1,\r\n" + 
				"		\"address1\": \"123 Water Way\",\r\n" + 
				"		\"address2\": \"\",\r\n" + 
				"		\"address3\": \"\",\r\n" + 
				"		\"city\": \"Riyadh\",\r\n" + 
				"		\"country\": \"Saudi Arabia\",\r\n" + 
				"		\"logoPath\": null,\r\n" + 
				"		\"name\": \"Boardwalk\",\r\n" + 
				"		\"postCode\": null,\r\n" + 
				"		\"state\": \"\"\r\n" + 
				"	},\r\n" + 
				"	\"mailNo\": \"ENZ-CLN-000001\",\r\n" + 
				"	\"mailId\": \"1880210891\",\r\n" + 
				"	\"actionNote\": null,\r\n" + 
				"	\"fax\": \"966\",\r\n" + 
				"	\"footer\": \"\",\r\n" + 
				"	\"filesAreDownloaded\": true,\r\n" + 
				"	\"fromUserDetails\": {\r\n" + 
				"		\"id\": 3,\r\n" + 
				"		\"organizationId\": \"1879048494\",\r\n" + 
				"		\"organizationName\": \"Enzice Consulting Engineers\",\r\n" + 
				"		\"name\": \"Mr Chris Example\",\r\n" + 
				"		\"userId\": \"1879049139\",\r\n" + 
				"		\"logoFileLocalPath\": \"logos\\\\Logo-1879048494.gif\"\r\n" + 
				"	},\r\n" + 
				"	\"inRefToMailId\": \"1880210891\",\r\n" + 
				"	\"notes\": [],\r\n" + 
				"	\"projectId\": \"1879048474\",\r\n" + 
				"	\"reasonForIssue\": \"\",\r\n" + 
				"	\"responseRequiredDate\": \"2020-10-30T13:00:00+0000\",\r\n" + 
				"	\"responseRequiredMessage\": \"Action by\",\r\n" + 
				"	\"richMailText\": true,\r\n" + 
				"	\"mailRegistrationDetails\": {\r\n" + 
				"		\"id\": 2,\r\n" + 
				"		\"registered\": true,\r\n" + 
				"		\"userFullName\": \"Mr Alex Sample\",\r\n" + 
				"		\"userId\": \"1879049107\"\r\n" + 
				"	},\r\n" + 
				"	\"sentDate\": \"2020-10-24T05:44:30+0000\",\r\n" + 
				"	\"status\": \"Outstanding\",\r\n" + 
				"	\"subject\": \"tes registration 2\",\r\n" + 
				"	\"threadId\": \"1880210891\",\r\n" + 
				"	\"faxLog\": false,\r\n" + 
				"	\"mailFormFields\": {},\r\n" + 
				"	\"restrictedFields\": {},\r\n" + 
				"	\"emlGenerated\": false,\r\n" + 
				"	\"emlFilePath\": null,\r\n" + 
				"	\"pdfGenerated\": false,\r\n" + 
				"	\"pdfFilePath\": null\r\n" + 
				"},\r\n" + 
				" {\r\n" + 
				"	\"id\": 21,\r\n" + 
				"	\"approvalStatus\": \"Approved\",\r\n" + 
				"	\"documentAttachments\": [],\r\n" + 
				"	\"mailAttachments\": [],\r\n" + 
				"	\"localFileAttachments\": [],\r\n" + 
				"	\"inInBox\": true,\r\n" + 
				"	\"inSentBox\": true,\r\n" + 
				"	\"inDraftBox\": false,\r\n" + 
				"	\"attribute1TypeNames\": [\"Test1\", \"Test2\"],\r\n" + 
				"	\"attribute1Type\": \"PRIMARY_ATTRIBUTE\",\r\n" + 
				"	\"attribute2TypeNames\": [],\r\n" + 
				"	\"attribute2Type\": \"SECONDARY_ATTRIBUTE\",\r\n" + 
				"	\"attribute3TypeNames\": [],\r\n" + 
				"	\"attribute3Type\": \"THIRD_ATTRIBUTE\",\r\n" + 
				"	\"attribute4TypeNames\": [],\r\n" + 
				"	\"attribute4Type\": \"FOURTH_ATTRIBUTE\",\r\n" + 
				"	\"confidentialFlag\": false,\r\n" + 
				"	\"correspondenceType\": \"Approval\",\r\n" + 
				"	\"mailRecipients\": [{\r\n" + 
				"		\"id\": 25,\r\n" + 
				"		\"status\": {\r\n" + 
				"			\"value\": \"Overdue\",\r\n" + 
				"			\"id\": 3\r\n" + 
				"		},\r\n" + 
				"		\"statusValue\": null,\r\n" + 
				"		\"mailUserInfo\": {\r\n" + 
				"			\"id\": 1,\r\n" + 
				"			\"organizationId\": \"1879048492\",\r\n" + 
				"			\"organizationName\": \"Majestic Builders\",\r\n" + 
				"			\"name\": \"Mr Alex Sample\",\r\n" + 
				"			\"userId\": \"1879049107\",\r\n" + 
				"			\"logoFileLocalPath\": null\r\n" + 
				"		},\r\n" + 
				"		\"distributionType\": \"TO\"\r\n" + 
				"	}, {\r\n" + 
				"		\"id\": 26,\r\n" + 
				"		\"status\": {\r\n" + 
				"			\"value\": \"N/A\",\r\n" + 
				"			\"id\": 4\r\n" + 
				"		},\r\n" + 
				"		\"statusValue\": null,\r\n" + 
				"		\"mailUserInfo\": {\r\n" + 
				"			\"id\": 1,\r\n" + 
				"			\"organizationId\": \"1879048492\",\r\n" + 
				"			\"organizationName\": \"Majestic Builders\",\r\n" + 
				"			\"name\": \"Mr Alex Sample\",\r\n" + 
				"			\"userId\": \"1879049107\",\r\n" + 
				"			\"logoFileLocalPath\": null\r\n" + 
				"		},\r\n" + 
				"		\"distributionType\": \"CC\"\r\n" + 
				"	}],\r\n" + 
				"	\"projectDetails\": {\r\n" + 
				"		\"id\": 1,\r\n" + 
				"		\"address1\": \"123 Water Way\",\r\n" + 
				"		\"address2\": \"\",\r\n" + 
				"		\"address3\": \"\",\r\n" + 
				"		\"city\": \"Riyadh\",\r\n" + 
				"		\"country\": \"Saudi Arabia\",\r\n" + 
				"		\"logoPath\": null,\r\n" + 
				"		\"name\": \"Boardwalk\",\r\n" + 
				"		\"postCode\": null,\r\n" + 
				"		\"state\": \"\"\r\n" + 
				"	},\r\n" + 
				"	\"mailNo\": \"MAJ-App-000001\",\r\n" + 
				"	\"mailId\": \"1880210890\",\r\n" + 
				"	\"actionNote\": null,\r\n" + 
				"	\"fax\": \"966\",\r\n" + 
				"	\"footer\": \"\",\r\n" + 
				"	\"filesAreDownloaded\": true,\r\n" + 
				"	\"fromUserDetails\": {\r\n" + 
				"		\"id\": 1,\r\n" + 
				"		\"organizationId\": \"1879048492\",\r\n" + 
				"		\"organizationName\": \"Majestic Builders\",\r\n" + 
				"		\"name\": \"Mr Alex Sample\",\r\n" + 
				"		\"userId\": \"1879049107\",\r\n" + 
				"		\"logoFileLocalPath\": null\r\n" + 
				"	},\r\n" + 
				"	\"inRefToMailId\": \"1880210890\",\r\n" + 
				"	\"notes\": [],\r\n" + 
				"	\"projectId\": \"1879048474\",\r\n" + 
				"	\"reasonForIssue\": \"\",\r\n" + 
				"	\"responseRequiredDate\": \"2020-10-29T13:00:00+0000\",\r\n" + 
				"	\"responseRequiredMessage\": \"Respond by\",\r\n" + 
				"	\"richMailText\": true,\r\n" + 
				"	\"mailRegistrationDetails\": {\r\n" + 
				"		\"id\": 2,\r\n" + 
				"		\"registered\": true,\r\n" + 
				"		\"userFullName\": \"Mr Alex Sample\",\r\n" + 
				"		\"userId\": \"1879049107\"\r\n" + 
				"	},\r\n" + 
				"	\"sentDate\": \"2020-10-24T05:42:29+0000\",\r\n" + 
				"	\"status\": \"Outstanding\",\r\n" + 
				"	\"subject\": \"test registration mail\",\r\n" + 
				"	\"threadId\": \"1880210890\",\r\n" + 
				"	\"faxLog\": false,\r\n" + 
				"	\"mailFormFields\": {},\r\n" + 
				"	\"restrictedFields\": {},\r\n" + 
				"	\"emlGenerated\": false,\r\n" + 
				"	\"emlFilePath\": null,\r\n" + 
				"	\"pdfGenerated\": false,\r\n" + 
				"	\"pdfFilePath\": null\r\n" + 
				"},\r\n" + 
				" {\r\n" + 
				"	\"id\": 4,\r\n" + 
				"	\"approvalStatus\": \"Approved\",\r\n" + 
				"	\"documentAttachments\": [],\r\n" + 
				"	\"mailAttachments\": [{\r\n" + 
				"		\"id\": 2,\r\n" + 
				"		\"mailId\": \"1880210800\",\r\n" + 
				"		\"fromName\": {\r\n" + 
				"			\"value\": \"Mr Jordan Tester\",\r\n" + 
				"			\"id\": 6\r\n" + 
				"		},\r\n" + 
				"		\"fromOrg\": {\r\n" + 
				"			\"value\": \"TPM QA Test\",\r\n" + 
				"			\"id\": 7\r\n" + 
				"		},\r\n" + 
				"		\"fromNameValue\": null,\r\n" + 
				"		\"fromOrgValue\": null,\r\n" + 
				"		\"mailNo\": \"TPM-BA-000001\",\r\n" + 
				"		\"sentDate\": \"2020-10-09T10:46:06+0000\",\r\n" + 
				"		\"subject\": \"Hey Alex!!\"\r\n" + 
				"	}],\r\n" + 
				"	\"localFileAttachments\": [],\r\n" + 
				"	\"inInBox\": true,\r\n" + 
				"	\"inSentBox\": true,\r\n" + 
				"	\"inDraftBox\": false,\r\n" + 
				"	\"attribute1TypeNames\": [\"Test1\", \"Test2\"],\r\n" + 
				"	\"attribute1Type\": \"PRIMARY_ATTRIBUTE\",\r\n" + 
				"	\"attribute2TypeNames\": [],\r\n" + 
				"	\"attribute2Type\": \"SECONDARY_ATTRIBUTE\",\r\n" + 
				"	\"attribute3TypeNames\": [],\r\n" + 
				"	\"attribute3Type\": \"THIRD_ATTRIBUTE\",\r\n" + 
				"	\"attribute4TypeNames\": [],\r\n" + 
				"	\"attribute4Type\": \"FOURTH_ATTRIBUTE\",\r\n" + 
				"	\"confidentialFlag\": false,\r\n" + 
				"	\"correspondenceType\": \"Certificate of Completion\",\r\n" + 
				"	\"mailRecipients\": [{\r\n" + 
				"		\"id\": 7,\r\n" + 
				"		\"status\": {\r\n" + 
				"			\"value\": \"Overdue\",\r\n" + 
				"			\"id\": 3\r\n" + 
				"		},\r\n" + 
				"		\"statusValue\": null,\r\n" + 
				"		\"mailUserInfo\": {\r\n" + 
				"			\"id\": 1,\r\n" + 
				"			\"organizationId\": \"1879048492\",\r\n" + 
				"			\"organizationName\": \"Majestic Builders\",\r\n" + 
				"			\"name\": \"Mr Alex Sample\",\r\n" + 
				"			\"userId\": \"1879049107\",\r\n" + 
				"			\"logoFileLocalPath\": null\r\n" + 
				"		},\r\n" + 
				"		\"distributionType\": \"TO\"\r\n" + 
				"	}],\r\n" + 
				"	\"projectDetails\": {\r\n" + 
				"		\"id\": 1,\r\n" + 
				"		\"address1\": \"123 Water Way\",\r\n" + 
				"		\"address2\": \"\",\r\n" + 
				"		\"address3\": \"\",\r\n" + 
				"		\"city\": \"Riyadh\",\r\n" + 
				"		\"country\": \"Saudi Arabia\",\r\n" + 
				"		\"logoPath\": null,\r\n" + 
				"		\"name\": \"Boardwalk\",\r\n" + 
				"		\"postCode\": null,\r\n" + 
				"		\"state\": \"\"\r\n" + 
				"	},\r\n" + 
				"	\"mailNo\": \"MAJ-COC-000001\",\r\n" + 
				"	\"mailId\": \"1880210859\",\r\n" + 
				"	\"actionNote\": null,\r\n" + 
				"	\"fax\": \"966\",\r\n" + 
				"	\"footer\": \"\",\r\n" + 
				"	\"filesAreDownloaded\": true,\r\n" + 
				"	\"fromUserDetails\": {\r\n" + 
				"		\"id\": 1,\r\n" + 
				"		\"organizationId\": \"1879048492\",\r\n" + 
				"		\"organizationName\": \"Majestic Builders\",\r\n" + 
				"		\"name\": \"Mr Alex Sample\",\r\n" + 
				"		\"userId\": \"1879049107\",\r\n" + 
				"		\"logoFileLocalPath\": null\r\n" + 
				"	},\r\n" + 
				"	\"inRefToMailId\": \"1880210859\",\r\n" + 
				"	\"notes\": [],\r\n" + 
				"	\"projectId\": \"1879048474\",\r\n" + 
				"	\"reasonForIssue\": \"\",\r\n" + 
				"	\"responseRequiredDate\": \"2020-10-24T13:00:00+0000\",\r\n" + 
				"	\"responseRequiredMessage\": \"Respond by\",\r\n" + 
				"	\"richMailText\": true,\r\n" + 
				"	\"mailRegistrationDetails\": {\r\n" + 
				"		\"id\": 1,\r\n" + 
				"		\"registered\": false,\r\n" + 
				"		\"userFullName\": null,\r\n" + 
				"		\"userId\": null\r\n" + 
				"	},\r\n" + 
				"	\"sentDate\": \"2020-10-18T03:38:44+0000\",\r\n" + 
				"	\"status\": \"Outstanding\",\r\n" + 
				"	\"subject\": \"Fwd: MigrationToolDevQA\",\r\n" + 
				"	\"threadId\": \"1880210857\",\r\n" + 
				"	\"faxLog\": false,\r\n" + 
				"	\"mailFormFields\": {},\r\n" + 
				"	\"restrictedFields\": {},\r\n" + 
				"	\"emlGenerated\": false,\r\n" + 
				"	\"emlFilePath\": null,\r\n" + 
				"	\"pdfGenerated\": false,\r\n" + 
				"	\"pdfFilePath\": null\r\n" + 
				"},\r\n" + 
				" {\r\n" + 
				"	\"id\": 3,\r\n" + 
				"	\"approvalStatus\": \"Approved\",\r\n" + 
				"	\"documentAttachments\": [],\r\n" + 
				"	\"mailAttachments\": [],\r\n" + 
				"	\"localFileAttachments\": [{\r\n" + 
				"		\"id\": 3,\r\n" + 
				"		\"fileSize\": 6656,\r\n" + 
				"		\"fileName\": \"ExportMailSentStandardReport-20180111_05-42.xls\",\r\n" + 
				"		\"attachmentId\": \"271341877551585818\",\r\n" + 
				"		\"localFilePath\": \"2020-10-17\\\\ExportMailSentStandardReport-20180111_05-42-1880210858ma.xls\",\r\n" + 
				"		\"downloaded\": true\r\n" + 
				"	}],\r\n" + 
				"	\"inInBox\": true,\r\n" + 
				"	\"inSentBox\": true,\r\n" + 
				"	\"inDraftBox\": false,\r\n" + 
				"	\"attribute1TypeNames\": [\"Test1\", \"Test2\"],\r\n" + 
				"	\"attribute1Type\": \"PRIMARY_ATTRIBUTE\",\r\n" + 
				"	\"attribute2TypeNames\": [],\r\n" + 
				"	\"attribute2Type\": \"SECONDARY_ATTRIBUTE\",\r\n" + 
				"	\"attribute3TypeNames\": [],\r\n" + 
				"	\"attribute3Type\": \"THIRD_ATTRIBUTE\",\r\n" + 
				"	\"attribute4TypeNames\": [],\r\n" + 
				"	\"attribute4Type\": \"FOURTH_ATTRIBUTE\",\r\n" + 
				"	\"confidentialFlag\": false,\r\n" + 
				"	\"correspondenceType\": \"Letter\",\r\n" + 
				"	\"mailRecipients\": [{\r\n" + 
				"		\"id\": 6,\r\n" + 
				"		\"status\": {\r\n" + 
				"			\"value\": \"Overdue\",\r\n" + 
				"			\"id\": 3\r\n" + 
				"		},\r\n" + 
				"		\"statusValue\": null,\r\n" + 
				"		\"mailUserInfo\": {\r\n" + 
				"			\"id\": 1,\r\n" + 
				"			\"organizationId\": \"1879048492\",\r\n" + 
				"			\"organizationName\": \"Majestic Builders\",\r\n" + 
				"			\"name\": \"Mr Alex Sample\",\r\n" + 
				"			\"userId\": \"1879049107\",\r\n" + 
				"			\"logoFileLocalPath\": null\r\n" + 
				"		},\r\n" + 
				"		\"distributionType\": \"TO\"\r\n" + 
				"	}],\r\n" + 
				"	\"projectDetails\": {\r\n" + 
				"		\"id\": 1,\r\n" + 
				"		\"address1\": \"123 Water Way\",\r\n" + 
				"		\"address2\": \"\",\r\n" + 
				"		\"address3\": \"\",\r\n" + 
				"		\"city\": \"Riyadh\",\r\n" + 
				"		\"country\": \"Saudi Arabia\",\r\n" + 
				"		\"logoPath\": null,\r\n" + 
				"		\"name\": \"Boardwalk\",\r\n" + 
				"		\"postCode\": null,\r\n" + 
				"		\"state\": \"\"\r\n" + 
				"	},\r\n" + 
				"	\"mailNo\": \"MAJ-LETTER-000001\",\r\n" + 
				"	\"mailId\": \"1880210858\",\r\n" + 
				"	\"actionNote\": null,\r\n" + 
				"	\"fax\": \"966\",\r\n" + 
				"	\"footer\": \"\",\r\n" + 
				"	\"filesAreDownloaded\": true,\r\n" + 
				"	\"fromUserDetails\": {\r\n" + 
				"		\"id\": 1,\r\n" + 
				"		\"organizationId\": \"1879048492\",\r\n" + 
				"		\"organizationName\": \"Majestic Builders\",\r\n" + 
				"		\"name\": \"Mr Alex Sample\",\r\n" + 
				"		\"userId\": \"1879049107\",\r\n" + 
				"		\"logoFileLocalPath\": null\r\n" + 
				"	},\r\n" + 
				"	\"inRefToMailId\": \"1880210858\",\r\n" + 
				"	\"notes\": [],\r\n" + 
				"	\"projectId\": \"1879048474\",\r\n" + 
				"	\"reasonForIssue\": \"\",\r\n" + 
				"	\"responseRequiredDate\": \"2020-10-24T13:00:00+0000\",\r\n" + 
				"	\"responseRequiredMessage\": \"Respond by\",\r\n" + 
				"	\"richMailText\": true,\r\n" + 
				"	\"mailRegistrationDetails\": {\r\n" + 
				"		\"id\": 1,\r\n" + 
				"		\"registered\": false,\r\n" + 
				"		\"userFullName\": null,\r\n" + 
				"		\"userId\": null\r\n" + 
				"	},\r\n" + 
				"	\"sentDate\": \"2020-10-17T07:23:32+0000\",\r\n" + 
				"	\"status\": \"Outstanding\",\r\n" + 
				"	\"subject\": \"Fwd: MigrationToolDevQA\",\r\n" + 
				"	\"threadId\": \"1880210857\",\r\n" + 
				"	\"faxLog\": false,\r\n" + 
				"	\"mailFormFields\": {},\r\n" + 
				"	\"restrictedFields\": {},\r\n" + 
				"	\"emlGenerated\": false,\r\n" + 
				"	\"emlFilePath\": null,\r\n" + 
				"	\"pdfGenerated\": false,\r\n" + 
				"	\"pdfFilePath\": null\r\n" + 
				"},\r\n" + 
				" {\r\n" + 
				"	\"id\": 2,\r\n" + 
				"	\"approvalStatus\": \"Approved\",\r\n" + 
				"	\"documentAttachments\": [],\r\n" + 
				"	\"mailAttachments\": [],\r\n" + 
				"	\"localFileAttachments\": [],\r\n" + 
				"	\"inInBox\": true,\r\n" + 
				"	\"inSentBox\": true,\r\n" + 
				"	\"inDraftBox\": false,\r\n" + 
				"	\"attribute1TypeNames\": [\"Test1\", \"Test2\"],\r\n" + 
				"	\"attribute1Type\": \"PRIMARY_ATTRIBUTE\",\r\n" + 
				"	\"attribute2TypeNames\": [],\r\n" + 
				"	\"attribute2Type\": \"SECONDARY_ATTRIBUTE\",\r\n" + 
				"	\"attribute3TypeNames\": [],\r\n" + 
				"	\"attribute3Type\": \"THIRD_ATTRIBUTE\",\r\n" + 
				"	\"attribute4TypeNames\": [],\r\n" + 
				"	\"attribute4Type\": \"FOURTH_ATTRIBUTE\",\r\n" + 
				"	\"confidentialFlag\": false,\r\n" + 
				"	\"correspondenceType\": \"Builder\\u0027s Advice\",\r\n" + 
				"	\"mailRecipients\": [{\r\n" + 
				"		\"id\": 4,\r\n" + 
				"		\"status\": {\r\n" + 
				"			\"value\": \"N/A\",\r\n" + 
				"			\"id\": 4\r\n" + 
				"		},\r\n" + 
				"		\"statusValue\": null,\r\n" + 
				"		\"mailUserInfo\": {\r\n" + 
				"			\"id\": 5,\r\n" + 
				"			\"organizationId\": \"1879048492\",\r\n" + 
				"			\"organizationName\": \"Majestic Builders\",\r\n" + 
				"			\"name\": \"Mr Robin Demo\",\r\n" + 
				"			\"userId\": \"1879050002\",\r\n" + 
				"			\"logoFileLocalPath\": null\r\n" + 
				"		},\r\n" + 
				"		\"distributionType\": \"CC\"\r\n" + 
				"	}, {\r\n" + 
				"		\"id\": 5,\r\n" + 
				"		\"status\": {\r\n" + 
				"			\"value\": \"Closed-Out\",\r\n" + 
				"			\"id\": 5\r\n" + 
				"		},\r\n" + 
				"		\"statusValue\": null,\r\n" + 
				"		\"mailUserInfo\": {\r\n" + 
				"			\"id\": 1,\r\n" + 
				"			\"organizationId\": \"1879048492\",\r\n" + 
				"			\"organizationName\": \"Majestic Builders\",\r\n" + 
				"			\"name\": \"Mr Alex Sample\",\r\n" + 
				"			\"userId\": \"1879049107\",\r\n" + 
				"			\"logoFileLocalPath\": null\r\n" + 
				"		},\r\n" + 
				"		\"distributionType\": \"TO\"\r\n" + 
				"	}],\r\n" + 
				"	\"projectDetails\": {\r\n" + 
				"		\"id\": 1,\r\n" + 
				"		\"address1\": \"123 Water Way\",\r\n" + 
				"		\"address2\": \"\",\r\n" + 
				"		\"address3\": \"\",\r\n" + 
				"		\"city\": \"Riyadh\",\r\n" + 
				"		\"country\": \"Saudi Arabia\",\r\n" + 
				"		\"logoPath\": null,\r\n" + 
				"		\"name\": \"Boardwalk\",\r\n" + 
				"		\"postCode\": null,\r\n" + 
				"		\"state\": \"\"\r\n" + 
				"	},\r\n" + 
				"	\"mailNo\": \"MAJ-BA-000001\",\r\n" + 
				"	\"mailId\": \"1880210857\",\r\n" + 
				"	\"actionNote\": null,\r\n" + 
				"	\"fax\": \"966\",\r\n" + 
				"	\"footer\": \"\",\r\n" + 
				"	\"filesAreDownloaded\": true,\r\n" + 
				"	\"fromUserDetails\": {\r\n" + 
				"		\"id\": 1,\r\n" + 
				"		\"organizationId\": \"1879048492\",\r\n" + 
				"		\"organizationName\": \"Majestic Builders\",\r\n" + 
				"		\"name\": \"Mr Alex Sample\",\r\n" + 
				"		\"userId\": \"1879049107\",\r\n" + 
				"		\"logoFileLocalPath\": null\r\n" + 
				"	},\r\n" + 
				"	\"inRefToMailId\": \"1880210857\",\r\n" + 
				"	\"notes\": [],\r\n" + 
				"	\"projectId\": \"1879048474\",\r\n" + 
				"	\"reasonForIssue\": \"\",\r\n" + 
				"	\"responseRequiredDate\": \"2020-10-24T13:00:00+0000\",\r\n" + 
				"	\"responseRequiredMessage\": \"Respond by\",\r\n" + 
				"	\"richMailText\": true,\r\n" + 
				"	\"mailRegistrationDetails\": {\r\n" + 
				"		\"id\": 1,\r\n" + 
				"		\"registered\": false,\r\n" + 
				"		\"userFullName\": null,\r\n" + 
				"		\"userId\": null\r\n" + 
				"	},\r\n" + 
				"	\"sentDate\": \"2020-10-17T04:57:57+0000\",\r\n" + 
				"	\"status\": \"Closed-Out\",\r\n" + 
				"	\"subject\": \"MigrationToolDevQA\",\r\n" + 
				"	\"threadId\": \"1880210857\",\r\n" + 
				"	\"faxLog\": false,\r\n" + 
				"	\"mailFormFields\": {},\r\n" + 
				"	\"restrictedFields\": {},\r\n" + 
				"	\"emlGenerated\": false,\r\n" + 
				"	\"emlFilePath\": null,\r\n" + 
				"	\"pdfGenerated\": false,\r\n" + 
				"	\"pdfFilePath\": null\r\n" + 
				"}\r\n" + 
				"]";
		}
		else if(limit.equalsIgnoreCase("10")) {
			
		}
		return json;
	}
	
	@RequestMapping(value = "/getLogDetails", method = RequestMethod.GET)
	@ResponseBody
	public List<LogMessage> getLogDetails(){
		List<LogMessage> logs = migrateDataService.getLogDetails();
		logs.addAll(migrateLocalCopyService.getLogDetails());
		return logs;
	}
}
