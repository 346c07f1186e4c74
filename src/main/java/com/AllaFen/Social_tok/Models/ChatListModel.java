/*
 * Holds the get-chat answer as Gson fills it: the data array becomes a list of entries, each with
 * a name and a picture. status and message come from StatusModel.
 */
package com.AllaFen.Social_tok.Models;

import java.util.List;

/**
 * Response of get-chat read as the chat list.
 */
public class ChatListModel extends StatusModel {
    /**
     * Stays null when the answer has no data key.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String picture;

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }
    }
}
