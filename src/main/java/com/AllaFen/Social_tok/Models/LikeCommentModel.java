package com.AllaFen.Social_tok.Models;

/**
 * Response of like-comment.
 */
public class LikeCommentModel {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
