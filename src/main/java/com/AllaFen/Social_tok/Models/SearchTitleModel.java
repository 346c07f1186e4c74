/*
 * Models the search answer, where data is an object rather than a list. Its users key holds the
 * matching users, each with an id, name, slug, picture and social_image. Callers go through
 * getData().getUsers(), and either step is null when its key is missing.
 */
package com.AllaFen.Social_tok.Models;

import java.util.List;

/**
 * Response of search: the matching users.
 */
public class SearchTitleModel extends StatusModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Users> users;

        public List<Users> getUsers() {
            return users;
        }
    }

    /**
     * Users carries slug, picture and social_image keys like the profile models, but it is a
     * separate class, so it must be kept in step with them by hand.
     */
    public static class Users {
        private String id;
        private String name;
        private String slug;
        private String picture;
        private String social_image;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSlug() {
            return slug;
        }

        public String getPicture() {
            return picture;
        }

        public String getSocial_image() {
            return social_image;
        }
    }
}
