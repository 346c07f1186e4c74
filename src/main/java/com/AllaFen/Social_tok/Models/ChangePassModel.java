package com.AllaFen.Social_tok.Models;

/**
 * Response of forgot-password and reset-password.
 */
public class ChangePassModel {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
