/*
 * Tests the two player screens, VideoPlayActivity and VideoViewActivity, which read the chosen
 * video from static Constant fields and pick the list of other videos by Constant.type. setUp
 * gives MainActivity a new favourites helper, sets a non-empty developer key and starts the
 * server, and stopServer stops it after each test. choose writes the Constant fields, play builds
 * a screen and waits for its player, and list and listed reach either screen's adapter. The tests
 * cover the lists for each type, view counting, failed requests, favourites, share, back in
 * fullscreen and recovery from a failed player start.
 */
package com.app.marwadientertainment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.marwadientertainment.Api;
import com.app.marwadientertainment.Constant;
import com.app.marwadientertainment.R;
import com.app.marwadientertainment.helper.FavouriteDBHelper;
import com.app.marwadientertainment.model.Video;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {

    @Before
    public void setUp() throws Exception {
        // The player screens use the static MainActivity.dbHelper for favourites; setting it here
        // lets them run without MainActivity being launched.
        MainActivity.dbHelper = new FavouriteDBHelper(RuntimeEnvironment.getApplication());
        // Any non-empty key; failedPlayerStartIsReportedAndRecovered blanks it to get
        // INVALID_DEVELOPER_KEY.
        Constant.DEVELOPER_KEY = "developer-key";
        Api.start();
    }

    @After
    public void stopServer() {
        Api.stop();
    }

    /** The video handed over as the list screens hand it. */
    private static void choose(String id, String name) {
        Constant.VIDEO_ID = id;
        // The numeric id is zero-padded to eight digits, so "5" becomes "mrw00000005"; an id that
        // is not a number throws NumberFormatException.
        Constant.videoId = String.format("mrw%08d", Integer.parseInt(id));
        Constant.videoName = name;
        Constant.videoDes = name + " - a Marwadi video";
        Constant.duration = "4:28";
    }

    private static <T extends Activity> T play(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // The player view's content description reads "Playing " plus the video id once the chosen
        // video plays, so this wait ends only after the player has started.
        Api.await(() -> ("Playing " + Constant.videoId).equals(activity.findViewById(R.id.youtubeView).getContentDescription()));
        return activity;
    }

    private static List<Video> list(Activity activity) {
        // The cast is picked by runtime class; any other activity type would throw
        // ClassCastException.
        return activity instanceof VideoPlayActivity ? ((VideoPlayActivity) activity).adapter.videoList : ((VideoViewActivity) activity).adapter.videoList;
    }

    private static boolean listed(Activity activity, int size) {
        // The null check comes first and && short-circuits, so list() never reads an adapter that
        // is not built yet.
        return (activity instanceof VideoPlayActivity ? ((VideoPlayActivity) activity).adapter : ((VideoViewActivity) activity).adapter) != null
                && list(activity).size() == size;
    }

    @Test
    public void latestPlayerListsTheOthersCountsTheViewAndReplacesItselfOnATap() throws Exception {
        Constant.type = Constant.DEFAULT;
        choose("5", "Chhora Chhori Comedy");
        VideoPlayActivity activity = play(VideoPlayActivity.class);
        // 23 videos less the one playing leaves 22, and the loop checks the playing video is not
        // among them.
        Api.await(() -> listed(activity, 22));
        for (Video video : list(activity)) {
            assertFalse(video.getvId().equals("mrw00000005"));
        }
        // Video 5 showing 61 views in playlist 2 shows that opening the player counted a view on
        // the server.
        Api.await(() -> {
            try {
                return Api.get("playlist?id=2").contains("\"video_id\":\"mrw00000005\",\"views\":61");
            } catch (Exception e) {
                // A failed request is rethrown unchecked as an AssertionError, which fails the
                // test.
                throw new AssertionError(e);
            }
        });
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // Row 0 is the newest other video, 23; tapping it rewrites Constant for that video, starts
        // a new VideoPlayActivity and finishes this one.
        recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("mrw00000023", Constant.videoId);
        assertEquals("Chai Pe Comedy - a Marwadi video", Constant.videoDes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void latestPlayerListsEachOtherVideoOnceAfterAnotherVideoAndARefresh() {
        Constant.type = Constant.DEFAULT;
        choose("5", "Chhora Chhori Comedy");
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class).setup();
        // The first screen is only awaited at 11 rows, a partial list, before its row 0 is tapped.
        Api.await(() -> listed(controller.get(), 11));
        RecyclerView recyclerView = controller.get().findViewById(R.id.recyclerView);
        recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first screen is torn down before the next is built, so only the new screen's
        // requests are awaited.
        controller.pause().stop().destroy();
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
        Api.await(() -> listed(activity, 10));
        VideoPlayActivity.VideoAdapter first = activity.adapter;
        activity.GetData();
        // The refresh must end with every video but the playing 23, each once: 22 rows with ids 22
        // down to 1.
        Api.await(() -> activity.adapter != first && listed(activity, 22));
        Api.settle();
        assertEquals(22, list(activity).size());
        for (int i = 0; i < 22; i++) {
            assertEquals(String.valueOf(22 - i), list(activity).get(i).getId());
        }
    }

    @Test
    public void failedListRequestIsShown() {
        // Stopping the server before either screen is built makes both list requests fail; the
        // player still starts, so play() returns.
        Api.stop();
        Constant.type = Constant.DEFAULT;
        choose("5", "Chhora Chhori Comedy");
        VideoPlayActivity latest = play(VideoPlayActivity.class);
        VideoViewActivity playlist = play(VideoViewActivity.class);
        Api.await(() -> latest.tvAlert.getVisibility() == View.VISIBLE && playlist.tvAlert.getVisibility() == View.VISIBLE);
        assertEquals("Cannot connect to Internet...Please check your connection!", latest.tvAlert.getText().toString());
        assertEquals("Cannot connect to Internet...Please check your connection!", playlist.tvAlert.getText().toString());
        assertEquals(View.GONE, latest.progressBar.getVisibility());
        assertEquals(View.GONE, playlist.progressBar.getVisibility());
    }

    @Test
    public void trendingPlayerListsTheTrendingOthers() {
        Constant.type = Constant.TRENDING;
        choose("10", "Banna Banni Song");
        VideoPlayActivity activity = play(VideoPlayActivity.class);
        Api.await(() -> listed(activity, 22));
        // The first row's view count of 410 shows the list came from the trending request rather
        // than the latest one.
        assertEquals("410", list(activity).get(0).getViewCount());
    }

    @Test
    public void playlistPlayerListsThePlaylistsOthers() {
        Constant.type = Constant.DEFAULT;
        Constant.PlayListId = "2";
        choose("4", "Marwadi Comedy Night");
        VideoViewActivity activity = play(VideoViewActivity.class);
        // Playlist 2 minus the playing video 4 gives 6 rows.
        Api.await(() -> listed(activity, 6));
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(VideoViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Tapping row 0 of a playlist player reopens the same screen class with the tapped video's
        // Constant fields.
        assertEquals("Chhora Chhori Comedy - a Marwadi video", Constant.videoDes);
    }

    @Test
    public void favouritesPlayerListsTheFavourites() {
        // Rows are written straight into the database, so the list depends on no server data.
        MainActivity.dbHelper.insertIntoDB(4, "Marwadi Comedy Night", "night", "mrw00000004", "4:28");
        MainActivity.dbHelper.insertIntoDB(9, "Ramdevji Bhajan", "bhajan", "mrw00000009", "3:03");
        Constant.type = Constant.FAV;
        choose("9", "Ramdevji Bhajan");
        // Both favourites are listed, the playing video 9 included, so the favourites list does
        // not drop the current video.
        assertEquals(2, list(play(VideoViewActivity.class)).size());
    }

    /** Favourite on, stored, shown again on reopening, off; share; back in fullscreen. */
    private void favouriteShareAndFullscreen(Class<? extends Activity> screen) {
        // Video 7 is not in the database, so the favourite item starts as "unmark".
        Constant.type = Constant.FAV;
        choose("7", "Morning Bhajan");
        Activity activity = play(screen);
        Toolbar.OnMenuItemClickListener menu = (Toolbar.OnMenuItemClickListener) activity;
        MenuItem favourite = ((Toolbar) activity.findViewById(R.id.toolBar)).getMenu().findItem(R.id.favourite);
        assertEquals("unmark", favourite.getTitle());
        menu.onMenuItemClick(favourite);
        assertEquals("mark", favourite.getTitle());
        // The stored row takes its description and vId from the Constant fields set by choose().
        Video stored = MainActivity.dbHelper.getAllFavouriteList().get(0);
        assertEquals("Morning Bhajan - a Marwadi video", stored.getDescription());
        assertEquals("mrw00000007", stored.getvId());

        // A second screen for the same video reads the database on opening and shows "mark".
        Activity again = play(screen);
        MenuItem favouriteAgain = ((Toolbar) again.findViewById(R.id.toolBar)).getMenu().findItem(R.id.favourite);
        assertEquals("mark", favouriteAgain.getTitle());
        // The first screen's item is clicked again; removing the row makes getFav(7) return -1.
        menu.onMenuItemClick(favourite);
        assertEquals("unmark", favourite.getTitle());
        assertEquals(-1, MainActivity.dbHelper.getFav(7));

        menu.onMenuItemClick(((Toolbar) activity.findViewById(R.id.toolBar)).getMenu().findItem(R.id.share));
        // The share item also goes through a chooser, so the text sits in its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constant.YOUTUBE_PRE_LINK + "mrw00000007"));

        YouTubePlayer player = activity instanceof VideoPlayActivity ? ((VideoPlayActivity) activity).player : ((VideoViewActivity) activity).player;
        player.setFullscreen(true);
        // Back in fullscreen only leaves fullscreen: the screen keeps running and its fullScreen
        // flag is cleared.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(activity instanceof VideoPlayActivity ? ((VideoPlayActivity) activity).fullScreen : ((VideoViewActivity) activity).fullScreen);
    }

    @Test
    public void latestPlayerFavouriteShareAndFullscreen() {
        favouriteShareAndFullscreen(VideoPlayActivity.class);
    }

    @Test
    public void playlistPlayerFavouriteShareAndFullscreen() {
        favouriteShareAndFullscreen(VideoViewActivity.class);
    }

    @Test
    public void failedPlayerStartIsReportedAndRecovered() {
        Constant.type = Constant.FAV;
        choose("7", "Morning Bhajan");
        // An empty developer key makes player start-up fail with INVALID_DEVELOPER_KEY, reported
        // in the error_player toast with no video playing.
        Constant.DEVELOPER_KEY = "";
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class).setup().get();
        assertEquals(activity.getString(R.string.error_player, "INVALID_DEVELOPER_KEY"), ShadowToast.getTextOfLatestToast());
        View youtubeView = activity.findViewById(R.id.youtubeView);
        assertEquals(null, youtubeView.getContentDescription());

        // The key is restored so the retry after the dialog can succeed.
        Constant.DEVELOPER_KEY = "developer-key";
        // SERVICE_MISSING is reported directly; it shows a dialog instead of a toast.
        activity.onInitializationFailure(activity.getYouTubePlayerProvider(), YouTubeInitializationResult.SERVICE_MISSING);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button starts an activity for a result, which the wait below picks up.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Api.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answering that request with RESULT_OK makes the screen start the player again, which now
        // plays the video.
        shadowOf(activity).receiveResult(store, Activity.RESULT_OK, null);
        Api.await(() -> ("Playing " + Constant.videoId).equals(youtubeView.getContentDescription()));
    }
}
