/*
 * Holds one mail user info row in five mutable String fields with matching getters and setters.
 */
package com.soldenor.migrator.model;

/**
 * One row of ARCHIVE.MAIL_USER_INFO, with its ids kept as strings.
 */
public class MailUserInfo {
    /**
     * id, userId and organizationId are text even though MailUser keeps the matching ids as Long.
     * Moving a value between the two needs a parse such as Long.valueOf, which throws
     * NumberFormatException on non-numeric text.
     */
    private String id;
    private String userId;
    private String name;
    private String organizationId;
    private String organizationName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }
}
