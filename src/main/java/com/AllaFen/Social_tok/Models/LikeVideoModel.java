package com.AllaFen.Social_tok.Models;

/**
 * Response of reportvideo.
 */
public class LikeVideoModel extends StatusModel {
}
