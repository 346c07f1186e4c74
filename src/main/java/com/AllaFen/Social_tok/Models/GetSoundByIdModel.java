package com.AllaFen.Social_tok.Models;

/**
 * Response of sound/{id}.
 */
public class GetSoundByIdModel extends StatusModel {
}
