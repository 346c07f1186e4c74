package com.AllaFen.Social_tok.Models;

/**
 * Response of private-account and notification-setting.
 */
public class PrivateAccountModel {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
