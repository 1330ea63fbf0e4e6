/*
 * The Application object: a static handle to it, one lazily made Volley queue, an image loader
 * that uses that queue, and the app-open ad. showAdIfAvailable and the splash listener share the
 * appOpenAd and onShowAdCompleteListener fields. Showing an ad stores the listener, and
 * onAdDismiss later calls it. A missing ad calls the listener at once and starts a load for the
 * next call.
 */
package com.app.marwadientertainment.helper;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.app.marwadientertainment.R;

/**
 * Holds the one Volley request queue, the thumbnail loader and the app-open ad.
 */
public class AppController extends Application {

    /**
     * Set in onCreate, so getInstance returns null only before the Application has been created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private ATSplashAd appOpenAd;
    private OnShowAdCompleteListener onShowAdCompleteListener;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Created on first use and then reused, so every request and image load goes through a
        // single queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // No sizeOf is overridden, so each entry counts as 1: the cache holds up to 50
                // bitmaps, keyed by URL, whatever their size.
                private final LruCache<String, Bitmap> cache = new LruCache<>(50);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    /**
     * Shows the app-open ad when one has loaded, and calls the listener once it is closed; else
     * calls the listener at once and loads an ad for the next time.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        if (appOpenAd != null && appOpenAd.isAdReady()) {
            // Kept for onAdDismiss, which calls it once the ad is closed.
            onShowAdCompleteListener = listener;
            appOpenAd.show(activity, (ViewGroup) activity.findViewById(android.R.id.content));
        } else {
            // On the first call appOpenAd is still null, so the listener runs at once and the load
            // starts now. A later call finds the ad ready and shows it instead.
            listener.onShowAdComplete();
            loadAppOpenAd();
        }
    }

    private void loadAppOpenAd() {
        appOpenAd = new ATSplashAd(this, getString(R.string.app_open_id), new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onNoAdError(AdError adError) {
                // Cleared so that the next showAdIfAvailable goes down the no-ad path and loads
                // again.
                appOpenAd = null;
            }

            @Override
            public void onAdDismiss() {
                // Cleared first, so the ad that was just shown is not reused and the next call
                // loads a new one.
                appOpenAd = null;
                onShowAdCompleteListener.onShowAdComplete();
            }
        });
        appOpenAd.loadAd();
    }
}
