/*
 * A VideoView that loops its video and can mute or unmute it through the MediaPlayer it keeps once
 * playback is prepared.
 */
package com.AllaFen.Social_tok.Activities.CommonClass;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class Player extends VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private MediaPlayer mediaPlayer;

    public Player(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        mediaPlayer = mp;
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        // Restarting on completion makes the video loop without end.
        mp.start();
    }

    public void mute() {
        setVolume(0);
    }

    public void unmute() {
        setVolume(100);
    }

    /**
     * Maps 0–100 onto a logarithmic gain. For example, 0 gives 1 - log(100)/log(100) = 0, which is
     * silent; 100 clamps the level to 1, giving 1 - 0 = 1, which is full volume. It needs
     * onPrepared to have run first, because mediaPlayer is set only there.
     */
    private void setVolume(int volume) {
        final int maxVolume = 100;
        final int volumeLevel = maxVolume - volume;
        final float volumeFloat = (float) (1 - (Math.log(volumeLevel > 0 ? volumeLevel : 1) / Math.log(maxVolume)));
        mediaPlayer.setVolume(volumeFloat, volumeFloat);
    }

    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }
}
