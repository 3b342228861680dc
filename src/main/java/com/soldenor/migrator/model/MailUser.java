/*
 * Holds one participant of a mail as mutable fields: six boxed numbers, the user's name and
 * organization name, and the distribution type, status and user type as text.
 */
package com.soldenor.migrator.model;

/**
 * One recipient or sender of a mail: the local copy's mail_user row, joined with its user info.
 */
public class MailUser {
    /**
     * All six numeric fields are Long, so an absent id is null rather than 0. seqno, userInfoId
     * and userType can only be set here, while the other fields are also read back.
     */
    private Long id;
    private Long seqno;
    private Long mailSeqno;
    private Long userInfoId;
    private Long userId;
    /**
     * name, organizationId and organizationName are copies of the joined user-info values, so
     * changing them here does not alter the user-info record.
     */
    private String name;
    private Long organizationId;
    private String organizationName;
    /**
     * distributionType and status are free text, and no set of allowed values is enforced.
     */
    private String distributionType;
    private String status;
    private String userType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSeqno(Long seqno) {
        this.seqno = seqno;
    }

    public Long getMailSeqno() {
        return mailSeqno;
    }

    public void setMailSeqno(Long mailSeqno) {
        this.mailSeqno = mailSeqno;
    }

    public void setUserInfoId(Long userInfoId) {
        this.userInfoId = userInfoId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getDistributionType() {
        return distributionType;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
