package com.AllaFen.Social_tok.Models;

/**
 * Response of video-upload.
 */
public class UploadVideoModel {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
