package com.soldenor.migrator.services;

public interface MigrateCMIToField {
    /**
     * Runs the whole migration; MigrateCMIToFieldImpl always returns null.
     */
    public String fetchDataAndInsertIntoProjectArchive();

}
