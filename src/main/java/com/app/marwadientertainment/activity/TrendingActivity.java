package com.app.marwadientertainment.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.marwadientertainment.Constant;
import com.app.marwadientertainment.R;
import com.app.marwadientertainment.adapter.MoreVideoAdapter;
import com.app.marwadientertainment.helper.AppController;
import com.app.marwadientertainment.helper.Util;
import com.app.marwadientertainment.model.Video;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The most viewed videos, paged in as MainActivity pages the latest ones. A tap plays the video in
 * VideoPlayActivity, whose list then is the trending one too (Constant.type is TRENDING).
 */
public class TrendingActivity extends VideoListActivity {

    MoreVideoAdapter moreVideoAdapter;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.trending);
    }

    @Override
    public void GetData() {
        if (Util.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            // A refresh ends the page chain of the load before it.
            handler.removeCallbacksAndMessages(null);
            AppController.getInstance().getRequestQueue().cancelAll(this);
            GetVideos(0);
        } else {
            showAlert(getString(R.string.no_internet));
        }
    }

    /**
     * Offset 0 starts a new list; a later page replaces the loading footer. While pages come back
     * full, the next one is fetched after 1000 ms.
     */
    public void GetVideos(final int offset) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Constant.GET_TRENDING_VIDEOS + offset, null, response -> {
            try {
                if (offset > 0) {
                    moreVideoAdapter.removeLoadingFooter();
                }
                if (!response.getBoolean("error")) {
                    JSONArray jsonArray = response.getJSONArray(Constant.DATA);
                    ArrayList<Video> videoList = toVideos(jsonArray);
                    if (offset == 0) {
                        moreVideoAdapter = new MoreVideoAdapter(TrendingActivity.this, videoList);
                        recyclerView.setAdapter(moreVideoAdapter);
                        tvAlert.setVisibility(View.GONE);
                    } else {
                        moreVideoAdapter.addAll(videoList);
                    }
                    if (jsonArray.length() >= Constant.PAGE_LIMIT) {
                        moreVideoAdapter.addLoadingFooter();
                        handler.postDelayed(() -> GetVideos(offset + Constant.PAGE_LIMIT), 1000L);
                    }
                    progressBar.setVisibility(View.GONE);
                } else if (offset == 0) {
                    showAlert(getString(R.string.no_data));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            MainActivity.ErrorMessage(error);
            showAlert(MainActivity.message);
        });
        jsonObjectRequest.setTag(this);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        // The pages still to come are not fetched for a closed screen.
        handler.removeCallbacksAndMessages(null);
        AppController.getInstance().getRequestQueue().cancelAll(this);
        super.onDestroy();
    }
}
