/*
 * Holds the name of one scheduler lock row as a single mutable String with a getter and a setter.
 */
package com.soldenor.migrator.model;

/**
 * One qrtz_locks row.
 */
public class QrtzLockData {
    private String lockName;

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }
}
