/*
 * Calls MigrateDataService directly for jobs 1 and 2 and checks the folders, hash files and
 * scheduled task it produces. It then reruns job 2 twice to show that a later call still finishes.
 * The service returns lowercase success, unlike the endpoint's Success.
 */
package com.soldenor.migrator.services;

import static org.assertj.core.api.Assertions.assertThat;

import com.soldenor.migrator.ArchiveFolder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/** J3: the list-based migration, called on the service bean of the running application. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MigrateDataServiceTest {

    @Autowired
    private MigrateDataService migrateDataService;

    @Test
    void listedJobsEndAsCompleteArchiveFolders() throws Exception {
        ArchiveFolder.removeSampleFolders();
        assertThat(migrateDataService.fetchDataAndInsertIntoProjectArchive(List.of("1", "2"))).isEqualTo("success");

        // This variant names folders with spaces removed and colons made underscores only.
        ArchiveFolder harbour = new ArchiveFolder("HarbourBridge_East_1");
        // Riverside Depot-B (Stage 2) with job 2: removing spaces gives RiversideDepot-B(Stage2),
        // with the hyphen and parentheses kept, then _2 is appended.
        ArchiveFolder depot = new ArchiveFolder("RiversideDepot-B(Stage2)_2");
        harbour.assertHoldsSample(1);
        depot.assertHoldsSample(2);
        assertThat(harbour.has("archivefiles/2024-03-01/roof_drainage__v2__final_10107.dwg.h")).isTrue();
        assertThat(depot.has("archivefiles/mails/6002/9101/photo_list_9101.txt.h")).isTrue();

        // The daily task opens the renamed viewer.
        String time = new SimpleDateFormat("HH:mm").format(new Date(1735851900000L));
        // The task line has the same layout as for the endpoint: name, tab, quoted viewer path
        // with /m sa, tab, HH:mm in the default zone.
        assertThat(Files.readAllLines(Paths.get(System.getenv("SCHTASKS_LOG"))))
                .contains("RiversideDepot_2\t'" + depot.dir + "/Open Riverside Depot-B (Stage 2).exe' /m sa\t" + time);
    }

    @Test
    void aLaterCallOnTheSameServiceCompletesLikeTheFirst() throws Exception {
        ArchiveFolder depot = new ArchiveFolder("RiversideDepot-B(Stage2)_2");
        migrateDataService.fetchDataAndInsertIntoProjectArchive(List.of("2"));
        // Removing the marker means only the next call can bring it back.
        Files.deleteIfExists(depot.dir.resolve("updated.txt"));

        migrateDataService.fetchDataAndInsertIntoProjectArchive(List.of("2"));

        assertThat(depot.has("updated.txt")).isTrue();
        // After two runs on one folder, the qrtz_calendars table still holds a single row.
        assertThat(depot.count("qrtz_calendars")).isEqualTo(1);
    }
}
