package com.soldenor.migrator.model;

/**
 * One entry of POST /migrate's jobIds, bound from {"jobId": N}.
 */
public class JobUIId {
    private Long jobId;

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }
}
