/*
 * Stand-in for the Facebook Audience Network SDK's InterstitialAd, which no registry here serves.
 * Ad services are not rebuilt: no network; loadAd reports a loaded ad on the main thread after the
 * call returns, and show displays nothing but logs under the tag "Ads".
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {

    private String placementId;
    private InterstitialAdListener adListener;

    /**
     * The context is ignored here.
     */
    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Never calls onError, whereas the SDK's load can fail and report the failure there.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public void show() {
        Log.i("Ads", "Facebook interstitial " + placementId + " would show");
    }
}
