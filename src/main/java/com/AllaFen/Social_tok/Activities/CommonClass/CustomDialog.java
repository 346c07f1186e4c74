/*
 * Builds a full-screen translucent loading dialog around an animated rotary-ball view, and later
 * stops and dismisses it. Callers show the returned dialog themselves and pass it back to
 * hideProgressDialog when done. The ball view is kept in a static field between those two calls.
 */
package com.AllaFen.Social_tok.Activities.CommonClass;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.AllaFen.Social_tok.Progress.RotaryBallView;
import com.AllaFen.Social_tok.R;

public class CustomDialog {

    /**
     * Holds the ball view of the most recently built dialog, so hideProgressDialog stops that
     * animation whichever dialog it is given.
     */
    private static RotaryBallView mRotaryBallView;

    public static Dialog showProgressDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loading_screen);
        final Window win = dialog.getWindow();
        mRotaryBallView = dialog.findViewById(R.id.mRotaryBallLoadingProgressDialog);
        mRotaryBallView.setMaxRadius(30.0f);
        mRotaryBallView.setDistance(60);
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.gravity = Gravity.CENTER;
        winParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        win.setAttributes(winParams);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The animator is already running when the dialog is returned, before the caller calls
        // show().
        mRotaryBallView.startAnimator();
        return dialog;
    }

    public static void hideProgressDialog(Dialog dialog) {
        if (dialog.isShowing()) {
            mRotaryBallView.stopAnimator();
            dialog.dismiss();
        }
    }
}
