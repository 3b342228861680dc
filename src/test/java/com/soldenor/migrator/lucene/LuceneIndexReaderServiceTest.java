/*
 * Migrates job 1 through the local-copy service, then opens readers for its mail, document and
 * note indexes. It checks document counts and that a repeated request for the same folder returns
 * the cached reader. It also checks that clearIndexMap forces a fresh one.
 */
package com.soldenor.migrator.lucene;

import static org.assertj.core.api.Assertions.assertThat;

import com.soldenor.migrator.ArchiveFolder;
import com.soldenor.migrator.services.MigrateLocalCopyService;
import java.nio.file.Path;
import java.util.List;
import org.apache.lucene.index.IndexReader;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/** J8: readers of a migrated project's Lucene indexes, opened, cached and cleared by the service bean. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class LuceneIndexReaderServiceTest {

    @Autowired
    private MigrateLocalCopyService migrateLocalCopyService;

    @Autowired
    private LuceneIndexReaderService readers;

    @Test
    void readersAreOpenedCachedAndClearedPerIndexFolder() throws Exception {
        ArchiveFolder.removeSampleFolders();
        migrateLocalCopyService.fetchDataAndInsertIntoProjectArchive(List.of("1"));
        Path lucene = new ArchiveFolder("HarbourBridge_East_1").dir.resolve("lucene");

        IndexReader mail = readers.getIndexReader(lucene.resolve("mail"));
        assertThat(mail.numDocs()).isEqualTo(3);
        assertThat(readers.getIndexReader(lucene.resolve("document")).numDocs()).isEqualTo(2);
        // Same path, same instance: the reader is cached by folder.
        assertThat(readers.getIndexReader(lucene.resolve("mail"))).isSameAs(mail);

        readers.clearIndexMap();
        IndexReader reopened = readers.getIndexReader(lucene.resolve("mail"));
        // After clearing, the same folder gets a new reader over the same three mails.
        assertThat(reopened).isNotSameAs(mail);
        assertThat(reopened.numDocs()).isEqualTo(3);

        // A folder with no index yields null rather than an exception.
        assertThat(readers.getIndexReader(lucene.resolve("note"))).isNull();
    }
}
