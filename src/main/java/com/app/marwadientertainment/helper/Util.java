/*
 * Static helpers: a connectivity check done before server calls, a case-insensitive title filter,
 * and a view-count ping that sends its request without waiting for a reply.
 */
package com.app.marwadientertainment.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.marwadientertainment.Constant;
import com.app.marwadientertainment.model.Video;

import java.util.ArrayList;
import java.util.Locale;

public class Util {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The videos whose title holds the text, ignoring case.
     */
    public static ArrayList<Video> filter(ArrayList<Video> videoList, String text) {
        // Lower-casing with Locale.ROOT keeps the match the same on every device locale. Empty
        // text matches every video, since contains("") is true.
        String query = text.toLowerCase(Locale.ROOT);
        ArrayList<Video> filtered = new ArrayList<>();
        for (Video video : videoList) {
            if (video.getName().toLowerCase(Locale.ROOT).contains(query)) {
                filtered.add(video);
            }
        }
        return filtered;
    }

    /**
     * Tells the server that the video was watched once more.
     */
    public static void UpdateViewCount(String id) {
        // Both listeners are null, so the reply and any error are ignored; the count is not
        // retried.
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, Constant.UPDATE_VIEW_COUNT + id, null, null));
    }
}
