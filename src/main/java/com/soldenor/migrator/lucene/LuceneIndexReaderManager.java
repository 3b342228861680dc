package com.soldenor.migrator.lucene;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injecting bean its own instance, so each owner has its own reader
 * cache.
 */
@Component
@Scope("prototype")
public class LuceneIndexReaderManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(LuceneIndexReaderManager.class);
    private Map<Path, LuceneIndexData> indexMap = new HashMap<Path, LuceneIndexData>();

    /**
     * Returns one cached reader per path, opened on first use. Returns null while the index cannot
     * be opened, and retries the open on each later call.
     */
    public synchronized IndexReader getIndexReader(Path lucenePath) {
        LuceneIndexData data = indexMap.get(lucenePath);
        if (data == null) {
            // The entry is stored before opening, so a failed open leaves an entry with no reader
            // for the check below to retry on a later call.
            data = new LuceneIndexData(null, true, null, System.currentTimeMillis());
            indexMap.put(lucenePath, data);
        }
        // The entry's watcher closes an idle reader under the same lock, so the reader returned
        // here is not closed under the caller.
        synchronized (data) {
            if (data.getReader() == null) {
                createReader(lucenePath, data);
            }
            data.setLastAccess(System.currentTimeMillis());
            return data.getReader();
        }
    }

    private void createReader(Path lucenePath, LuceneIndexData data) {
        try {
            Directory index = FSDirectory.open(lucenePath);
            data.setReader(DirectoryReader.open(index));
        } catch (IOException e) {
            LOGGER.error("Unable to create index for path " + lucenePath, e);
        }

    }

    /**
     * Closes every cached reader and empties the map, so later calls reopen from disk. A failed
     * close is logged and the loop goes on.
     */
    public synchronized void clearIndexMap() {
        for (Map.Entry<Path, LuceneIndexData> entry: indexMap.entrySet()) {
            try {
                if (entry.getValue().getReader() != null) {
                    entry.getValue().getReader().close();
                }
            } catch (IOException e) {
                LOGGER.warn("Unable to close index reader", e);
            }
        }
        indexMap.clear();
    }
}
