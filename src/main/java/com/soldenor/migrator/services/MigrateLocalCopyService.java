package com.soldenor.migrator.services;

import java.util.List;

/**
 * Migration entry point taking the list of project names to process.
 */
public interface MigrateLocalCopyService {

    public String fetchDataAndInsertIntoProjectArchive(final List<String> projectNames);
}
