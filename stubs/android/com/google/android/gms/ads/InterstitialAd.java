// Stand-in for Google Mobile Ads (not served here), with only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial that never has an ad loaded, so show() does nothing.
 */
public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
