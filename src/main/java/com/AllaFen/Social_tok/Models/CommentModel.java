package com.AllaFen.Social_tok.Models;

/**
 * Response of add-comment.
 */
public class CommentModel extends StatusModel {
}
