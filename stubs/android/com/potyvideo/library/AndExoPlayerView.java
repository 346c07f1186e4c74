// Stand-in for the AndExoPlayer library (not served here), with only the members the app calls.
package com.potyvideo.library;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A FrameLayout that plays a URL, looping, in a centred platform VideoView.
 */
public class AndExoPlayerView extends FrameLayout {

    private VideoView videoView;

    /**
     * Attributes reach only FrameLayout, so the library's own andexo_ XML settings take no effect
     * here, and looping is switched on for every source.
     */
    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
    }

    public void setSource(String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void setShowController(boolean showController) {
        if (showController) {
            MediaController controller = new MediaController(getContext());
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
        } else {
            videoView.setMediaController(null);
        }
    }

    public void stopPlayer() {
        videoView.stopPlayback();
    }
}
