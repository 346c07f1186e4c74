/*
 * Models the register_new answer: StatusModel's status and message plus data, a user record whose
 * contact, profile, social and session fields are all strings. EditProfileModel reuses this Data
 * for the update-profile answer, so a key added here appears in both.
 */
package com.AllaFen.Social_tok.Models;

/**
 * Response of register_new: the registered or signed-in user.
 */
public class RegisterModel extends StatusModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String name;
        private String email;
        private String phone;
        private String slug;
        private String gender;
        private String social_image;
        private String picture;
        private String social_type;
        private String instagram;
        private String youtube;
        private String bio;
        /**
         * This status belongs to the user record and is a different key from the top-level status
         * inherited from StatusModel; getStatus on the model and on Data read different values.
         */
        private String status;
        /**
         * token and remember_token are only read under their JSON names; nothing here stores them,
         * so callers must keep whichever they need.
         */
        private String token;
        private String remember_token;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getSlug() {
            return slug;
        }

        public String getGender() {
            return gender;
        }

        public String getSocial_image() {
            return social_image;
        }

        public String getPicture() {
            return picture;
        }

        public String getSocial_type() {
            return social_type;
        }

        public String getInstagram() {
            return instagram;
        }

        public String getYoutube() {
            return youtube;
        }

        public String getBio() {
            return bio;
        }

        public String getStatus() {
            return status;
        }

        public String getToken() {
            return token;
        }

        public String getRemember_token() {
            return remember_token;
        }
    }
}
