/*
 * Lists videos with a native ad row after every three videos (ITEM_FEED_COUNT at 4), mapping each
 * adapter position back to a list index by subtracting the ad rows before it. getItemViewType,
 * getItemCount and onBindViewHolder all use ITEM_FEED_COUNT and must agree on that layout. Tapping
 * a video writes the static Constant fields, opens VideoPlayActivity and then shows the
 * interstitial that the constructor began loading. add, addAll, addLoadingFooter and
 * removeLoadingFooter change the list one video at a time and notify the row ranges that appear or
 * vanish, ad rows included.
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
import com.app.marwadientertainment.activity.VideoPlayActivity;
import com.app.marwadientertainment.helper.AdsManager;
import com.app.marwadientertainment.helper.AppController;
import com.app.marwadientertainment.model.Video;

import java.util.ArrayList;

public class MoreVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ArrayList<Video> videoList;
    ImageLoader imageLoader;
    /**
     * Every ITEM_FEED_COUNT-th row is an ad. It must stay above 1, since getItemCount divides by
     * ITEM_FEED_COUNT - 1, and being static it sets the layout for every instance.
     */
    public static int ITEM_FEED_COUNT = 4;
    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter.
     */
    private boolean isLoadingAdded = false;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int ITEM_VIEW = 0;
    private static final int AD_VIEW = 1;

    public MoreVideoAdapter(Activity activity, ArrayList<Video> videoList) {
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
            // Position 5, for example, gives 5 - 5 / 4 = 4, the fifth video, because one ad row
            // sits at position 3.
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
        // With the value 4 the ad rows fall at positions 3, 7, 11 and so on.
        if ((position + 1) % ITEM_FEED_COUNT == 0) {
            return AD_VIEW;
        }
        return ITEM_VIEW;
    }

    @Override
    public int getItemCount() {
        if (videoList.size() > 0) {
            // An ad row follows every ITEM_FEED_COUNT - 1 videos that have one more after them.
            // For example, 8 videos give 10 rows: ads at 3 and 7, and video 7 at position 9.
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

        void bind(Video video) {
            tvName.setText(video.getName());
            tvDes.setText(video.getDescription());
            tvDuration.setText(video.getDuration());
            if (video.getViewCount().equals("1") || video.getViewCount().equals("0")) {
                tvViewCount.setText(video.getViewCount() + activity.getString(R.string.view));
            } else {
                tvViewCount.setText(video.getViewCount() + activity.getString(R.string.views));
            }
            thumb.setErrorImageResId(R.mipmap.ic_launcher);
            thumb.setDefaultImageResId(R.mipmap.ic_launcher);
            String thumbNailUrl = Constant.PRE_LINK + video.getvId() + Constant.IMAGE_QUALITY;
            thumb.setImageUrl(thumbNailUrl, imageLoader);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Constant.videoId = video.getvId();
                    Constant.videoName = video.getName();
                    Constant.VIDEO_ID = video.getId();
                    Constant.videoDes = video.getDescription();
                    Constant.duration = video.getDuration();
                    // The interstitial is shown only after the new screen has been started.
                    Intent intent = new Intent(activity, VideoPlayActivity.class);
                    activity.startActivity(intent);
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

    /**
     * Each item sends its own insert notification, for its row and any ad row before it.
     */
    public void addAll(ArrayList<Video> videos) {
        for (Video video : videos) {
            add(video);
        }
    }

    public void add(Video video) {
        // Counting rows before and after covers an ad row that appears with the video. For
        // example, 3 videos (3 rows) become 4 videos (5 rows), so 2 rows are inserted at 3.
        int rows = getItemCount();
        videoList.add(video);
        notifyItemRangeInserted(rows, getItemCount() - rows);
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The footer is a blank Video added as an ordinary item, so it can also bring an ad row
        // with it.
        add(new Video());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // The list must not be empty, and its last video is taken to be the footer that
        // addLoadingFooter added.
        int position = videoList.size() - 1;
        Video item = getItem(position);
        if (item != null) {
            int rows = getItemCount();
            videoList.remove(position);
            // For example, 4 videos (5 rows) drop to 3 videos (3 rows), so 2 rows are removed from
            // position 3.
            notifyItemRangeRemoved(getItemCount(), rows - getItemCount());
        }
    }

    public Video getItem(int position) {
        return videoList.get(position);
    }

}
