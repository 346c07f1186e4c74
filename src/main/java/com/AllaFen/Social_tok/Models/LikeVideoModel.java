package com.AllaFen.Social_tok.Models;

/**
 * Response of reportvideo.
 */
public class LikeVideoModel {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
