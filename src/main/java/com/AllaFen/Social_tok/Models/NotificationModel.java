/*
 * Holds the notification-list answer as a list of entries. Each entry has a name, a picture and a
 * text, plus the related video's value, its thumbnail and video_id. Gson fills each entry from the
 * data array.
 */
package com.AllaFen.Social_tok.Models;

import java.util.List;

/**
 * Response of notification-list.
 */
public class NotificationModel extends StatusModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String text;
        private String picture;
        private String video;
        private String thumbnail;
        /**
         * Kept with the underscore under its JSON name, since Gson matches field names exactly.
         */
        private String video_id;

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }

        public String getPicture() {
            return picture;
        }

        public String getVideo() {
            return video;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getVideo_id() {
            return video_id;
        }
    }
}
