/*
 * Shows one YouTube video in a player and, beneath it, a list of other videos taken either from a
 * playlist request or from the favourites database, as Constant.type chooses. onCreate wires the
 * toolbar, starts loading the list through GetData and initializes the player, whose callback cues
 * the video and plays it once it has loaded. The toolbar menu shares a link and toggles the
 * favourite, using the favourite item's title as its on/off state. Tapping a list row rewrites the
 * static Constant fields and replaces this screen with a fresh one for the chosen video. The
 * fullScreen flag, kept in step by the player's listener, lets back leave full screen before it
 * closes the screen.
 */
package com.app.marwadientertainment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.app.marwadientertainment.Constant;
import com.app.marwadientertainment.R;
import com.app.marwadientertainment.helper.AppController;
import com.app.marwadientertainment.helper.Util;
import com.app.marwadientertainment.model.Video;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the video named by the static Constant fields and lists other videos under it. Callers set
 * Constant.videoId, videoName, VIDEO_ID, videoDes and duration before starting this screen, and
 * onCreate and the favourite toggle read them.
 */
public class VideoViewActivity extends YouTubeFailureRecoveryActivity implements Toolbar.OnMenuItemClickListener {

    public YouTubePlayerView youTubeView;
    /**
     * Set only on a fresh onInitializationSuccess, the same call that registers the listener able
     * to make fullScreen true, so onBackPressed never reaches it while it is unset.
     */
    YouTubePlayer player;
    Toolbar toolbar;
    RecyclerView recyclerView;
    VideoAdapter adapter;
    /**
     * Replaced by a new list on each load rather than updated in place.
     */
    public ArrayList<Video> videoList;
    TextView tvAlert;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeLayout;
    /**
     * Mirrors the player's full-screen state through the listener set in onInitializationSuccess.
     */
    boolean fullScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle(Constant.videoName);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.fav_menu);
        toolbar.setOnMenuItemClickListener(this);

        tvAlert = findViewById(R.id.tvAlert);
        swipeLayout = findViewById(R.id.swipeLayout);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The list load and the view-count call run once per onCreate, using the database id in
        // Constant.VIDEO_ID.
        GetData();
        Util.UpdateViewCount(Constant.VIDEO_ID);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetData();

                // The swipe spinner stops at once; a playlist load still in flight shows
                // progressBar instead.
                swipeLayout.setRefreshing(false);
            }
        });

        youTubeView = findViewById(R.id.youtubeView);
        YouTubeInitialization();

        MenuItem menuItem = toolbar.getMenu().findItem(R.id.favourite);
        menuItem.setTitle("unmark");
        // The video counts as a favourite when getFav returns its own id. Both sides parse
        // Constant.VIDEO_ID, so it must hold a decimal integer or onCreate throws
        // NumberFormatException.
        if (MainActivity.dbHelper.getFav(Integer.parseInt(Constant.VIDEO_ID)) == Integer.parseInt(Constant.VIDEO_ID)) {
            menuItem.setIcon(R.drawable.ic_favorite);
            // The title, not the icon, holds the state that onMenuItemClick reads: "mark" means
            // the video is already a favourite.
            menuItem.setTitle("mark");
        } else {
            menuItem.setIcon(R.drawable.ic_favorite_not);
            menuItem.setTitle("unmark");
        }
    }

    public void YouTubeInitialization() {
        // This activity is the listener, so success arrives in onInitializationSuccess below.
        youTubeView.initialize(Constant.DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its state, so the listeners and the cue are only set up on a
        // fresh start.
        if (!wasRestored) {
            this.player = player;
            player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean isFullscreen) {
                    fullScreen = isFullscreen;
                }
            });
            // cueVideo loads the video without starting it; the onLoaded callback below calls
            // play, and together they start playback on their own.
            this.player.cueVideo(Constant.videoId);
            this.player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onLoaded(String s) {
                    player.play();
                }

                @Override
                public void onAdStarted() {

                }

                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onVideoEnded() {

                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {
                    // Errors are only logged; the screen shows nothing to the user.
                    Log.d("VideoViewActivity", errorReason.toString());
                }
            });
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // Returns the same YouTubePlayerView that onCreate initializes.
        return findViewById(R.id.youtubeView);
    }

    /**
     * List adapter for this screen with no ad rows; getString and startActivity resolve to the
     * outer activity.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoListHolder> {
        public Activity activity;
        ImageLoader imageLoader;
        ArrayList<Video> videoList;

        public VideoAdapter(Activity activity, ArrayList<Video> videoList) {
            this.activity = activity;
            this.videoList = videoList;
            imageLoader = AppController.getInstance().getImageLoader();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets its own view type, so a holder is reused only for the same
            // position.
            return position;
        }

        @Override
        public VideoListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_layout, parent, false);
            return new VideoListHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoListHolder holder, int position) {
            final Video video = videoList.get(position);

            holder.tvName.setText(video.getName());
            holder.tvDes.setText(video.getDescription());
            holder.tvDuration.setText(video.getDuration());
            // Only "0" and "1" take the singular string; "25", for example, takes R.string.views.
            if (video.getViewCount().equals("1") || video.getViewCount().equals("0")) {
                holder.tvViewCount.setText(video.getViewCount() + getString(R.string.view));
            } else {
                holder.tvViewCount.setText(video.getViewCount() + getString(R.string.views));
            }
            holder.thumb.setErrorImageResId(R.mipmap.ic_launcher);
            holder.thumb.setDefaultImageResId(R.mipmap.ic_launcher);
            // The thumbnail URL is PRE_LINK, then the YouTube id, then IMAGE_QUALITY; the launcher
            // icon shows while it loads and if it fails.
            String thumbNailUrl = Constant.PRE_LINK + video.getvId() + Constant.IMAGE_QUALITY;
            holder.thumb.setImageUrl(thumbNailUrl, imageLoader);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The static fields must be written before the new screen's onCreate reads
                    // them.
                    Constant.videoId = video.getvId();
                    Constant.videoName = video.getName();
                    Constant.VIDEO_ID = video.getId();
                    Constant.videoDes = video.getDescription();
                    Constant.duration = video.getDuration();
                    Intent intent = new Intent(activity, VideoViewActivity.class);
                    startActivity(intent);
                    // This screen closes, so back from the new one returns to the screen that was
                    // under this one.
                    activity.finish();
                }
            });

        }

        @Override
        public int getItemCount() {
            return videoList.size();
        }

        public class VideoListHolder extends RecyclerView.ViewHolder {
            TextView tvName, tvDuration, tvDes, tvViewCount;
            CardView cardView;
            NetworkImageView thumb;

            public VideoListHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                tvDes = itemView.findViewById(R.id.tvDes);
                tvDuration = itemView.findViewById(R.id.tvDuration);
                tvViewCount = itemView.findViewById(R.id.tvViewCount);
                cardView = itemView.findViewById(R.id.cardView);
                thumb = itemView.findViewById(R.id.thumb);
            }
        }
    }

    public void GetData() {

        // The network check comes first, so even the favourites list, read from the local
        // database, is not loaded offline. A type that matches neither constant loads nothing and
        // leaves the alert as it was.
        if (Util.isNetworkAvailable(this)) {
            if (Constant.type.equals(Constant.DEFAULT)) {
                GetPlayListVideo();
            } else if (Constant.type.equals(Constant.FAV)) {
                GetFavouriteVideos();
            }
        } else {
            progressBar.setVisibility(View.GONE);
            tvAlert.setVisibility(View.VISIBLE);
            tvAlert.setText(getString(R.string.no_internet));
        }
    }

    public void GetFavouriteVideos() {
        // Read synchronously from the database, with progressBar left unchanged.
        videoList = MainActivity.dbHelper.getAllFavouriteList();
        adapter = new VideoAdapter(this, videoList);
        recyclerView.setAdapter(adapter);
        tvAlert.setVisibility(View.GONE);
    }

    public void GetPlayListVideo() {
        progressBar.setVisibility(View.VISIBLE);
        // The playlist id is appended straight onto the list URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Constant.GET_VIDEO_LIST + Constant.PlayListId, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The "error" flag false means the data array is present.
                    if (!response.getBoolean("error")) {
                        videoList = new ArrayList<>();
                        JSONArray jsonArray = response.getJSONArray(Constant.DATA);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // the video currently playing is left out of the list
                            if (!Constant.videoId.equals(jsonObject.getString(Constant.V_VIDEO_ID))) {
                                // Video takes the database id, title, description, duration,
                                // YouTube id and view count, in that order.
                                videoList.add(new Video(jsonObject.getString(Constant.V_ID), jsonObject.getString(Constant.V_TITLE),
                                        jsonObject.getString(Constant.V_DES), jsonObject.getString(Constant.V_DURATION), jsonObject.getString(Constant.V_VIDEO_ID), jsonObject.getString(Constant.V_VIEW)));

                            }
                        }

                        adapter = new VideoAdapter(VideoViewActivity.this, videoList);
                        recyclerView.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);
                        tvAlert.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        tvAlert.setVisibility(View.VISIBLE);
                        tvAlert.setText(getString(R.string.no_data));
                    }

                } catch (JSONException e) {
                    // A missing key or wrong type ends the whole parse here; no list is set and
                    // progressBar stays visible on this path.
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // ErrorMessage is given the error before MainActivity.message is read for the
                // alert.
                MainActivity.ErrorMessage(error);
                tvAlert.setVisibility(View.VISIBLE);
                tvAlert.setText(MainActivity.message);
                progressBar.setVisibility(View.GONE);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.share:
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    // The shared text is the app name, " Application", then YOUTUBE_PRE_LINK
                    // followed by the YouTube id.
                    i.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Application" + Constant.YOUTUBE_PRE_LINK + Constant.videoId);
                    startActivity(Intent.createChooser(i, "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            case R.id.favourite:
                // "unmark" means not yet a favourite: the row is inserted and the title flips to
                // "mark"; otherwise the row is deleted by id and the title flips back.
                if (menuItem.getTitle().equals("unmark")) {
                    MainActivity.dbHelper.insertIntoDB(Integer.parseInt(Constant.VIDEO_ID), Constant.videoName, Constant.videoDes, Constant.videoId, Constant.duration);
                    menuItem.setIcon(R.drawable.ic_favorite);
                    menuItem.setTitle("mark");
                } else {
                    MainActivity.dbHelper.delete_id(Integer.parseInt(Constant.VIDEO_ID));
                    menuItem.setIcon(R.drawable.ic_favorite_not);
                    menuItem.setTitle("unmark");
                }
                return true;

        }
        // Any other item is left for other handlers.
        return false;
    }

    @Override
    public void onBackPressed() {
        // While full screen, back only leaves full screen; a second press closes the screen.
        if (fullScreen) {
            fullScreen = false;
            player.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }
}
