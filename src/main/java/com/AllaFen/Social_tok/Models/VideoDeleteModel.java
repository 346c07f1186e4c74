package com.AllaFen.Social_tok.Models;

/**
 * Response of deletevideo.
 */
public class VideoDeleteModel {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
