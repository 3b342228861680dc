package com.soldenor.migrator.services;

public interface MigrateCMIToField {
    /**
     * Runs the whole migration; the shown implementation always returns null.
     */
    public String fetchDataAndInsertIntoProjectArchive();

}
