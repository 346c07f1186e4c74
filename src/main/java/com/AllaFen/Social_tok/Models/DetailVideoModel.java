/*
 * Models the detail-video answer for Gson. A top-level view count sits beside data, which nests
 * the video's Details and a list of Comment entries. Every value, including counts and flags, is
 * kept as a String, so callers parse numbers and compare flags as text. Field names equal the JSON
 * keys, since the default Gson used by the API service applies no naming policy.
 */
package com.AllaFen.Social_tok.Models;

import java.util.List;

/**
 * Response of detail-video: the video's details and its comments.
 */
public class DetailVideoModel extends StatusModel {
    /**
     * The view count sits beside data rather than inside Details, so it is read from the outer
     * object.
     */
    private String totalview;
    private Data data;

    public String getTotalview() {
        return totalview;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Details details;
        /**
         * Singular to match the JSON key; null when the answer has no comment key, and an empty
         * list when the array is empty.
         */
        private List<Comment> comment;

        public Details getDetails() {
            return details;
        }

        public List<Comment> getComment() {
            return comment;
        }
    }

    public static class Details {
        private String you_like;
        private String ssound;
        private String uid;
        /**
         * Counts arrive as text and must be parsed, for example with Integer.parseInt, before any
         * arithmetic.
         */
        private String total_like;
        private String total_comment;
        private String title;
        private String slug;
        private String picture;
        private String social_image;

        public String getYou_like() {
            return you_like;
        }

        public String getSsound() {
            return ssound;
        }

        public String getUid() {
            return uid;
        }

        public String getTotal_like() {
            return total_like;
        }

        public String getTotal_comment() {
            return total_comment;
        }

        public String getTitle() {
            return title;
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

    /**
     * Comment and Details share the slug, total_like, picture and social_image keys but are
     * separate classes, so a field added to one doesn't appear in the other.
     */
    public static class Comment {
        private String id;
        private String slug;
        private String mess;
        private String created_at;
        private String total_like;
        private String picture;
        private String social_image;

        public String getId() {
            return id;
        }

        public String getSlug() {
            return slug;
        }

        public String getMess() {
            return mess;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getTotal_like() {
            return total_like;
        }

        public String getPicture() {
            return picture;
        }

        public String getSocial_image() {
            return social_image;
        }
    }
}
