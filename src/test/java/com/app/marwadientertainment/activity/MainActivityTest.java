/*
 * Robolectric tests drive MainActivity against the local Api server, which each test starts as it
 * needs and stopServer stops afterwards. loaded() starts the server, builds the activity and waits
 * until the video list, the drawer playlists and the static MainActivity.about are all filled;
 * most tests begin from it. select() fires a drawer item through the activity's own handler and
 * returns the intent it started, so a test can check both the screen opened and the static
 * Constant fields the activity set just before opening it. The tests cover paging order and ad
 * rows, the offline, failed and empty-data alerts, refresh during paging, drawer layout, search
 * and the back-press exit rule.
 */
package com.app.marwadientertainment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import com.app.marwadientertainment.Api;
import com.app.marwadientertainment.Constant;
import com.app.marwadientertainment.R;
import com.app.marwadientertainment.adapter.MoreVideoAdapter;
import com.app.marwadientertainment.model.Video;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs after every test, including tests that never started the server, so a server left
     * running by one test cannot answer the next.
     */
    @After
    public void stopServer() {
        Api.stop();
    }

    /**
     * setup() takes the activity through create, start and resume; the server is not started here,
     * so tests that want a failed or offline load call this alone.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the server and waits until every page has come and the drawer has its playlists. */
    private MainActivity loaded() throws Exception {
        Api.start();
        MainActivity activity = launch();
        // All four conditions are needed: the adapter alone can exist after the first page, while
        // 23 videos means every page has merged, and item id 2 and about show that the playlist
        // data has reached the drawer.
        Api.await(() -> activity.adapter != null && activity.adapter.videoList.size() == 23
                && activity.navigationView.getMenu().findItem(2) != null && MainActivity.about != null);
        return activity;
    }

    /**
     * Returns null when the item starts no activity, as home does, which lets a test tell a reload
     * from a screen change.
     */
    private Intent select(MainActivity activity, int itemId) {
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(itemId));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void latestVideosArePagedNewestFirstWithAdRows() throws Exception {
        MainActivity activity = loaded();
        // Ids run newest first, so index 0 holds "23" and the last index, 22, holds "1".
        assertEquals("23", activity.adapter.videoList.get(0).getId());
        assertEquals("1", activity.adapter.videoList.get(22).getId());
        // 23 videos and an ad row after every three of them that have more after them
        assertEquals(30, activity.adapter.getItemCount());
        // Positions 0 to 2 are the first three videos, so position 3 is the first ad row and
        // reports view type 1.
        assertEquals(1, activity.adapter.getItemViewType(3));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void offlineShowsNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity find no connection before any request is made;
        // no server is started in this test.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        assertEquals(activity.getString(R.string.no_internet), activity.tvAlert.getText().toString());
    }

    @Test
    public void serverErrorShowsNoData() throws Exception {
        // The server is started on an empty temp file, and the activity is expected to show the
        // no_data text rather than the connection message.
        Path empty = Files.createTempFile("data", ".txt");
        Api.start(empty);
        MainActivity activity = launch();
        Api.await(() -> activity.tvAlert.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_data), activity.tvAlert.getText().toString());
    }

    @Test
    public void failedRequestShowsItsMessageUntilARefreshLoads() throws Exception {
        // No server is running, so the request fails and the alert carries the failure's own
        // message text.
        MainActivity activity = launch();
        Api.await(() -> activity.tvAlert.getVisibility() == View.VISIBLE);
        assertEquals("Cannot connect to Internet...Please check your connection!", activity.tvAlert.getText().toString());
        // Starting the server and then calling GetData shows that a later refresh hides the alert
        // once the adapter is built.
        Api.start();
        activity.GetData();
        Api.await(() -> activity.adapter != null);
        assertEquals(View.GONE, activity.tvAlert.getVisibility());
    }

    @Test
    public void refreshWhilePagesLoadListsEachVideoOnce() throws Exception {
        Api.start();
        MainActivity activity = launch();
        Api.await(() -> activity.adapter != null);
        MoreVideoAdapter first = activity.adapter;
        // The refresh starts as soon as the first adapter exists, while later pages of the first
        // load can still be arriving.
        activity.GetData();
        Api.await(() -> activity.adapter != first && activity.adapter.videoList.size() == 23);
        // The size is checked again after Api.settle(), so a late page of the first load landing
        // in the new adapter would show as a count over 23.
        Api.settle();
        assertEquals(23, activity.adapter.videoList.size());
        // Index i must hold id 23 - i: every video present once, no gaps, newest first.
        for (int i = 0; i < 23; i++) {
            assertEquals(String.valueOf(23 - i), activity.adapter.videoList.get(i).getId());
        }
    }

    @Test
    public void drawerHoldsTopItemsPlaylistsAndBottomItems() throws Exception {
        // Expected order: home at 0, favourite at 2, a "Play List" submenu at 3, share at 4 and
        // rate last.
        Menu menu = loaded().navigationView.getMenu();
        assertEquals(R.id.home, menu.getItem(0).getItemId());
        assertEquals(R.id.favourite, menu.getItem(2).getItemId());
        assertEquals("Play List", menu.getItem(3).getTitle().toString());
        Menu playlists = menu.getItem(3).getSubMenu();
        assertEquals(3, playlists.size());
        // Playlist items use the playlist id as their item id, so findItem(2) finds playlist 2.
        assertEquals("Marwadi Comedy", playlists.findItem(2).getTitle().toString());
        assertEquals(R.id.share, menu.getItem(4).getItemId());
        assertEquals(R.id.rate, menu.getItem(menu.size() - 1).getItemId());
    }

    @Test
    public void homeClosesTheDrawerAndReloads() throws Exception {
        MainActivity activity = loaded();
        MoreVideoAdapter before = activity.adapter;
        activity.drawerLayout.openDrawer(GravityCompat.START);
        // Home starts no activity; the reload shows only as a new adapter instance.
        assertNull(select(activity, R.id.home));
        Api.await(() -> activity.adapter != before);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        // Each selection overwrites the static Constant fields, so every group of checks reads
        // them right after its own selection and before the next one changes them.
        MainActivity activity = loaded();
        assertEquals(TrendingActivity.class.getName(), select(activity, R.id.trending).getComponent().getClassName());
        assertEquals(Constant.TRENDING, Constant.type);

        assertEquals(VideoListActivity.class.getName(), select(activity, R.id.favourite).getComponent().getClassName());
        assertEquals(Constant.FAV, Constant.type);
        assertEquals("Favourite Videos", Constant.PlayListName);

        assertEquals(VideoListActivity.class.getName(), select(activity, 2).getComponent().getClassName());
        assertEquals(Constant.DEFAULT, Constant.type);
        assertEquals("2", Constant.PlayListId);
        assertEquals("Marwadi Comedy", Constant.PlayListName);

        // The privacy item passes its title and content to AboutActivity as intent extras instead
        // of through Constant.
        Intent about = select(activity, R.id.privacy);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("Privacy Policy", about.getStringExtra("title"));
        assertEquals("The app stores your favourite videos on this device only.", about.getStringExtra("content"));
    }

    @Test
    public void shareAndRatePointAtTheStore() throws Exception {
        MainActivity activity = loaded();
        // Both the share text and the rate link end with the store prefix followed by the app's
        // package name.
        String link = Constant.PLAY_STORE_LINK + activity.getPackageName();
        // select() returns the chooser intent here; the send intent carrying the text is inside it
        // under EXTRA_INTENT.
        Intent share = select(activity, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Marwadi Entertainment Application  " + link, share.getStringExtra(Intent.EXTRA_TEXT));
        Intent rate = select(activity, R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(link, rate.getDataString());
    }

    @Test
    public void searchFiltersTheLoadedVideosAsTyped() throws Exception {
        MainActivity activity = loaded();
        Toolbar toolbar = activity.findViewById(R.id.toolBar);
        // The search item is selected before the query is set, so the query is typed into a search
        // view the activity has already set up.
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.search));
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // Passing false sets the text without submitting, so filtering follows typing; "COMEDY"
        // matching names that contain "Comedy" shows the match ignores case.
        searchView.setQuery("COMEDY", false);
        assertEquals(5, activity.adapter.videoList.size());
        for (Video video : activity.adapter.videoList) {
            assertTrue(video.getName().contains("Comedy"));
        }
        // An empty query brings back all 23 loaded videos.
        searchView.setQuery("", false);
        assertEquals(23, activity.adapter.videoList.size());
    }

    @Test
    public void backClosesTheDrawerThenNeedsTwoPresses() {
        // No server is needed here; the test only uses the drawer and back presses.
        MainActivity activity = launch();
        activity.drawerLayout.openDrawer(GravityCompat.START);
        // With the drawer open, the first press only closes it.
        activity.onBackPressed();
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // With the drawer closed, the first press shows the exit toast instead of leaving.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        // the second press within 2 s leaves rather than toasting again
        activity.onBackPressed();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
