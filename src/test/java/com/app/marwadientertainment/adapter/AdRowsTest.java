/*
 * Checks the row rule that MoreVideoAdapter and VideoAdapter share, where an ad row stands after
 * every third video that has another video after it, and the change notices MoreVideoAdapter
 * sends. videos() builds numbered items and everyVideoShows runs video counts 1 to 16 through an
 * adapter built by the given function.
 */
package com.app.marwadientertainment.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.marwadientertainment.R;
import com.app.marwadientertainment.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdRowsTest {

    /**
     * Ids and names run from `from` to from + size - 1, so two calls with ranges that follow on
     * give distinct videos.
     */
    private static ArrayList<Video> videos(int from, int size) {
        ArrayList<Video> videos = new ArrayList<>();
        for (int i = from; i < from + size; i++) {
            videos.add(new Video(String.valueOf(i), "video " + i, "", "", "v" + i, "0"));
        }
        return videos;
    }

    /** Every video has its row, ads standing only between videos, one after every three. */
    private void everyVideoShows(Activity activity, java.util.function.Function<ArrayList<Video>, RecyclerView.Adapter<RecyclerView.ViewHolder>> adapterOf) {
        FrameLayout parent = new FrameLayout(activity);
        for (int size = 1; size <= 16; size++) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = adapterOf.apply(videos(0, size));
            int ads = 0;
            for (int position = 0; position < adapter.getItemCount(); position++) {
                // Summing view types counts ad rows, as video rows report 0 and ad rows 1.
                ads += adapter.getItemViewType(position);
            }
            // Worked counts: 3 videos give 0 ad rows, 4 give 1, 16 give 5.
            assertEquals("ad rows for " + size, (size - 1) / 3, ads);
            int last = adapter.getItemCount() - 1;
            // The last row is built with its own view type, so an ad row at the end would fail the
            // name check below.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(last));
            adapter.bindViewHolder(holder, last);
            assertEquals("video " + (size - 1), ((TextView) holder.itemView.findViewById(R.id.tvName)).getText().toString());
        }
    }

    @Test
    public void moreVideoAdapterShowsEveryVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        everyVideoShows(activity, videos -> new MoreVideoAdapter(activity, videos));
    }

    @Test
    public void videoAdapterShowsEveryVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        everyVideoShows(activity, videos -> new VideoAdapter(activity, videos));
    }

    /** Rows added and removed are reported where they are, ad rows with them. */
    @Test
    public void moreVideoAdapterReportsTheRowsThatItAddsAndRemoves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoreVideoAdapter adapter = new MoreVideoAdapter(activity, videos(0, 3));
        // An array so the observer can update the count; inserts must start at the current end,
        // and removals end at the old end.
        int[] rows = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                assertEquals(rows[0], positionStart);
                rows[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                rows[0] -= itemCount;
                assertEquals(rows[0], positionStart);
            }
        });
        // Six videos now, with one ad row after the third, gives 7 rows, each insert starting
        // where the last ended.
        adapter.addAll(videos(3, 3));
        assertEquals(adapter.getItemCount(), rows[0]);
        // the footer is a seventh video, so an ad row comes and goes with it
        adapter.addLoadingFooter();
        // Six videos and the footer make 7 items, (7 - 1) / 3 = 2 ad rows, so 9 rows.
        assertEquals(9, rows[0]);
        adapter.removeLoadingFooter();
        // Removing the footer takes one ad row with it, back to 6 videos and 1 ad.
        assertEquals(7, rows[0]);
    }
}
