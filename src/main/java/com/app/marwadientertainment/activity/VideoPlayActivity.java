/*
 * Plays the video whose details sit in the static Constant fields and lists other videos from the
 * same feed below the player, fetched page by page from the server. onCreate wires the toolbar,
 * starts the first page load through GetData, and initializes the YouTube view; once the player is
 * ready it cues the video and then plays it. GetPlayListVideo puts the first page into a fresh
 * VideoAdapter, and each full page posts GetNextVideo a second later, which appends the page at
 * the static offset until a short page arrives. The toolbar stores or removes the video as a
 * favourite through MainActivity.dbHelper and shares its link, and tapping a list item rewrites
 * the Constant fields and reopens this screen for that video.
 */
package com.app.marwadientertainment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
 * Supplies getYouTubePlayerProvider to its YouTubeFailureRecoveryActivity base and acts as its own
 * toolbar menu listener for the favourite and share items.
 */
public class VideoPlayActivity extends YouTubeFailureRecoveryActivity implements Toolbar.OnMenuItemClickListener {
    /**
     * Set only in onInitializationSuccess on a fresh start; onBackPressed relies on it whenever
     * fullScreen is true, which holds because the fullscreen listener is attached to this same
     * player.
     */
    YouTubePlayer player;
    TextView tvAlert;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    VideoAdapter adapter;
    SwipeRefreshLayout swipeLayout;
    Toolbar toolbar;
    public YouTubePlayerView youTubeView;
    public ArrayList<Video> videoList;
    /**
     * Mirrors the player's fullscreen state as reported by its listener, so the back button can
     * leave fullscreen first.
     */
    boolean fullScreen;
    /**
     * Start index of the next page to request; static, so every instance shares it, and each
     * first-page response resets it to PAGE_LIMIT. With a PAGE_LIMIT of 10, requests go to url+0,
     * url+10, url+20 and so on.
     */
    static int offset;
    private static int PAGE_START = 0;
    private int currentPage = PAGE_START;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Created with the activity on the main thread, so the delayed page fetches it posts run there
     * and may touch views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_play_list);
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
        // Util.UpdateViewCount is called once per creation with the current video's id, not again
        // on a swipe refresh.
        GetData();
        Util.UpdateViewCount(Constant.VIDEO_ID);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetData();
                // The spinner is stopped straight away; the progress bar shown by GetPlayListVideo
                // stands for the actual load.
                swipeLayout.setRefreshing(false);
            }
        });


        youTubeView = findViewById(R.id.youtubeView);
        YouTubeInitialization();

        MenuItem favouriteItem = toolbar.getMenu().findItem(R.id.favourite);
        favouriteItem.setTitle("unmark");
        // The favourite state is kept in the menu item's title: mark means stored, unmark means
        // not. A match between getFav's result and the id is taken as the video being stored;
        // VIDEO_ID must parse as an int or this throws NumberFormatException.
        if (MainActivity.dbHelper.getFav(Integer.parseInt(Constant.VIDEO_ID)) == Integer.parseInt(Constant.VIDEO_ID)) {
            favouriteItem.setIcon(R.drawable.ic_favorite);
            favouriteItem.setTitle("mark");
        } else {
            favouriteItem.setIcon(R.drawable.ic_favorite_not);
            favouriteItem.setTitle("unmark");
        }
    }

    public void YouTubeInitialization() {
        // The result arrives in this activity's onInitializationSuccess.
        youTubeView.initialize(Constant.DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its earlier state, so nothing is cued or wired again and the
        // player field is only set on a fresh start.
        if (!wasRestored) {
            this.player = player;
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            player.addFullscreenControlFlag(2);
            player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean fullScreen) {
                    VideoPlayActivity.this.fullScreen = fullScreen;
                }
            });
            // cueVideo loads the video without starting it; onLoaded below then calls play, so
            // playback begins as soon as the video is ready.
            player.cueVideo(Constant.videoId);
            player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onLoaded(String s) {
                    VideoPlayActivity.this.player.play();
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
                    // Player errors are only logged; the list below keeps working.
                    Log.d("VideoPlayActivity", errorReason.toString());
                }
            });
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return findViewById(R.id.youtubeView);
    }

    /**
     * Chooses the trending or the general endpoint by Constant.type; without a network it shows
     * the no-internet alert and makes no request.
     */
    public void GetData() {
        if (Util.isNetworkAvailable(this)) {
            if (Constant.type.equals(Constant.TRENDING)) {
                GetPlayListVideo(Constant.GET_TRENDING_VIDEOS);
            } else {
                GetPlayListVideo(Constant.GET_VIDEOS);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            tvAlert.setVisibility(View.VISIBLE);
            tvAlert.setText(getString(R.string.no_internet));
        }
    }

    public void GetPlayListVideo(String url) {
        progressBar.setVisibility(View.VISIBLE);
        // A refresh ends the page chain of the load before it.
        handler.removeCallbacksAndMessages(null);
        AppController.getInstance().getRequestQueue().cancelAll(this);
        // The first page always starts at offset 0, appended as text to the endpoint URL.
        JsonObjectRequest videoReq = new JsonObjectRequest(Request.Method.GET, url + "0", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean error = response.getBoolean("error");
                            if (!error) {
                                videoList = new ArrayList<>();
                                JSONArray jsonArray = response.getJSONArray(Constant.DATA);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // The video being played is left out of the list, matched by
                                    // its YouTube id.
                                    if (!Constant.videoId.equals(jsonObject.getString(Constant.V_VIDEO_ID))) {
                                        videoList.add(new Video(jsonObject.getString(Constant.V_ID), jsonObject.getString(Constant.V_TITLE), jsonObject.getString(Constant.V_DES),
                                                jsonObject.getString(Constant.V_DURATION), jsonObject.getString(Constant.V_VIDEO_ID),
                                                jsonObject.getString(Constant.V_VIEW)));
                                    }
                                }
                                // Each first page gets a new adapter around this list, so a
                                // refresh replaces everything shown before.
                                adapter = new VideoAdapter(VideoPlayActivity.this, videoList);
                                recyclerView.setAdapter(adapter);
                                // Resets the shared offset so the next fetch asks for the second
                                // page.
                                offset = 0;
                                offset = offset + Constant.PAGE_LIMIT;

                                isLoading = false;
                                // A page as long as PAGE_LIMIT may have more after it; the count
                                // is of the raw array, so a page that held the current video still
                                // counts as full. A shorter page ends the chain.
                                if (jsonArray.length() >= Constant.PAGE_LIMIT) {
                                    isLoading = true;
                                    adapter.addLoadingFooter();
                                    currentPage += 1;
                                    // The next page is fetched a second later without any
                                    // scrolling, with the loading footer shown meanwhile.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            GetNextVideo(url);
                                        }
                                    }, 1000);
                                }
                                progressBar.setVisibility(View.GONE);
                                tvAlert.setVisibility(View.GONE);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                tvAlert.setVisibility(View.VISIBLE);
                                tvAlert.setText(getString(R.string.no_data));
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged and leaves the views as they
                            // were.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // MainActivity.ErrorMessage handles the Volley error before MainActivity.message
                // is read for the alert.
                MainActivity.ErrorMessage(error);
                tvAlert.setVisibility(View.VISIBLE);
                tvAlert.setText(MainActivity.message);
                progressBar.setVisibility(View.GONE);
            }
        });
        // The tag lets cancelAll(this) drop this request on refresh or destroy.
        videoReq.setTag(this);
        AppController.getInstance().addToRequestQueue(videoReq);
    }

    /**
     * Fetches one later page at the current offset and appends it; it is only called from a
     * runnable posted after addLoadingFooter, so the footer is the list's last row when the
     * response arrives.
     */
    public void GetNextVideo(final String url) {
        JsonObjectRequest videoReq = new JsonObjectRequest(Request.Method.GET, url + offset, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean error = response.getBoolean("error");
                            // The footer goes before the error flag is checked, so an error
                            // response also removes the loading row; with error set nothing is
                            // appended and no further page is requested.
                            adapter.removeLoadingFooter();
                            isLoading = false;
                            if (!error) {
                                // This list holds only the current page; the adapter keeps its own
                                // list, and addAll copies these entries into it.
                                videoList = new ArrayList<>();
                                JSONArray jsonArray = response.getJSONArray(Constant.DATA);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (!Constant.videoId.equals(jsonObject.getString(Constant.V_VIDEO_ID))) {
                                        videoList.add(new Video(jsonObject.getString(Constant.V_ID), jsonObject.getString(Constant.V_TITLE), jsonObject.getString(Constant.V_DES),
                                                jsonObject.getString(Constant.V_DURATION), jsonObject.getString(Constant.V_VIDEO_ID),
                                                jsonObject.getString(Constant.V_VIEW)));
                                    }
                                }

                                // Advanced before the next post, so with a PAGE_LIMIT of 10 the
                                // page fetched at 10 schedules the one at 20.
                                offset = offset + Constant.PAGE_LIMIT;

                                // Each video is added with its own insert notification, after the
                                // footer was already removed.
                                adapter.addAll(videoList);
                                isLoading = false;
                                if (jsonArray.length() >= Constant.PAGE_LIMIT) {
                                    isLoading = true;
                                    adapter.addLoadingFooter();
                                    currentPage += 1;
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            GetNextVideo(url);
                                        }
                                    }, 1000);
                                }
                                progressBar.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MainActivity.ErrorMessage(error);
                tvAlert.setVisibility(View.VISIBLE);
                tvAlert.setText(MainActivity.message);
                progressBar.setVisibility(View.GONE);
            }
        });
        videoReq.setTag(this);
        AppController.getInstance().addToRequestQueue(videoReq);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.favourite:
                // unmark means not yet stored: the current video's Constant fields are inserted
                // and the item flips to mark; otherwise the row is deleted by id and the item
                // flips back.
                if (item.getTitle().equals("unmark")) {
                    MainActivity.dbHelper.insertIntoDB(Integer.parseInt(Constant.VIDEO_ID), Constant.videoName, Constant.videoDes, Constant.videoId, Constant.duration);
                    item.setIcon(R.drawable.ic_favorite);
                    item.setTitle("mark");
                } else {
                    MainActivity.dbHelper.delete_id(Integer.parseInt(Constant.VIDEO_ID));
                    item.setIcon(R.drawable.ic_favorite_not);
                    item.setTitle("unmark");
                }
                return true;
            case R.id.share:
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    // The shared text is the app name, the word Application, then the YouTube link
                    // prefix followed by the video id.
                    i.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                            + " Application"
                            + Constant.YOUTUBE_PRE_LINK + Constant.videoId);
                    startActivity(Intent.createChooser(i, "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDestroy() {
        // The pages still to come are not fetched for a closed screen, and offset is left to the
        // next one.
        handler.removeCallbacksAndMessages(null);
        AppController.getInstance().getRequestQueue().cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the player is fullscreen, back only leaves fullscreen and keeps the activity open.
        if (fullScreen) {
            fullScreen = false;
            player.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the loaded videos and, while another page is being fetched, a progress row; the footer
     * is a blank Video at the end of the same list, so getItemCount includes it.
     */
    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int ITEM = 0;
        private static final int LOADING = 1;
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        public Activity activity;
        ArrayList<Video> videoList;

        /**
         * True while the last list entry is the placeholder footer rather than a real video.
         */
        private boolean isLoadingAdded = false;

        public VideoAdapter(Activity activity, ArrayList<Video> videoList) {
            this.activity = activity;
            this.videoList = videoList;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return videoList.size();
        }

        public class LoadingVH extends RecyclerView.ViewHolder {

            public LoadingVH(View itemView) {
                super(itemView);
            }
        }

        public class VideoListHolder extends RecyclerView.ViewHolder {
            TextView tvName, tvDes, tvDuration, tvViewCount;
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

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only real videos are bound; the loading row needs no data.
            switch (getItemViewType(position)) {
                case ITEM:
                    final VideoListHolder videoListHolder = (VideoListHolder) holder;
                    final Video video = videoList.get(position);
                    videoListHolder.tvName.setText(video.getName());
                    videoListHolder.tvDes.setText(video.getDescription());
                    videoListHolder.tvDuration.setText(video.getDuration());
                    // The count is compared as text: 0 and 1 take the singular view label, any
                    // other value the plural.
                    if (video.getViewCount().equals("1") || video.getViewCount().equals("0")) {
                        videoListHolder.tvViewCount.setText(video.getViewCount() + getString(R.string.view));
                    } else {
                        videoListHolder.tvViewCount.setText(video.getViewCount() + getString(R.string.views));
                    }
                    videoListHolder.thumb.setErrorImageResId(R.mipmap.ic_launcher);
                    videoListHolder.thumb.setDefaultImageResId(R.mipmap.ic_launcher);
                    // The thumbnail URL wraps the video's YouTube id between two fixed parts; the
                    // launcher icon shows while it loads and if loading fails.
                    String thumbUrl = Constant.PRE_LINK + video.getvId() + Constant.IMAGE_QUALITY;
                    videoListHolder.thumb.setImageUrl(thumbUrl, imageLoader);

                    videoListHolder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The new screen reads the chosen video from these static fields in
                            // onCreate, so they are written before startActivity; this screen is
                            // then finished so back does not return to the previous video.
                            Constant.videoId = video.getvId();
                            Constant.videoName = video.getName();
                            Constant.VIDEO_ID = video.getId();
                            Constant.videoDes = video.getDescription();
                            Constant.duration = video.getDuration();
                            Intent intent = new Intent(activity, VideoPlayActivity.class);
                            startActivity(intent);
                            activity.finish();
                        }
                    });
                    break;
            }
        }

        private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
            return new VideoListHolder(inflater.inflate(R.layout.video_layout, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Unknown view types would yield null; getItemViewType only produces ITEM or LOADING.
            switch (viewType) {
                case ITEM:
                    viewHolder = getViewHolder(parent, inflater);
                    break;
                case LOADING:
                    viewHolder = new LoadingVH(inflater.inflate(R.layout.progressbar, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is the footer, and only while isLoadingAdded is set; with
            // three videos plus the footer, position 3 is LOADING.
            return (position == videoList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
        }

        public void addAll(ArrayList<Video> videos) {
            for (Video video : videos) {
                add(video);
            }
        }

        public void add(Video video) {
            videoList.add(video);
            notifyItemInserted(videoList.size() - 1);
        }

        public void addLoadingFooter() {
            // The flag is set before adding so the inserted row binds as LOADING.
            isLoadingAdded = true;
            add(new Video());
        }

        /**
         * Assumes the footer is the last entry; on an empty list getItem(-1) throws
         * IndexOutOfBoundsException.
         */
        public void removeLoadingFooter() {
            isLoadingAdded = false;

            int position = videoList.size() - 1;
            Video item = getItem(position);

            // The placeholder is a non-null Video, so the last entry is removed whenever the list
            // holds one.
            if (item != null) {
                videoList.remove(position);
                notifyItemRemoved(position);
            }
        }

        public Video getItem(int position) {
            return videoList.get(position);
        }
    }
}
