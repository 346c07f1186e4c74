package com.AllaFen.Social_tok.Models;

/**
 * Response of add-comment.
 */
public class CommentModel {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
