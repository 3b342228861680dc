/*
 * Keeps one Lucene IndexWriter for the folder set by setLucenePath, opening it lazily on the first
 * getDocumentWriter call and returning that same writer until closeIndexWriter commits and closes
 * it. The writer and writerCreated fields are the shared state: the getter drops a writer that is
 * no longer open and builds a new one, retrying when opening throws. setLucenePath must be called
 * before the first writer request.
 */
package com.soldenor.migrator.lucene;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.custom.CustomAnalyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LuceneIndexWriterManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(LuceneIndexWriterManager.class);

    private IndexWriter writer = null;
    private boolean writerCreated = false;
    private Path lucenePath;
    @SuppressWarnings("unused")
    private Thread thread = null;
    @SuppressWarnings("unused") // Sonar fails to detect that lastAccess is set and not accessed
    private long lastAccess = 0;
    private Directory dir = null;

    public Path getLucenePath() {
        return this.lucenePath;
    }

    public void setLucenePath(Path lucenePath) {
        this.lucenePath = lucenePath;
    }

    /**
     * Builds a new analyzer on each call that splits text only at whitespace and lowercases each
     * token, so "Mail From" becomes the terms "mail" and "from"; returns null if building fails.
     */
    public Analyzer getAnalyzer() {
        try {
            return CustomAnalyzer.builder()
                    .withTokenizer("whitespace")
                    .addTokenFilter("lowercase")
                    .build();
        } catch (IOException e) {
            LOGGER.error("unable to create analyzer!", e);
        }
        return null;
    }

    /**
     * Synchronized so that two threads cannot both see writerCreated as false and each open a
     * writer on the same folder.
     */
    public synchronized IndexWriter getDocumentWriter() {
        // A writer that Lucene reports as closed cannot be used again, so it is dropped and both
        // flags are reset, which lets the block below open a fresh one.
        if (writerCreated && writer != null && !writer.isOpen()) {
            try {
                writer.close();
                LOGGER.info("found closed lucene index writer, closed now. " + Thread.currentThread());
            } catch (IOException e) {
                LOGGER.warn("Unable to close writer");
            }
            writer = null;
            writerCreated = false;
        }
        lastAccess = System.currentTimeMillis();
        if (writerCreated) {
            if (writer == null) {
                int i = 10;
                while (writer == null && i-- < 10) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        LOGGER.error("Error while sleeping", e);
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        if (!writerCreated) {
            writerCreated = true;

            IndexWriterConfig iwc = null;
            int retry = 0;
            // Up to 20 attempts, one second apart, so a folder that stays unusable holds the
            // caller about 20 seconds before a null writer is returned.
            while (retry++ < 20) {

                try {
                    // A config serves one writer only, so each attempt builds its own. Buffered
                    // documents are flushed to a new segment every 10 documents. Closing the
                    // writer also commits.
                    iwc = new IndexWriterConfig(getAnalyzer());
                    iwc.setMaxBufferedDocs(10);
                    iwc.setCommitOnClose(true);
                    // Creates the whole folder chain, such as project/lucene/mail, before
                    // FSDirectory opens it.
                    if (!lucenePath.toFile().exists()) {
                        Files.createDirectories(lucenePath);
                    }
                    dir = FSDirectory.open(lucenePath);
                    // Opening the writer takes the folder's write lock, which is held until
                    // closeIndexWriter closes the writer and directory.
                    writer = new IndexWriter(dir, iwc);
                    break;
                } catch (Exception e) {
                    // sleep and retry to create the writer
                    LOGGER.warn("unable to create index writer, run: " + retry, e);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        // reset interrupted state raised by Thread.sleep()
                        Thread.currentThread().interrupt();
                        LOGGER.warn("unable to cool-down closed index writer", e1);
                    }
                }
            }
            LOGGER.info("lucene index writer created: " + lucenePath + " " + Thread.currentThread());
            iwc.setOpenMode(IndexWriterConfig.OpenMode.CREATE_OR_APPEND);
        }
        return writer;
    }

    /**
     * Opens the writer ahead of use through the same lazy path; the writer is not returned.
     */
    public void openIndexWriter() {
            getDocumentWriter();
    }

    /**
     * writerCreated is reset first and writer cleared last, so the next getDocumentWriter call
     * opens a new writer even when closing fails.
     */
    public void closeIndexWriter() {
            writerCreated = false;
            try {
                LOGGER.info("closing lucene index writer for " + lucenePath + " " + Thread.currentThread());
                if (writer != null) {
                    // A failed commit still closes the writer and its directory, which frees the
                    // write lock.
                    try {
                        writer.commit();
                    } finally {
                        try {
                            writer.close();
                        } finally {
                            dir.close();
                        }
                    }
                }
            } catch (IOException e) {
                LOGGER.error("unable to close lucene index writer: " + lucenePath + " " + Thread.currentThread());
            }
            writer = null;
    }

}
