/*
 * Holds one job's project details as mutable fields with getters and setters. Three boxed numbers
 * tie the row to its job and project, and the project name and a postal address split into four
 * strings follow.
 */
package com.soldenor.migrator.model;

/**
 * The project_details row of one job.
 */
public class ProjectData {
    /**
     * seqno, jobId and projectID are Long, so any of them is null when unset.
     */
    private Long seqno;
    private Long jobId;
    /**
     * The capital ID gives the accessors getProjectID and setProjectID, and code that names this
     * property must keep that spelling.
     */
    private Long projectID;
    private String projectName;
    /**
     * The address parts are independent and unchecked, and any of them may be null or empty.
     */
    private String addressLine;
    private String city;
    private String country;
    private String postcode;

    public Long getSeqno() {
        return seqno;
    }

    public void setSeqno(Long seqno) {
        this.seqno = seqno;
    }

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public Long getProjectID() {
        return projectID;
    }

    public void setProjectID(Long projectID) {
        this.projectID = projectID;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }
}
