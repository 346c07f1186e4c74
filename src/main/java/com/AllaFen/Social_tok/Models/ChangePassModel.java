package com.AllaFen.Social_tok.Models;

/**
 * Response of forgot-password and reset-password.
 */
public class ChangePassModel extends StatusModel {
}
