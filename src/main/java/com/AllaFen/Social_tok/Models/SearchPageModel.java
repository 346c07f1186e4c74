/*
 * Models the search-page answer as a list of sections. Each section is a tag with a list of Vedio
 * entries carrying an id, a video, a thumbnail and a title. VerticalRecyclerAdapter draws one row
 * per section and hands that section's list to the horizontal row adapter.
 */
package com.AllaFen.Social_tok.Models;

import java.util.List;

/**
 * Response of search-page: hashtag sections of videos.
 */
public class SearchPageModel extends StatusModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String tag;
        /**
         * Spelled vedio to match the JSON key; Gson would leave a field with a different name
         * null.
         */
        private List<Vedio> vedio;

        public String getTag() {
            return tag;
        }

        public List<Vedio> getVedio() {
            return vedio;
        }
    }

    public static class Vedio {
        private String id;
        private String video;
        private String thumbnail;
        private String title;

        public String getId() {
            return id;
        }

        public String getVideo() {
            return video;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getTitle() {
            return title;
        }
    }
}
