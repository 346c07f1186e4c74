/*
 * Models the profile answer for the signed-in user. data holds the profile, the follow, fans and
 * heart counts as strings, and lists of the user's videos and liked videos. Data is generic over
 * its profile, video and liked-video classes, so UserProfileModel can reuse the same shape with
 * its own subclasses. Like adds nothing to Video, since both lists carry the same keys.
 */
package com.AllaFen.Social_tok.Models;

import java.util.List;

/**
 * Response of profile/{id}: the user's own profile.
 */
public class GetProfileModel extends StatusModel {
    /**
     * Gson reads the type arguments from this declared field type to build Profile, Video and Like
     * objects; a raw Data would leave maps in their place.
     */
    private Data<Profile, Video, Like> data;

    public Data<Profile, Video, Like> getData() {
        return data;
    }

    /**
     * The profile, its counts and its videos; UserProfileModel reads the same data with its own classes.
     */
    public static class Data<P, V, L> {
        private P profile;
        private String follow;
        private String fans;
        private String total_hearts;
        /**
         * When the key is absent the list stays null; an empty JSON array gives an empty list.
         */
        private List<V> video;
        private List<L> like;

        public P getProfile() {
            return profile;
        }

        public String getFollow() {
            return follow;
        }

        public String getFans() {
            return fans;
        }

        public String getTotal_hearts() {
            return total_hearts;
        }

        public List<V> getVideo() {
            return video;
        }

        public List<L> getLike() {
            return like;
        }
    }

    /**
     * Kept non-final with getters so UserProfileModel.Profile can extend it and add you_follow;
     * Gson fills inherited fields as well.
     */
    public static class Profile {
        private String id;
        private String name;
        private String email;
        private String slug;
        private String picture;
        private String social_image;
        private String instagram;
        private String youtube;
        private String bio;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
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

        public String getInstagram() {
            return instagram;
        }

        public String getYoutube() {
            return youtube;
        }

        public String getBio() {
            return bio;
        }
    }

    public static class Video {
        private String id;
        private String video;
        private String thumbnail;
        private String total_like;

        public String getId() {
            return id;
        }

        public String getVideo() {
            return video;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getTotal_like() {
            return total_like;
        }
    }

    /**
     * A separate type only so the liked list has its own type argument.
     */
    public static class Like extends Video {
    }
}
