package com.AllaFen.Social_tok.Models;

/**
 * Response of sound-categories.
 */
public class SoundListModel extends StatusModel {
}
