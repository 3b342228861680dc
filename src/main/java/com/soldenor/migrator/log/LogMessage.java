package com.soldenor.migrator.log;

/**
 * One migration log entry, returned by GET /getLogDetails as {type, message}.
 */
public class LogMessage {
    private String type;
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
