package com.AllaFen.Social_tok.Models;

/**
 * Response of send-mess.
 */
public class SendMessageModel {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
