/*
 * Runs one POST /migrate for jobs 1, 3, 2 and 4 before any test. The tests then check the folders
 * it left in the working directory: archives, copied files, the Lucene mail index, viewer
 * executables and the scheduled-task log. The per-class lifecycle lets the non-static @BeforeAll
 * run once, so the tests share that migration's output. Folder names are the cleaned-up project
 * name with the job id appended.
 */
package com.soldenor.migrator.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.soldenor.migrator.ArchiveFolder;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.FSDirectory;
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

    /**
     * Project Harbour Bridge: East with job 1: removing spaces gives HarbourBridge:East, the colon
     * becomes an underscore, and _1 is appended.
     */
    private final ArchiveFolder harbour = new ArchiveFolder("HarbourBridge_East_1");
    /**
     * Riverside Depot-B (Stage 2) with job 2 becomes RiversideDepot-B(Stage2), then
     * RiversideDepot_B_Stage2_ once the hyphen and parentheses are underscores; the appended _2
     * yields the double underscore.
     */
    private final ArchiveFolder depot = new ArchiveFolder("RiversideDepot_B_Stage2__2");

    /**
     * Posts the raw JSON as application/json and returns the response body as text.
     */
    private String post(String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.postForObject("/migrate", new HttpEntity<>(body, headers), String.class);
    }

    @BeforeAll
    void migrate() throws Exception {
        ArchiveFolder.removeSampleFolders();
        // Job 3 has no project details: it is skipped, and the job after it is still migrated.
        // Job 4's tables are not in the local copy yet.
        assertThat(post("{\"jobIds\":[{\"jobId\":1},{\"jobId\":3},{\"jobId\":2},{\"jobId\":4}]}")).isEqualTo("Success");
    }

    @Test
    void eachJobFolderHoldsItsFilledArchive() throws Exception {
        harbour.assertHoldsSample(1);
        depot.assertHoldsSample(2);
        assertThat(harbour.archive("SELECT CORRESPONDENCETYPE || '/' || REASONFORISSUE || '/' || STATUS FROM ARCHIVE.MAIL WHERE MAIL_ID = 5001"))
                .isEqualTo("Letter/For Information/Open");
        assertThat(depot.archive("SELECT DOCUMENTSTATUS FROM ARCHIVE.DOCUMENT")).isEqualTo("Issued");
        assertThat(depot.info("SELECT PROJECT_NAME || ':' || PROJECT_ID FROM ARCHIVE.ARCHIVE_STATUS")).isEqualTo("Riverside Depot-B (Stage 2):7002");
        assertThat(new File("CanalLock_3")).doesNotExist();
        // A job whose steps failed is not marked complete.
        ArchiveFolder basin = new ArchiveFolder("CanalBasin_4");
        assertThat(basin.has("archive_db.h2.db")).isTrue();
        // The archive database is still there, so the folder alone does not show completion; only
        // updated.txt does.
        assertThat(basin.has("updated.txt")).isFalse();
    }

    @Test
    void mailIndexHoldsTheReasonForIssueAndTheResponseMessage() throws Exception {
        try (DirectoryReader reader = DirectoryReader.open(FSDirectory.open(harbour.dir.resolve("lucene/mail")))) {
            IndexSearcher searcher = new IndexSearcher(reader);
            // TermQuery does not analyze its term, and the stored reason reads For Information. A
            // hit on lowercase information therefore shows the field was indexed as tokenized,
            // lowercased text.
            assertThat(searcher.count(new TermQuery(new Term("reasonForIssue", "information")))).isEqualTo(1);
            assertThat(searcher.count(new TermQuery(new Term("responseRequiredMessage", "friday")))).isEqualTo(1);
        }
    }

    @Test
    void folderAndViewerAreNamedAfterTheProject() {
        // Spaces go, and colons, hyphens and parentheses become underscores.
        assertThat(harbour.has("Open Harbour Bridge: East.exe")).isTrue();
        assertThat(depot.has("Open Riverside Depot-B (Stage 2).exe")).isTrue();
        // Only the renamed viewer may remain in the folder.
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
            // Each copy has a sibling .h file holding the lowercase hex SHA-256 of its bytes, the
            // form HexFormat.of() produces.
            assertThat(Files.readString(harbour.dir.resolve(copy + ".h"))).isEqualTo(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes)));
        }
        assertThat(depot.has("archivefiles/2024-04-01/site_survey_20005.txt")).isTrue();
        assertThat(depot.has("archivefiles/mails/6002/9101/photo_list_9101.txt")).isTrue();
        // No .validator file is carried into the bucket folder.
        assertThat(harbour.has("archivefiles/2024-02-15/ground-floor.validator")).isFalse();
        // The archive stores the path relative to archivefiles, with the renamed file name.
        assertThat(harbour.archive("SELECT LOCALDOCUMENTFILEPATH FROM ARCHIVE.DOCUMENT WHERE DOCUMENT_ID = '10107'"))
                .isEqualTo("2024-03-01/roof_drainage__v2__final_10107.dwg");
    }

    @Test
    void dailyTaskRunsTheViewerAtTheNextFireTime() throws Exception {
        // Reads scheduled-task lines from the file SCHTASKS_LOG names: task name, tab, quoted
        // viewer path with /m sa, tab, start time.
        List<String> tasks = Files.readAllLines(Paths.get(System.getenv("SCHTASKS_LOG")));
        // HH:mm formats in the JVM's default time zone, so the expected times follow the zone the
        // tests run in.
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        assertThat(tasks).contains(
                "HarbourEast_1\t'" + harbour.dir + "/Open Harbour Bridge: East.exe' /m sa\t" + hhmm.format(new Date(1735805700000L)),
                "RiversideDepot_2\t'" + depot.dir + "/Open Riverside Depot-B (Stage 2).exe' /m sa\t" + hhmm.format(new Date(1735851900000L)));
    }

    @Test
    void anEmptyJobListChangesNothing() {
        // Counts the working directory's entries before and after the request, so any folder or
        // file the empty request created fails the check.
        int before = new File(".").getAbsoluteFile().list().length;
        assertThat(post("{\"jobIds\":[]}")).isEqualTo("Success");
        assertThat(new File(".").getAbsoluteFile().list()).hasSize(before);
    }
}
