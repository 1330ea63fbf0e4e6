/*
 * Robolectric tests of the list screens and the about screen. Each test starts the local API
 * server at Constant.SERVER_URL and stops it afterwards. The static Constant fields and
 * MainActivity.dbHelper are set before each screen is built, since the screens read them in
 * onCreate. Api.await runs the main looper until the server replies have been bound to an adapter.
 * Rows are tapped through the RecyclerView, and the test then checks which activity was started
 * and what the tap left in Constant.
 */
package com.app.marwadientertainment.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.marwadientertainment.Api;
import com.app.marwadientertainment.Constant;
import com.app.marwadientertainment.R;
import com.app.marwadientertainment.helper.FavouriteDBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void setUp() throws Exception {
        // The list screen reads favourites through this static field, so it must be set before any
        // favourites screen is created.
        MainActivity.dbHelper = new FavouriteDBHelper(RuntimeEnvironment.getApplication());
        Api.start();
    }

    @After
    public void stopServer() {
        Api.stop();
    }

    /** Taps the video row at that position; the screen it opens is returned. */
    private String tap(Activity activity, int position) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // only visible positions can be tapped.
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric records the started intent instead of opening the screen, so its class name
        // tells which screen a tap leads to.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void trendingListsTheMostViewedAndPlaysATappedOne() {
        // Constant.type is static and carries over between tests, so each test sets it again.
        Constant.type = Constant.TRENDING;
        TrendingActivity activity = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        // Pages of 10 come from offsets 0, 10 and 20: two full pages, then 3 rows. The short page
        // ends the chain at 23 rows. await's clock moves past each 1000 ms delay.
        Api.await(() -> activity.moreVideoAdapter != null && activity.moreVideoAdapter.videoList.size() == 23);
        // The first row has the most views and the last the fewest, which shows the trending order
        // is kept across pages.
        assertEquals("500", activity.moreVideoAdapter.videoList.get(0).getViewCount());
        assertEquals("7", activity.moreVideoAdapter.videoList.get(22).getViewCount());
        assertEquals(VideoPlayActivity.class.getName(), tap(activity, 0));
        assertEquals("mrw00000010", Constant.videoId);
    }

    @Test
    public void playlistListsItsVideosAndPlaysATappedOne() {
        Constant.type = Constant.DEFAULT;
        Constant.PlayListId = "2";
        Constant.PlayListName = "Marwadi Comedy";
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // A non-null adapter means the playlist reply has been bound.
        Api.await(() -> activity.adapter != null);
        assertEquals("Marwadi Comedy", ((Toolbar) activity.findViewById(R.id.toolBar)).getTitle());
        assertEquals(7, activity.adapter.videoList.size());
        assertEquals(VideoViewActivity.class.getName(), tap(activity, 0));
        assertEquals("Marwadi Comedy Night - a Marwadi video", Constant.videoDes);
    }

    @Test
    public void unknownPlaylistShowsNoData() {
        Constant.type = Constant.DEFAULT;
        // The server answers an unknown id with its error flag set, which leads to the no_data
        // alert.
        Constant.PlayListId = "99";
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        Api.await(() -> activity.tvAlert.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_data), activity.tvAlert.getText().toString());
    }

    @Test
    public void favouritesListTheStoredVideos() {
        MainActivity.dbHelper.insertIntoDB(4, "Marwadi Comedy Night", "night", "mrw00000004", "4:28");
        Constant.type = Constant.FAV;
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // No await is needed, because favourites are read synchronously inside onCreate.
        assertEquals(1, activity.adapter.videoList.size());
        assertEquals(VideoViewActivity.class.getName(), tap(activity, 0));
        // For a favourite, VIDEO_ID receives the database id inserted above, not the YouTube id.
        assertEquals("4", Constant.VIDEO_ID);
    }

    @Test
    public void aboutShowsItsTextAndOpensEmptyBeforeItCame() {
        Activity about = Robolectric.buildActivity(AboutActivity.class, new android.content.Intent()
                .putExtra("title", "About Us").putExtra("content", "Songs and comedy")).setup().get();
        assertEquals("About Us", ((Toolbar) about.findViewById(R.id.toolBar)).getTitle());
        assertEquals("Songs and comedy", ((TextView) about.findViewById(R.id.tvContent)).getText().toString());
        // With no content extra, getStringExtra returns null, and setText(null) leaves the
        // TextView empty.
        Activity empty = Robolectric.buildActivity(AboutActivity.class, new android.content.Intent().putExtra("title", "Terms")).setup().get();
        assertEquals("", ((TextView) empty.findViewById(R.id.tvContent)).getText().toString());
    }
}
