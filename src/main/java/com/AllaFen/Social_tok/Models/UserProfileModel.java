/*
 * Reuses GetProfileModel.Data with its own subclasses, so another user's profile parses into the
 * same shape. Profile adds you_follow, while Video and Like add no fields and only give Gson
 * concrete types.
 */
package com.AllaFen.Social_tok.Models;

/**
 * Response of profile/{id}/{user_id}: another user's profile.
 */
public class UserProfileModel extends StatusModel {
    private GetProfileModel.Data<Profile, Video, Like> data;

    public GetProfileModel.Data<Profile, Video, Like> getData() {
        return data;
    }

    public static class Profile extends GetProfileModel.Profile {
        private String you_follow;

        public String getYou_follow() {
            return you_follow;
        }
    }

    public static class Video extends GetProfileModel.Video {
    }

    /**
     * Extends GetProfileModel.Video rather than GetProfileModel.Like, so it shares only the video
     * fields.
     */
    public static class Like extends GetProfileModel.Video {
    }
}
