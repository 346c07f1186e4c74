package com.AllaFen.Social_tok.Models;

/**
 * Response of deletevideo.
 */
public class VideoDeleteModel extends StatusModel {
}
