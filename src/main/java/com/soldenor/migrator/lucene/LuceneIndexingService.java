/*
 * Builds the mail and document Lucene indexes for one project from one database statement, under
 * projectPath/lucene/mail and projectPath/lucene/document. generateIndex must run first, since it
 * stores the project folder that every path getter reads.
 */
package com.soldenor.migrator.lucene;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LuceneIndexingService {

    private static final Logger LOGGER = LoggerFactory.getLogger(LuceneIndexingService.class);

    private String destFolder;

    public void generateIndex(Statement stmt,String projectPath) {
        try {
            this.destFolder = projectPath;
            DocumentIndex documentIndex = new DocumentIndex();
            MailIndex mailIndex = new MailIndex();
            LOGGER.info("Starting Mail Index...");
            // Mail is indexed before documents; because both share one try block, an exception
            // from the mail index skips the document index.
            mailIndex.generateIndex(getMailLucenePath(), stmt);
            LOGGER.info("Starting Document Index...");
            documentIndex.generateIndex(getDocumentLucenePath(), stmt);
        } catch (Exception e) {
            LOGGER.error("Unable to generate index", e);
            Thread.currentThread().interrupt();
        }
    }

    public Path getMailLucenePath() {
        return Paths.get(destFolder + File.separator + "lucene" + File.separator + "mail");
    }

    public Path getDocumentLucenePath() {
        return Paths.get(destFolder + File.separator + "lucene" + File.separator + "document");
    }

    public Path getLucenePath(String className) {
        // Maps a class name to its lowercase folder, so "Mail" resolves to
        // projectPath/lucene/mail, and yields null while that folder does not exist.
        if(Paths.get(destFolder + File.separator + "lucene" + File.separator + className.toLowerCase()).toFile().exists()) {
            return Paths.get(destFolder + File.separator + "lucene" + File.separator + className.toLowerCase());
        } else  {
            return null;
        }
    }
}
