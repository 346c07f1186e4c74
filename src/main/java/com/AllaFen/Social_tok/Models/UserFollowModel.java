package com.AllaFen.Social_tok.Models;

/**
 * Response of user-follow.
 */
public class UserFollowModel {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
