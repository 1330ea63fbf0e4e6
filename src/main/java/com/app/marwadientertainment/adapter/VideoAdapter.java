/*
 * Lists videos with a native ad row after every three videos (ITEM_FEED_COUNT at 4) and opens
 * VideoViewActivity for the tapped one. Positions map to list indices by subtracting the ad rows
 * before them, and getItemViewType, getItemCount and onBindViewHolder must agree on that layout.
 * The constructor begins loading an interstitial that each tap shows after starting the new
 * screen. Besides direct access to the public videoList, setFilter is the only method here that
 * replaces the list, and it always redraws every row.
 */
package com.app.marwadientertainment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.anythink.nativead.api.ATNativeAdView;
import com.app.marwadientertainment.Constant;
import com.app.marwadientertainment.R;
import com.app.marwadientertainment.activity.VideoViewActivity;
import com.app.marwadientertainment.helper.AdsManager;
import com.app.marwadientertainment.helper.AppController;
import com.app.marwadientertainment.model.Video;

import java.util.ArrayList;

/**
 * The same ad-interleaved list, but tapping opens VideoViewActivity.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ImageLoader imageLoader;
    public ArrayList<Video> videoList;
    /**
     * Must stay above 1, because getItemCount divides by ITEM_FEED_COUNT - 1; being static,
     * changing it moves the ad rows for every instance.
     */
    public static int ITEM_FEED_COUNT = 4;
    private static final int ITEM_VIEW = 0;
    private static final int AD_VIEW = 1;

    public VideoAdapter(Activity activity, ArrayList<Video> videoList) {
        this.activity = activity;
        this.videoList = videoList;
        imageLoader = AppController.getInstance().getImageLoader();
        // Starts loading the interstitial that a tap later shows.
        AdsManager.loadInterstitial(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_layout, parent, false);
            return new VideoListHolder(view);
        } else if (viewType == AD_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
            return new NativeViewHolder(view);
        }
        // getItemViewType returns only ITEM_VIEW or AD_VIEW, so this line is not reached.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == ITEM_VIEW) {
            // skip the ad slots that come before this position
            int index = position - Math.round(position / ITEM_FEED_COUNT);
            // Position 13, for example, gives 13 - 13 / 4 = 10, because ad rows sit at 3, 7 and
            // 11.
            final Video video = videoList.get(index);
            VideoListHolder videoListHolder = (VideoListHolder) holder;
            videoListHolder.bind(video);
        } else if (holder.getItemViewType() == AD_VIEW) {
            NativeViewHolder nativeViewHolder = (NativeViewHolder) holder;
            nativeViewHolder.bindAdData();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the value 4 the ad rows fall at positions 3, 7, 11 and so on, and no ad row follows
        // the last video.
        if ((position + 1) % ITEM_FEED_COUNT == 0) {
            return AD_VIEW;
        }
        return ITEM_VIEW;
    }

    @Override
    public int getItemCount() {
        if (videoList.size() > 0) {
            // For example, 12 videos plus 11 / 3 = 3 ad rows gives 15 rows, with video 11 at
            // position 14.
            return videoList.size() + (videoList.size() - 1) / (ITEM_FEED_COUNT - 1);
        } else {
            return videoList.size();
        }
    }

    public class NativeViewHolder extends RecyclerView.ViewHolder {
        View view;
        ATNativeAdView atNativeAdView;

        public NativeViewHolder(View itemView) {
            super(itemView);
            atNativeAdView = itemView.findViewById(R.id.native_ad_view);
            view = itemView.findViewById(R.id.native_selfrender_view);
        }

        private void bindAdData() {
            // Each bind asks AdsManager to fill this row's views again.
            AdsManager.nativeAd(activity, view, atNativeAdView);
        }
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

        void bind(Video video) {
            tvName.setText(video.getName());
            tvDes.setText(video.getDescription());
            tvDuration.setText(video.getDuration());
            // The launcher icon stands in while the thumbnail loads and when it fails.
            thumb.setErrorImageResId(R.mipmap.ic_launcher);
            // Only "0" and "1" take the singular string; "25", for example, takes R.string.views.
            if (video.getViewCount().equals("1") || video.getViewCount().equals("0")) {
                tvViewCount.setText(video.getViewCount() + activity.getString(R.string.view));
            } else {
                tvViewCount.setText(video.getViewCount() + activity.getString(R.string.views));
            }
            thumb.setDefaultImageResId(R.mipmap.ic_launcher);
            // The thumbnail URL is PRE_LINK, then the YouTube id, then IMAGE_QUALITY.
            String thumbNailUrl = Constant.PRE_LINK + video.getvId() + Constant.IMAGE_QUALITY;
            thumb.setImageUrl(thumbNailUrl, imageLoader);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Static hand-off read by VideoViewActivity.onCreate and its favourite toggle.
                    Constant.videoId = video.getvId();
                    Constant.videoName = video.getName();
                    Constant.VIDEO_ID = video.getId();
                    Constant.videoDes = video.getDescription();
                    Constant.duration = video.getDuration();
                    Intent intent = new Intent(activity, VideoViewActivity.class);
                    activity.startActivity(intent);
                    // The interstitial is shown after the new screen is started, and the current
                    // screen stays open underneath.
                    AdsManager.showInterstitial(activity);
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setFilter(ArrayList<Video> list) {
        // The rows are copied into a new list, so later changes to the caller's list do not reach
        // the adapter.
        videoList = new ArrayList<>();
        videoList.addAll(list);
        notifyDataSetChanged();
    }
}
