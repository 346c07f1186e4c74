package com.AllaFen.Social_tok.Models;

/**
 * Response of update-profile: the updated user.
 */
public class EditProfileModel {
    private String status;
    private String message;
    private RegisterModel.Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public RegisterModel.Data getData() {
        return data;
    }
}
