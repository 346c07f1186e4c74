package com.AllaFen.Social_tok.Models;

/**
 * Response of like-comment.
 */
public class LikeCommentModel extends StatusModel {
}
