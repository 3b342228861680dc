/*
 * Lets tests inspect a migrated project folder straight from disk: its encrypted archive database,
 * its unencrypted info database and its Lucene indexes. count, archive and info all go through
 * first, which opens a new JDBC connection for each query and returns a single cell.
 * assertHoldsSample combines these checks into the full expectation for sample job 1 or 2, and
 * removeSampleFolders deletes the folders earlier runs left, so a new run starts clean.
 */
package com.soldenor.migrator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.store.FSDirectory;

import static org.assertj.core.api.Assertions.assertThat;

/** Reads what a migration left in a project folder of the working folder (the tests run in target/work). */
public class ArchiveFolder {

    public final Path dir;

    public ArchiveFolder(String name) {
        // Paths.get("") is the current working folder, so name is resolved against wherever the
        // test JVM runs; for example "HarbourBridge_1" run in target/work becomes the absolute
        // path target/work/HarbourBridge_1.
        dir = Paths.get("").toAbsolutePath().resolve(name);
    }

    /** Removes the sample jobs' project folders that earlier runs left, under both folder-name rules. */
    public static void removeSampleFolders() throws IOException {
        for (File f : new File(".").getAbsoluteFile().listFiles()) {
            // The pattern must match the whole name: one of the three sample prefixes, anything
            // after it, then a final _1, _2 or _4. So "CanalBasin_2" and "HarbourBridgeX_4" are
            // deleted, but "CanalBasin_3" is kept.
            if (f.isDirectory() && f.getName().matches("(HarbourBridge|RiversideDepot|CanalBasin).*_[124]")) {
                FileUtils.deleteDirectory(f);
            }
        }
    }

    /** Rows each sample job moves into archive_db, by table. */
    private static final Map<Integer, Map<String, Long>> SAMPLE_ROWS = Map.of(
            1, Map.ofEntries(Map.entry("PROJECT_INFO", 1L), Map.entry("DOCUMENT", 2L),
                    Map.entry("DOCUMENT_CONTRACT_NUMBER", 1L), Map.entry("MAIL", 3L), Map.entry("MAIL_USER_INFO", 2L),
                    Map.entry("MAIL_USER", 6L), Map.entry("NOTE", 1L), Map.entry("MAIL_THREAD", 2L),
                    Map.entry("MAIL_THREAD_ITEM", 3L), Map.entry("MAIL_ATTACHMENT", 1L),
                    Map.entry("MAIL_ATTRIBUTE1TYPENAMES", 2L), Map.entry("MAIL_ATTRIBUTE2TYPENAMES", 1L),
                    Map.entry("LOCAL_FILE_ATTACHMENT", 1L),
                    Map.entry("REGISTERED_DOCUMENT_ATTACHMENT", 1L), Map.entry("FIELD_TYPE", 1L),
                    Map.entry("FIELD_SPECIFICATION", 2L), Map.entry("FIELD_VALUE", 1L),
                    Map.entry("DOCUMENT_EVENT_LOG", 2L), Map.entry("OAUTH_DETAILS", 1L), Map.entry("qrtz_triggers", 3L),
                    Map.entry("qrtz_job_details", 3L), Map.entry("qrtz_cron_triggers", 2L),
                    Map.entry("qrtz_calendars", 1L), Map.entry("qrtz_scheduler_state", 1L)),
            2, Map.of("DOCUMENT", 1L, "MAIL", 2L, "MAIL_USER_INFO", 4L, "MAIL_USER", 5L, "MAIL_THREAD_ITEM", 2L,
                    "LOCAL_FILE_ATTACHMENT", 1L, "REGISTERED_DOCUMENT_ATTACHMENT", 1L, "FIELD_VALUE", 1L,
                    "DOCUMENT_EVENT_LOG", 1L, "NOTE", 1L));
    /** Columns, by table, where the sample holds NULL: they must stay NULL, not the text "null". */
    private static final Map<String, String> NULLABLE = Map.of(
            "qrtz_job_details", "DESCRIPTION", "qrtz_cron_triggers", "TIME_ZONE_ID",
            "qrtz_fired_triggers", "JOB_NAME, JOB_GROUP, IS_STATEFUL, REQUESTS_RECOVERY",
            "qrtz_triggers", "DESCRIPTION, CALENDAR_NAME",
            "ARCHIVEJOB", "STATUS_BEFORE_PAUSE, ACCESS_TOKEN, DATASTORE_PWD, EMAIL_PREFERENCE, ENCRYPTION_PASSPHRASE",
            "DOCUMENT", "DOCUMENTSTATUS, REVIEWSTATUS, PRINTSIZE, REVIEWSOURCE, SELECTLIST6, SELECTLIST9, VENDORREVISION",
            "MAIL", "ACTIONNOTE, EMLFILEPATH, EMLGENERATED, PDFFILEPATH, STATUS, RESPONSEREQUIREDMESSAGE, SUBJECT",
            "MAIL_PROJECT_DETAILS", "ADDRESS1, CITY, POSTCODE");
    /**
     * Both arrays are indexed directly by job number. Their counts for jobs 1 and 2 (3 and 2
     * mails, 2 and 1 documents) match the MAIL and DOCUMENT rows in SAMPLE_ROWS and must change
     * together with them.
     */
    private static final int[] SAMPLE_MAILS = {0, 3, 2};
    private static final int[] SAMPLE_DOCUMENTS = {0, 2, 1};

    /** Asserts what every migration variant leaves for a sample job: rows, info db, indexes, backup, marker. */
    public void assertHoldsSample(int job) throws Exception {
        // Only jobs 1 and 2 have entries. Any other job makes SAMPLE_ROWS.get return null, and
        // this loop throws NullPointerException.
        for (Map.Entry<String, Long> e : SAMPLE_ROWS.get(job).entrySet()) {
            assertThat(count(e.getKey())).as(dir.getFileName() + " " + e.getKey()).isEqualTo(e.getValue());
        }
        for (Map.Entry<String, String> e : NULLABLE.entrySet()) {
            // Counts rows where any listed column holds the literal text 'null'; a real SQL NULL
            // never matches in IN, so it passes. For MAIL_PROJECT_DETAILS the query is SELECT
            // COUNT(*) FROM ARCHIVE.MAIL_PROJECT_DETAILS WHERE 'null' IN (ADDRESS1, CITY,
            // POSTCODE).
            assertThat(count(e.getKey() + " WHERE 'null' IN (" + e.getValue() + ")")).as(dir.getFileName() + " " + e.getKey()).isZero();
        }
        assertThat(count("MAIL_THREAD_ITEM WHERE INREFTO = 0")).isZero();
        assertThat(count("MAIL WHERE MAIL_PROJECT_DETAILS_ID IS NULL")).isZero();
        assertThat(count("MAIL_USER WHERE MAIL_USER_INFO_ID IS NULL")).isZero();
        assertThat(count("ARCHIVEJOB WHERE NO_OF_ISSUES IS NOT NULL OR ERROR_TOLERANCE IS NOT NULL")).isZero();
        // UTF8TOSTRING is an H2 function that decodes the stored bytes, so the job data blob must
        // arrive in the archive byte for byte.
        assertThat(archive("SELECT UTF8TOSTRING(JOB_DATA) FROM ARCHIVE.qrtz_job_details WHERE JOB_NAME = '1'")).isEqualTo("job-data-bytes");
        if (job == 1) {
            // The second attribute is migrated beside the first, from secondattribute.
            assertThat(archive("SELECT ATTRIBUTE2TYPENAMES FROM ARCHIVE.MAIL_ATTRIBUTE2TYPENAMES")).isEqualTo("Phase 2");
        }
        assertThat(archive("SELECT OAUTH_INSTANCE FROM ARCHIVE.OAUTH_DETAILS")).isEqualTo("http://127.0.0.1:18765/oauth2/authorize");
        assertThat(archive("SELECT LAST_CHECKIN_TIME FROM ARCHIVE.qrtz_scheduler_state")).isEqualTo("1735805712345");
        // The info database records the absolute folder the project was written to, so this check
        // fails if that path differs from dir.
        assertThat(info("SELECT FOLDER FROM ARCHIVE.PROJECT_FOLDER_HISTORY WHERE ID = 1")).isEqualTo(dir.toString());
        assertThat(numDocs("mail")).isEqualTo(SAMPLE_MAILS[job]);
        assertThat(numDocs("document")).isEqualTo(SAMPLE_DOCUMENTS[job]);
        assertThat(has("db_backup/archive_db.h2.db")).isTrue();
        assertThat(has("updated.txt")).isTrue();
    }

    public boolean has(String relative) {
        return Files.exists(dir.resolve(relative));
    }

    /**
     * table is pasted into the SQL after FROM ARCHIVE., so it may carry a WHERE clause, as
     * assertHoldsSample passes. COUNT(*) always yields one row, so parseLong always receives a
     * number.
     */
    public long count(String table) throws SQLException {
        return Long.parseLong(archive("SELECT COUNT(*) FROM ARCHIVE." + table));
    }

    /** The first column of the first row of a query on archive_db. */
    public String archive(String sql) throws SQLException {
        // With CIPHER=AES, H2 takes the password as the file password, a space, then the user
        // password, and a wrong half makes getConnection fail.
        return first("jdbc:h2:" + dir + File.separator + "archive_db;CIPHER=AES", "H2_FILE_PASSWORD H2_USER_PASSWORD", sql);
    }

    /** The first column of the first row of a query on archive_info_db. */
    public String info(String sql) throws SQLException {
        return first("jdbc:h2:" + dir + File.separator + "archive_info_db", "", sql);
    }

    public int numDocs(String index) throws IOException {
        // numDocs leaves out deleted documents, and the reader is closed on return.
        try (DirectoryReader reader = DirectoryReader.open(FSDirectory.open(dir.resolve("lucene").resolve(index)))) {
            return reader.numDocs();
        }
    }

    private static String first(String url, String password, String sql) throws SQLException {
        try (Connection c = DriverManager.getConnection(url, "sa", password);
             ResultSet rs = c.createStatement().executeQuery(sql)) {
            // Returns null both when the query yields no rows and when the cell is SQL NULL, so
            // callers cannot tell the two apart.
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
