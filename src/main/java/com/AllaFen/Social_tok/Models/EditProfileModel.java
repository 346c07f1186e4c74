package com.AllaFen.Social_tok.Models;

/**
 * Response of update-profile: the updated user.
 */
public class EditProfileModel extends StatusModel {
    private RegisterModel.Data data;

    public RegisterModel.Data getData() {
        return data;
    }
}
