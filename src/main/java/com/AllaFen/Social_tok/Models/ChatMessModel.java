/*
 * Holds the get-chat answer as a list of messages. Each message carries its id, the text under
 * mess, admin_id, and the sender's name and picture. Gson fills each field from the JSON key with
 * the identical name.
 */
package com.AllaFen.Social_tok.Models;

import java.util.List;

/**
 * Response of get-chat read as the help chat messages.
 */
public class ChatMessModel extends StatusModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String mess;
        /**
         * Keeps the underscore because the default Gson used by the API service matches field
         * names exactly, with no naming policy.
         */
        private String admin_id;
        private String name;
        private String picture;

        public String getId() {
            return id;
        }

        public String getMess() {
            return mess;
        }

        public String getAdmin_id() {
            return admin_id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }
    }
}
