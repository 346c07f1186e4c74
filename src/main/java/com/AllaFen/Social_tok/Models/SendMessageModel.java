package com.AllaFen.Social_tok.Models;

/**
 * Response of send-mess.
 */
public class SendMessageModel extends StatusModel {
}
