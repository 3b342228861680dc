/*
 * Keeps one mail registration row in four mutable fields. The id and the registered flag can be
 * read back, while the user's full name and id are only set.
 */
package com.soldenor.migrator.model;

/**
 * One row of ARCHIVE.MAIL_REGISTRATION_DETAILS.
 */
public class MailRegistrationDetail {
    private Long id;
    /**
     * registered is a Boolean, so isRegistered() can return null. Unboxing it in a condition then
     * throws NullPointerException.
     */
    private Boolean registered;
    private String userFullName;
    private String userId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean isRegistered() {
        return registered;
    }

    public void setRegistered(Boolean registered) {
        this.registered = registered;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
