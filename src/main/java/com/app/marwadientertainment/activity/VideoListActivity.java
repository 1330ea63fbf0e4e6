/*
 * Lists the videos of one playlist or the stored favourites, and is the base that TrendingActivity
 * extends by overriding GetData. onCreate binds the views, then calls GetData, and a swipe calls
 * it again; GetData picks its source from Constant.type. Server replies pass through toVideos into
 * a new VideoAdapter, while an error flag or a failed request ends in showAlert. Constant.type,
 * PlayListId and PlayListName are static and must be set before this screen starts, since onCreate
 * reads them at once.
 */
package com.app.marwadientertainment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.marwadientertainment.Constant;
import com.app.marwadientertainment.R;
import com.app.marwadientertainment.adapter.VideoAdapter;
import com.app.marwadientertainment.helper.AppController;
import com.app.marwadientertainment.helper.Util;
import com.app.marwadientertainment.model.Video;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The videos of one playlist (Constant.type DEFAULT, Constant.PlayListId) or the favourites (FAV),
 * titled Constant.PlayListName. A tap plays the video in VideoViewActivity.
 */
public class VideoListActivity extends AppCompatActivity {

    /**
     * Package-private so that TrendingActivity and the tests can reach the views and the adapter
     * directly.
     */
    Toolbar toolbar;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeLayout;
    ProgressBar progressBar;
    TextView tvAlert;
    VideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle(Constant.PlayListName);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        tvAlert = findViewById(R.id.tvAlert);
        swipeLayout = findViewById(R.id.swipeLayout);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first load runs before the swipe listener is set, so opening the screen and swiping
        // both go through the same GetData.
        GetData();
        swipeLayout.setOnRefreshListener(() -> {
            GetData();
            // The swipe spinner stops at once; progressBar and tvAlert show how the load is going.
            swipeLayout.setRefreshing(false);
        });
    }

    /**
     * The favourites are read from the local database; a playlist needs the server.
     */
    public void GetData() {
        // Favourites need no network, so the offline alert appears only for a playlist.
        if (Constant.type.equals(Constant.FAV)) {
            adapter = new VideoAdapter(this, MainActivity.dbHelper.getAllFavouriteList());
            recyclerView.setAdapter(adapter);
            tvAlert.setVisibility(View.GONE);
        } else if (Util.isNetworkAvailable(this)) {
            GetPlayListVideo();
        } else {
            showAlert(getString(R.string.no_internet));
        }
    }

    /**
     * Hides the progress bar, so a failed load does not leave the spinner running behind the
     * message.
     */
    void showAlert(String text) {
        progressBar.setVisibility(View.GONE);
        tvAlert.setVisibility(View.VISIBLE);
        tvAlert.setText(text);
    }

    /**
     * The videos of a server reply.
     */
    static ArrayList<Video> toVideos(JSONArray jsonArray) throws JSONException {
        // Each getString throws JSONException when a key is missing, so one bad item drops the
        // whole reply. A reply with an empty array gives an empty list, not an alert.
        ArrayList<Video> videoList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            videoList.add(new Video(object.getString(Constant.V_ID), object.getString(Constant.V_TITLE), object.getString(Constant.V_DES), object.getString(Constant.V_DURATION), object.getString(Constant.V_VIDEO_ID), object.getString(Constant.V_VIEW)));
        }
        return videoList;
    }

    /**
     * The server reply is an object with a boolean "error" and an array under Constant.DATA. Each
     * call builds a new adapter that replaces the old one rather than adding to it.
     */
    public void GetPlayListVideo() {
        progressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Constant.GET_VIDEO_LIST + Constant.PlayListId, null, response -> {
            try {
                if (!response.getBoolean("error")) {
                    ArrayList<Video> videoList = toVideos(response.getJSONArray(Constant.DATA));
                    adapter = new VideoAdapter(VideoListActivity.this, videoList);
                    recyclerView.setAdapter(adapter);
                    progressBar.setVisibility(View.GONE);
                    tvAlert.setVisibility(View.GONE);
                } else {
                    showAlert(getString(R.string.no_data));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // ErrorMessage puts its text in the static MainActivity.message, so it has to run
            // before that field is read on the next line.
            MainActivity.ErrorMessage(error);
            showAlert(MainActivity.message);
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
