package com.AllaFen.Social_tok.Models;

/**
 * Response of like-video.
 */
public class VideoikeModel {
    private String status;
    private String message;
    private String totalCount;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTotalCount() {
        return totalCount;
    }
}
