/*
 * Holds one job detail row: the job's name, group, description, class name and four flags as
 * strings, plus its job data either as a JDBC Blob or as an InputStream. The two data forms are
 * separate fields, and setting one does not fill the other.
 */
package com.soldenor.migrator.model;

import java.io.InputStream;
import java.sql.Blob;

/**
 * One qrtz_job_details row; the job data is kept as a blob or as a stream.
 */
public class QrtzJobDetailData {
    private String jobName;
    private String jobGrp;
    /**
     * description may be null, and the archive check expects it to stay NULL rather than become
     * the text "null".
     */
    private String description;
    private String jobClassName;
    /**
     * The four flags are text, not booleans, and are passed along unchanged.
     */
    private String isDurable;
    private String isVolatile;
    private String isStateful;
    private String requestRecovery;
    /**
     * jobData is a Blob, valid only within the JDBC transaction that produced it, so its bytes
     * must be read before that ends.
     */
    private Blob jobData;
    /**
     * jobDataAsStream can only be set here. A stream can be read only once: after its bytes are
     * consumed, another read returns nothing, so only one consumer can use it.
     */
    private InputStream jobDataAsStream;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobGrp() {
        return jobGrp;
    }

    public void setJobGrp(String jobGrp) {
        this.jobGrp = jobGrp;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJobClassName() {
        return jobClassName;
    }

    public void setJobClassName(String jobClassName) {
        this.jobClassName = jobClassName;
    }

    public String getIsDurable() {
        return isDurable;
    }

    public void setIsDurable(String isDurable) {
        this.isDurable = isDurable;
    }

    public String getIsVolatile() {
        return isVolatile;
    }

    public void setIsVolatile(String isVolatile) {
        this.isVolatile = isVolatile;
    }

    public String getIsStateful() {
        return isStateful;
    }

    public void setIsStateful(String isStateful) {
        this.isStateful = isStateful;
    }

    public String getRequestRecovery() {
        return requestRecovery;
    }

    public void setRequestRecovery(String requestRecovery) {
        this.requestRecovery = requestRecovery;
    }

    public Blob getJobData() {
        return jobData;
    }

    public void setJobData(Blob jobData) {
        this.jobData = jobData;
    }

    public void setJobDataAsStream(InputStream jobDataAsStream) {
        this.jobDataAsStream = jobDataAsStream;
    }
}
