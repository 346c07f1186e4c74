package com.AllaFen.Social_tok.Models;

/**
 * Response of appdetail.
 */
public class AboutAppModel extends StatusModel {
}
