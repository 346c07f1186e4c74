/*
 * Holds the fans and follower answers as a list of users, each with an id, a name and a picture,
 * filled by Gson from data.
 */
package com.AllaFen.Social_tok.Models;

import java.util.List;

/**
 * Response of fans and follower.
 */
public class FanModel extends StatusModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * Both endpoints share this entry type, so either list binds to the same fields.
     */
    public static class Data {
        private String id;
        private String name;
        private String picture;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }
    }
}
