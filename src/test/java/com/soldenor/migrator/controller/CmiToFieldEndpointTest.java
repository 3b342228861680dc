/*
 * Seeds a small SQLite export, calls GET /migrateCMIToField twice on the running service, and
 * checks which work items it adds to the fmissues table of the PostgreSQL database both properties
 * point at. The SQLite file is rebuilt on each run, but the PostgreSQL table is never cleared.
 * Each call is therefore judged by the rows that appear across it, not by the table's total.
 */
package com.soldenor.migrator.controller;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/** J6: GET /migrateCMIToField copies the work items of a CMI SQLite export into fmeu1's fmissues. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "cmi.sqlite.url=jdbc:sqlite:cmi-export.db", "cmi.postgres.url=jdbc:postgresql://127.0.0.1:5432/fmeu1"})
class CmiToFieldEndpointTest {

    // Same URL as the cmi.postgres.url property, so issues() reads the table the endpoint writes.
    private static final String FIELD_DB = "jdbc:postgresql://127.0.0.1:5432/fmeu1";

    @Autowired
    private TestRestTemplate rest;

    // Returns each issue as description|capturedon|lastmodifiedon, ordered by capture time; the
    // expected strings rely on getString rendering both timestamps as yyyy-MM-dd HH:mm:ss.
    private static List<String> issues() throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(FIELD_DB, "postgres", "");
             ResultSet rs = c.createStatement().executeQuery(
                     "SELECT description, capturedon, lastmodifiedon FROM fmissues ORDER BY capturedon")) {
            while (rs.next()) {
                rows.add(rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3));
            }
        }
        return rows;
    }

    @Test
    void eachWorkItemBecomesOneFieldIssue() throws Exception {
        // Deleting the file first lets the CREATE TABLE statements below succeed on a rerun, since
        // they would fail on tables that already exist.
        Files.deleteIfExists(Paths.get("cmi-export.db"));
        // This relative URL matches cmi.sqlite.url, so the service opens the same file in the
        // working directory.
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:cmi-export.db"); Statement s = c.createStatement()) {
            s.execute("CREATE TABLE sync_buildingelementsync (object_oid TEXT, name TEXT)");
            s.execute("CREATE TABLE sync_buildinglistitemsync (object_oid TEXT, building_id TEXT, listitem_id TEXT,"
                    + " phase_id TEXT, status TEXT, synced TEXT, todolist_id TEXT)");
            s.execute("CREATE TABLE sync_workitemsync (building_element_id TEXT, counter TEXT, created_at TEXT,"
                    + " created_by TEXT, description TEXT, issuetype TEXT, position TEXT, updated_at TEXT, updated_by TEXT)");
            s.execute("INSERT INTO sync_buildingelementsync VALUES ('B-1', 'Block A'), ('B-2', 'Block B')");
            // No list item row names B-2 or b-2, yet the Loose handrail work item is still
            // expected in fmissues.
            s.execute("INSERT INTO sync_buildinglistitemsync VALUES ('L-9', 'B-9', 'LI-9', 'P-1', 'open', '1', 'T-1'),"
                    + " ('L-1', 'B-1', 'LI-1', 'P-1', 'open', '1', 'T-1')");
            // A building no element matches, and a capture time the database rejects, come first:
            // neither may stop the work items after them.
            s.execute("INSERT INTO sync_workitemsync VALUES"
                    + " ('B-9', '3', '2024-05-04 08:00:00', 'u1', 'Blocked gully', 'Defect', '1,1', '2024-05-04 08:10:00', 'u1'),"
                    + " ('B-1', '4', '', 'u1', 'Chipped paint', 'Snag', '2,2', '2024-05-05 08:00:00', 'u1'),"
                    + " ('B-1', '1', '2024-05-01 10:00:00', 'u1', 'Cracked tile', 'Defect', '12,4', '2024-05-02 11:00:00', 'u2'),"
                    + " ('b-2', '2', '2024-05-03 09:30:00', 'u1', 'Loose handrail', 'Snag', '3,9', '2024-05-03 09:45:00', 'u1')");
        }
        // Each call, the second on the same running service too, adds each work item the database accepts once.
        for (int call = 1; call <= 2; call++) {
            List<String> before = issues();
            assertThat(rest.getForObject("/migrateCMIToField", String.class)).isEqualTo("Success");
            List<String> added = issues();
            // Removing one occurrence of each earlier row leaves only the rows this call added,
            // still in capture order. On the second call the six matching rows shrink to three,
            // which shows the items were added again rather than skipped. Chipped paint, with its
            // empty created_at, is in neither list.
            before.forEach(added::remove);
            assertThat(added).containsExactly("Cracked tile|2024-05-01 10:00:00|2024-05-02 11:00:00",
                    "Loose handrail|2024-05-03 09:30:00|2024-05-03 09:45:00",
                    "Blocked gully|2024-05-04 08:00:00|2024-05-04 08:10:00");
        }
    }
}
