package com.soldenor.migrator.services;

import com.soldenor.migrator.log.LogMessage;

import java.util.List;

/**
 * Migration entry point taking the list of archive job ids to process, and the log messages it
 * collected.
 */
public interface MigrateLocalCopyService {

    public String fetchDataAndInsertIntoProjectArchive(final List<String> jobIds);

    public List<LogMessage> getLogDetails();
}
