package com.AllaFen.Social_tok.Models;

import java.util.List;

/**
 * Response of profile/{id}/{user_id}: another user's profile.
 */
public class UserProfileModel {
    private String status;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Profile profile;
        private String follow;
        private String fans;
        private String total_hearts;
        private List<Video> video;
        private List<Like> like;

        public Profile getProfile() {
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

        public List<Video> getVideo() {
            return video;
        }

        public List<Like> getLike() {
            return like;
        }
    }

    public static class Profile extends GetProfileModel.Profile {
        private String you_follow;

        public String getYou_follow() {
            return you_follow;
        }
    }

    public static class Video extends GetProfileModel.Video {
    }

    public static class Like extends GetProfileModel.Video {
    }
}
