// Stand-in of the ad SDK (an ad network with no ad to serve): every load fails, nothing is shown.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;

public class ATInterstitial {

    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onInterstitialAdLoadFail(new AdError(placementId));
        }
    }

    public boolean isAdReady() {
        return false;
    }

    /** Shows nothing: no ad is ever ready. */
    public void show(Activity activity) {
    }
}
