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

import org.apache.commons.io.FileUtils;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.store.FSDirectory;

/** Reads what a migration left in a project folder of the working folder (the tests run in target/work). */
public class ArchiveFolder {

    public final Path dir;

    public ArchiveFolder(String name) {
        dir = Paths.get("").toAbsolutePath().resolve(name);
    }

    /** Removes the sample jobs' project folders that earlier runs left, under both folder-name rules. */
    public static void removeSampleFolders() throws IOException {
        for (File f : new File(".").getAbsoluteFile().listFiles()) {
            if (f.isDirectory() && f.getName().matches("(HarbourBridge|RiversideDepot).*_[12]")) {
                FileUtils.deleteDirectory(f);
            }
        }
    }

    public boolean has(String relative) {
        return Files.exists(dir.resolve(relative));
    }

    public long count(String table) throws SQLException {
        return Long.parseLong(archive("SELECT COUNT(*) FROM ARCHIVE." + table));
    }

    /** The first column of the first row of a query on archive_db. */
    public String archive(String sql) throws SQLException {
        return first("jdbc:h2:" + dir + File.separator + "archive_db;CIPHER=AES", "H2_FILE_PASSWORD H2_USER_PASSWORD", sql);
    }

    /** The first column of the first row of a query on archive_info_db. */
    public String info(String sql) throws SQLException {
        return first("jdbc:h2:" + dir + File.separator + "archive_info_db", "", sql);
    }

    public int numDocs(String index) throws IOException {
        try (DirectoryReader reader = DirectoryReader.open(FSDirectory.open(dir.resolve("lucene").resolve(index)))) {
            return reader.numDocs();
        }
    }

    private static String first(String url, String password, String sql) throws SQLException {
        try (Connection c = DriverManager.getConnection(url, "sa", password);
             ResultSet rs = c.createStatement().executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
