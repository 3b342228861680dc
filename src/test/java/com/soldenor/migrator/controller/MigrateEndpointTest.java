package com.soldenor.migrator.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.soldenor.migrator.ArchiveFolder;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.security.MessageDigest;
import java.util.HexFormat;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/** J2: POST /migrate moves the two sample jobs into archive folders beside Migration/. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class MigrateEndpointTest {

    @Autowired
    private TestRestTemplate rest;

    private final ArchiveFolder harbour = new ArchiveFolder("HarbourBridge_East_1");
    private final ArchiveFolder depot = new ArchiveFolder("RiversideDepot_B_Stage2__2");

    private String post(String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.postForObject("/migrate", new HttpEntity<>(body, headers), String.class);
    }

    @BeforeAll
    void migrate() throws Exception {
        ArchiveFolder.removeSampleFolders();
        assertThat(post("{\"jobIds\":[{\"jobId\":1},{\"jobId\":2}]}")).isEqualTo("Success");
    }

    @Test
    void eachJobFolderHoldsItsFilledArchive() throws Exception {
        Map<String, Long> harbourRows = Map.ofEntries(Map.entry("ARCHIVEJOB", 1L), Map.entry("PROJECT_INFO", 1L),
                Map.entry("DOCUMENT", 2L), Map.entry("DOCUMENT_CONTRACT_NUMBER", 1L), Map.entry("MAIL", 3L),
                Map.entry("MAIL_USER_INFO", 2L), Map.entry("MAIL_USER", 6L), Map.entry("NOTE", 1L),
                Map.entry("MAIL_THREAD", 2L), Map.entry("MAIL_THREAD_ITEM", 3L), Map.entry("MAIL_ATTACHMENT", 1L),
                Map.entry("MAIL_ATTRIBUTE1TYPENAMES", 2L), Map.entry("LOCAL_FILE_ATTACHMENT", 1L),
                Map.entry("REGISTERED_DOCUMENT_ATTACHMENT", 1L), Map.entry("FIELD_TYPE", 1L),
                Map.entry("FIELD_SPECIFICATION", 2L), Map.entry("FIELD_VALUE", 1L), Map.entry("DOCUMENT_EVENT_LOG", 2L),
                Map.entry("OAUTH_DETAILS", 1L), Map.entry("qrtz_triggers", 3L), Map.entry("qrtz_job_details", 3L),
                Map.entry("qrtz_cron_triggers", 2L), Map.entry("qrtz_calendars", 1L), Map.entry("qrtz_scheduler_state", 1L));
        Map<String, Long> depotRows = Map.of("DOCUMENT", 1L, "MAIL", 2L, "MAIL_USER_INFO", 2L, "MAIL_USER", 3L,
                "MAIL_THREAD_ITEM", 2L, "LOCAL_FILE_ATTACHMENT", 1L, "REGISTERED_DOCUMENT_ATTACHMENT", 1L,
                "FIELD_VALUE", 1L, "DOCUMENT_EVENT_LOG", 1L, "NOTE", 1L);
        for (Map.Entry<String, Long> e : harbourRows.entrySet()) {
            assertThat(harbour.count(e.getKey())).as("job 1 " + e.getKey()).isEqualTo(e.getValue());
        }
        for (Map.Entry<String, Long> e : depotRows.entrySet()) {
            assertThat(depot.count(e.getKey())).as("job 2 " + e.getKey()).isEqualTo(e.getValue());
        }
        assertThat(harbour.archive("SELECT OAUTH_INSTANCE FROM ARCHIVE.OAUTH_DETAILS"))
                .isEqualTo("http://127.0.0.1:18765/oauth2/authorize");
        assertThat(harbour.archive("SELECT LAST_CHECKIN_TIME FROM ARCHIVE.qrtz_scheduler_state")).isEqualTo("1735805712345");
        assertThat(harbour.archive("SELECT CORRESPONDENCETYPE || '/' || REASONFORISSUE || '/' || STATUS FROM ARCHIVE.MAIL WHERE MAIL_ID = 5001"))
                .isEqualTo("Letter/For Information/Open");
        assertThat(depot.archive("SELECT DOCUMENTSTATUS FROM ARCHIVE.DOCUMENT")).isEqualTo("Issued");

        for (ArchiveFolder folder : List.of(harbour, depot)) {
            assertThat(folder.has("updated.txt")).isTrue();
            assertThat(folder.has("db_backup/archive_db.h2.db")).isTrue();
            assertThat(folder.info("SELECT FOLDER FROM ARCHIVE.PROJECT_FOLDER_HISTORY WHERE ID = 1")).isEqualTo(folder.dir.toString());
        }
        assertThat(depot.info("SELECT PROJECT_NAME || ':' || PROJECT_ID FROM ARCHIVE.ARCHIVE_STATUS")).isEqualTo("Riverside Depot-B (Stage 2):7002");
        assertThat(harbour.numDocs("mail")).isEqualTo(3);
        assertThat(harbour.numDocs("document")).isEqualTo(2);
        assertThat(depot.numDocs("mail")).isEqualTo(2);
        assertThat(depot.numDocs("document")).isEqualTo(1);
    }

    @Test
    void folderAndViewerAreNamedAfterTheProject() {
        // Spaces go, and colons, hyphens and parentheses become underscores.
        assertThat(harbour.has("Open Harbour Bridge: East.exe")).isTrue();
        assertThat(depot.has("Open Riverside Depot-B (Stage 2).exe")).isTrue();
        assertThat(depot.has("Soldenor-Archive.exe")).isFalse();
    }

    @Test
    void filesAreCopiedFromTheirBucketsWithRenamedNamesAndHashes() throws Exception {
        // Buckets are the id's last three digits without leading zeros: 10042 -> 42, 10107 -> 107, 20005 -> 5.
        String[] copies = {"archivefiles/2024-02-15/ground_floor_10042.pdf",
                "archivefiles/2024-03-01/roof_drainage__v2__final_10107.dwg",
                "archivefiles/mails/5001/9001/spec_sheet_9001.txt"};
        for (String copy : copies) {
            byte[] bytes = Files.readAllBytes(harbour.dir.resolve(copy));
            assertThat(Files.readString(harbour.dir.resolve(copy + ".h"))).isEqualTo(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes)));
        }
        assertThat(depot.has("archivefiles/2024-04-01/site_survey_20005.txt")).isTrue();
        assertThat(depot.has("archivefiles/mails/6002/9101/photo_list_9101.txt")).isTrue();
        assertThat(harbour.has("archivefiles/2024-02-15/ground-floor.validator")).isFalse();
        assertThat(harbour.archive("SELECT LOCALDOCUMENTFILEPATH FROM ARCHIVE.DOCUMENT WHERE DOCUMENT_ID = '10107'"))
                .isEqualTo("2024-03-01/roof_drainage__v2__final_10107.dwg");
    }

    @Test
    void dailyTaskRunsTheViewerAtTheNextFireTime() throws Exception {
        List<String> tasks = Files.readAllLines(Paths.get(System.getenv("SCHTASKS_LOG")));
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        assertThat(tasks).contains(
                "HarbourEast_1\t'" + harbour.dir + "' /m sa\t" + hhmm.format(new Date(1735805700000L)),
                "RiversideDepot_2\t'" + depot.dir + "' /m sa\t" + hhmm.format(new Date(1735851900000L)));
    }

    @Test
    void anEmptyJobListChangesNothing() {
        int before = new File(".").getAbsoluteFile().list().length;
        assertThat(post("{\"jobIds\":[]}")).isEqualTo("Success");
        assertThat(new File(".").getAbsoluteFile().list()).hasSize(before);
    }
}
