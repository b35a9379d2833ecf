/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a full-screen ad that loads
 * nothing.
 */
package com.google.android.gms.ads;

public class InterstitialAd {
    public void loadAd(AdRequest request) {
    }
}
