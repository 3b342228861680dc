/*
 * Hands every call to a single injected LuceneIndexReaderManager, so callers get one open reader
 * per index path, reused on later calls until clearIndexMap closes all readers and empties the
 * map.
 */
package com.soldenor.migrator.lucene;

import java.nio.file.Path;

import org.apache.lucene.index.IndexReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LuceneIndexReaderService {

    private static final Logger LOGGER = LoggerFactory.getLogger(LuceneIndexReaderService.class);

    @Autowired
    private LuceneIndexReaderManager luceneIndexReaderManager;

    public void clearIndexMap() {
        luceneIndexReaderManager.clearIndexMap();
    }

    public IndexReader getIndexReader(Path lucenePath) {
        return luceneIndexReaderManager.getIndexReader(lucenePath);
    }
}
