/*
 * Callback that receives the view and the chosen song's id as a string.
 */
package com.AllaFen.Social_tok.Interfaces;

import android.view.View;

public interface SongSelection {
    void onSongSelected(View view, String songID);
}
