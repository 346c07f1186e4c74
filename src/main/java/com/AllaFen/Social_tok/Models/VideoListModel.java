/*
 * Response body of the video list and tag search calls: the inherited status plus a list of Data
 * entries, each holding a video's id, video address, thumbnail, like count, picture and social
 * image, all as strings with getters only.
 */
package com.AllaFen.Social_tok.Models;

import java.util.List;

/**
 * Response of video and tagsearch.
 */
public class VideoListModel extends StatusModel {
    /**
     * Stays null unless the response supplies it; getData hands out this same list, and
     * DiscoverTest reads its first entry as the newest video.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String video;
        private String thumbnail;
        private String total_like;
        private String picture;
        private String social_image;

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

        public String getPicture() {
            return picture;
        }

        public String getSocial_image() {
            return social_image;
        }
    }
}
