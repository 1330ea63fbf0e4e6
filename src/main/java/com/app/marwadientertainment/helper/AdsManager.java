/*
 * Loads three kinds of ads, taking each placement id from a string resource, and shows or hides
 * their container views from the load callbacks. Banner and native ads are requested and placed in
 * one call. The interstitial is split in two: loadInterstitial keeps the ad in a static field, and
 * showInterstitial later uses it from any activity. Load failures are only logged, and they hide
 * the view they concern.
 */
package com.app.marwadientertainment.helper;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.app.marwadientertainment.R;

/**
 * Banner, native and interstitial ads. An ad view is shown only once its ad has loaded.
 */
public class AdsManager {

    private static final String TAG = "AdsManager";
    /**
     * Shared by loadInterstitial and showInterstitial. It is null until the first load, and each
     * load replaces the previous ad.
     */
    private static ATInterstitial interstitial;

    /**
     * The banner argument is cast to a ViewGroup to hold the new ATBannerView, so it must be a
     * container. Its visibility is left alone until a load callback sets it.
     */
    public static void showBanner(Activity activity, View banner) {
        ATBannerView bannerView = new ATBannerView(activity);
        bannerView.setPlacementId(activity.getString(R.string.banner_id));
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.d(TAG, "banner: " + adError);
                banner.setVisibility(View.GONE);
            }
        });
        ((ViewGroup) banner).addView(bannerView);
        bannerView.loadAd();
    }

    public static void nativeAd(Activity activity, View selfRenderView, ATNativeAdView nativeAdView) {
        new ATNative(activity, activity.getString(R.string.native_id), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The loaded ad is drawn into nativeAdView using selfRenderView as its layout,
                // before the view is made visible.
                nativeAd.renderAdContainer(nativeAdView, selfRenderView);
                nativeAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.d(TAG, "native: " + adError);
                nativeAdView.setVisibility(View.GONE);
            }
        }).makeAdRequest();
    }

    public static void loadInterstitial(Activity activity) {
        interstitial = new ATInterstitial(activity, activity.getString(R.string.interstitial_id));
        interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.d(TAG, "interstitial: " + adError);
            }
        });
        interstitial.load();
    }

    public static void showInterstitial(Activity activity) {
        // With no ad loaded, or one not ready yet, nothing is shown and no new load is started;
        // the caller simply goes on without an ad.
        if (interstitial != null && interstitial.isAdReady()) {
            interstitial.show(activity);
        }
    }
}
