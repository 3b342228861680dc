/*
 * Migrates jobs 1 and 2 once before the tests, then reads job status from GET /getProjectDetails
 * and the log from GET /getLogDetails. The log endpoint returns its entries only once. Setup reads
 * it first to drop earlier entries, leaving only this migration's messages for the test.
 */
package com.soldenor.migrator.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.soldenor.migrator.ArchiveFolder;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/** J4 and J5: job status and the migration log, read over HTTP after a POST /migrate. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class StatusEndpointsTest {

    @Autowired
    private TestRestTemplate rest;

    /**
     * Fetches a path and parses the body as JSON.
     */
    private JsonNode get(String path) throws Exception {
        return new ObjectMapper().readTree(rest.getForObject(path, String.class));
    }

    @BeforeAll
    void migrateAfterDrainingTheLog() throws Exception {
        ArchiveFolder.removeSampleFolders();
        get("/getLogDetails");
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Only jobs 1 and 2 are posted; the response is not checked here.
        rest.postForObject("/migrate", new HttpEntity<>("{\"jobIds\":[{\"jobId\":1},{\"jobId\":2}]}", headers), String.class);
    }

    @Test
    void projectDetailsReportCompletedJobsByTheirFolders() throws Exception {
        Map<Long, String> statusByJob = new HashMap<>();
        for (JsonNode job : get("/getProjectDetails")) {
            statusByJob.put(job.get("jobId").asLong(), job.get("status").asText());
        }
        // Jobs 3 and 4 are still reported, as Not Completed, though this class never migrates
        // them. containsOnly also fails on any other job id.
        assertThat(statusByJob).containsOnly(Map.entry(1L, "Successfully Completed"),
                Map.entry(2L, "Successfully Completed"), Map.entry(3L, "Not Completed"), Map.entry(4L, "Not Completed"));
    }

    @Test
    void logDetailsReturnWhatTheMigrationLoggedOnce() throws Exception {
        JsonNode first = get("/getLogDetails");
        assertThat(first.findValuesAsText("message")).contains("Successfully migrated project info table",
                "Created new RiversideDepot_B_Stage2__2 folder successfully");
        assertThat(first.get(0).get("type").asText()).isEqualTo("INFO");
        // A second read right after the first comes back empty, because the entries were already
        // handed out.
        assertThat(get("/getLogDetails")).isEmpty();
    }
}
