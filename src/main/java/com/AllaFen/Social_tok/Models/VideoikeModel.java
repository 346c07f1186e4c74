/*
 * Like-video response: the inherited status plus the total like count, kept as a string.
 */
package com.AllaFen.Social_tok.Models;

/**
 * Response of like-video.
 */
public class VideoikeModel extends StatusModel {
    private String totalCount;

    public String getTotalCount() {
        return totalCount;
    }
}
