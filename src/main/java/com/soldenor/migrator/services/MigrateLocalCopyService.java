package com.soldenor.migrator.services;

import com.soldenor.migrator.log.LogMessage;

import java.util.List;

/**
 * Migration entry point taking the list of project names to process, and the log messages it
 * collected.
 */
public interface MigrateLocalCopyService {

    public String fetchDataAndInsertIntoProjectArchive(final List<String> projectNames);

    public List<LogMessage> getLogDetails();
}
