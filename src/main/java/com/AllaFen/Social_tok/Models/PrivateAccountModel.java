package com.AllaFen.Social_tok.Models;

/**
 * Response of private-account and notification-setting.
 */
public class PrivateAccountModel extends StatusModel {
}
