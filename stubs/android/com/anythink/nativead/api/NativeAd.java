// Stand-in of the ad SDK (an ad network with no ad to serve): every load fails, nothing is shown.
package com.anythink.nativead.api;

import android.view.View;

/** A loaded native ad; this network never has one. */
public class NativeAd {

    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
        if (selfRenderView.getParent() == null) {
            adView.addView(selfRenderView);
        }
    }
}
