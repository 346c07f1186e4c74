package com.AllaFen.Social_tok.Models;

/**
 * The status and message that every answer of the API carries.
 */
public class StatusModel {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
