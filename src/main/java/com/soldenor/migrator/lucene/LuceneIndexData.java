package com.soldenor.migrator.lucene;

import java.io.IOException;

import org.apache.lucene.index.IndexReader;

/**
 * LuceneIndexData: holds necessary information to provide short period of caches for the lucene reader.
 *
 */
public class LuceneIndexData {

    private volatile IndexReader reader;
    private volatile boolean readerCreated;
    private Thread thread;
    /**
     * Epoch milliseconds, compared with System.currentTimeMillis by the watcher thread.
     */
    private volatile long lastAccess;

    /**
     * Starts the watcher immediately and replaces the passed thread with it. The owner must keep
     * calling setLastAccess to keep the reader open. The loop polls every second, so the reader
     * closes 5 to 6 seconds after the last access. After that it is nulled and readerCreated is
     * cleared, and the thread ends without restarting. The last idle test and the close hold this
     * object's lock, which the owner also holds while it refreshes lastAccess and hands the reader
     * out, so a reader just handed out is not closed.
     */
    public LuceneIndexData(IndexReader reader, boolean readerCreated, Thread thread, long lastAccess) {
        this.reader = reader;
        this.readerCreated = readerCreated;
        this.thread = thread;
        this.lastAccess = lastAccess;
        // background thread closes the reader once it has not been accessed for 5 seconds
        setThread(new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!closeIfIdle()) {
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    // An interrupt skips the wait and closes the reader at once.
                    Thread.currentThread().interrupt();
                    setLastAccess(0);
                    closeIfIdle();
                }

            }
        }));
        getThread().start();
    }

    private synchronized boolean closeIfIdle() {
        if (System.currentTimeMillis() < getLastAccess() + 5000) {
            return false;
        }
        setReaderCreated(false);
        // A failed close is ignored; the reader is set to null either way.
        try {
            if (getReader() != null) {
                getReader().close();
            }
        } catch (IOException e) {
        }
        setReader(null);
        return true;
    }

    public IndexReader getReader() {
        return reader;
    }

    public void setReader(IndexReader reader) {
        this.reader = reader;
    }

    public boolean isReaderCreated() {
        return readerCreated;
    }

    public void setReaderCreated(boolean readerCreated) {
        this.readerCreated = readerCreated;
    }

    public Thread getThread() {
        return thread;
    }

    public void setThread(Thread thread) {
        this.thread = thread;
    }

    public long getLastAccess() {
        return lastAccess;
    }

    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }
}
