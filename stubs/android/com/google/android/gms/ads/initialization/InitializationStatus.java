// Stand-in for Google Mobile Ads (not served here), with only the members the app calls.
package com.google.android.gms.ads.initialization;

/**
 * The status handed to OnInitializationCompleteListener; it carries nothing.
 */
public class InitializationStatus {
}
