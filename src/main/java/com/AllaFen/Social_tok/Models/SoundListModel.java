package com.AllaFen.Social_tok.Models;

/**
 * Response of sound-categories.
 */
public class SoundListModel {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
