// Stand-in for the uCrop library (its served build needs the pre-AndroidX support library), with
// only the members the app calls.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds the request for UCropActivity and reads its result.
 */
public class UCrop {

    static final String EXTRA_SOURCE = "com.yalantis.ucrop.source";
    static final String EXTRA_DESTINATION = "com.yalantis.ucrop.destination";
    static final String EXTRA_RATIO_X = "com.yalantis.ucrop.ratioX";
    static final String EXTRA_RATIO_Y = "com.yalantis.ucrop.ratioY";
    static final String EXTRA_MAX_WIDTH = "com.yalantis.ucrop.maxWidth";
    static final String EXTRA_MAX_HEIGHT = "com.yalantis.ucrop.maxHeight";
    static final String EXTRA_OUTPUT = "com.yalantis.ucrop.output";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_SOURCE, source.toString());
        intent.putExtra(EXTRA_DESTINATION, destination.toString());
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra(EXTRA_RATIO_X, x);
        intent.putExtra(EXTRA_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        intent.putExtra(EXTRA_MAX_WIDTH, width);
        intent.putExtra(EXTRA_MAX_HEIGHT, height);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        intent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike uCrop, which returns null when the result carries no output, this throws then,
     * because Uri.parse rejects a null string.
     */
    public static Uri getOutput(Intent intent) {
        return Uri.parse(intent.getStringExtra(EXTRA_OUTPUT));
    }
}
