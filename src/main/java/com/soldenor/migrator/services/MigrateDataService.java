package com.soldenor.migrator.services;

import com.soldenor.migrator.log.LogMessage;
import com.soldenor.migrator.model.JobDO;

import java.util.List;

/**
 * Migrates the given archive jobs and exposes job details and collected log messages.
 */
public interface MigrateDataService {

    public String fetchDataAndInsertIntoProjectArchive(final List<String> jobIds);

    public List<JobDO> getProjectDetails();

    public List<LogMessage> getLogDetails();
}
