package com.soldenor.migrator.model;

/**
 * The answer of the remote instance's /OAuthStatus, read from JSON.
 */
public class OAuthStatusDto {
    private String uri;

    public String getUri() {
        return uri;
    }
}
