package com.AllaFen.Social_tok.Models;

/**
 * Response of user-follow.
 */
public class UserFollowModel extends StatusModel {
}
