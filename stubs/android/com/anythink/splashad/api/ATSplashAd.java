// Stand-in of the ad SDK (an ad network with no ad to serve): every load fails, nothing is shown.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;

/** A full-screen ad, used as the app-open ad. */
public class ATSplashAd {

    private final String placementId;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        listener.onNoAdError(new AdError(placementId));
    }

    public boolean isAdReady() {
        return false;
    }

    /** Shows nothing: no ad is ever ready. */
    public void show(Activity activity, ViewGroup container) {
    }
}
