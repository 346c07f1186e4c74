package com.AllaFen.Social_tok.Models;

/**
 * Response of video-upload.
 */
public class UploadVideoModel extends StatusModel {
}
