/*
 * Home screen that fetches a paged video list, the playlist entries of the navigation drawer and
 * the about, privacy and terms texts through Volley, using the queue held by AppController.
 * GetData starts all three requests. The first video page replaces the adapter, and while each
 * page comes back full, a delayed GetNextVideo fetches the next offset and appends it. The handler
 * field and the request tag let a refresh or onDestroy stop that chain. Error listeners share the
 * static message field set by ErrorMessage. The drawer and the search box both act on the list
 * these requests fill.
 */
package com.app.marwadientertainment.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.marwadientertainment.Constant;
import com.app.marwadientertainment.R;
import com.app.marwadientertainment.adapter.MoreVideoAdapter;
import com.app.marwadientertainment.helper.AdsManager;
import com.app.marwadientertainment.helper.AppController;
import com.app.marwadientertainment.helper.FavouriteDBHelper;
import com.app.marwadientertainment.helper.Util;
import com.app.marwadientertainment.model.PlayList;
import com.app.marwadientertainment.model.Video;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public ActionBarDrawerToggle actionBarDrawerToggle;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    public ArrayList<Video> videoList;
    public ArrayList<Video> searchList;
    ProgressBar progressBar;
    /**
     * Set by the first back press and cleared 2000 ms later, so a second press inside that window
     * exits the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    RecyclerView recyclerView;
    TextView tvTitle, tvAlert;
    MoreVideoAdapter adapter;
    SwipeRefreshLayout swipeLayout;
    ArrayList<PlayList> playList;
    /**
     * Static, so the helper is reachable as MainActivity.dbHelper and is replaced each time
     * onCreate runs.
     */
    public static FavouriteDBHelper dbHelper;
    /**
     * Filled by GET_ABOUT_PRIVACY_TERMS and null until its response arrives, so a drawer tap made
     * earlier passes null content to AboutActivity.
     */
    public static String title, about, terms, privacy;
    int PAGE_START = 0;
    /**
     * Position sent to the server as the suffix of GET_VIDEOS. It is reset on the first page and
     * grows by PAGE_LIMIT after each page.
     */
    int offset = 0;
    /**
     * Static text written by ErrorMessage and then read by whichever error listener called it. It
     * keeps its last value when an error matches none of the listed types.
     */
    static String message;
    int currentPage = PAGE_START;
    boolean isLoading = false;
    boolean isLastPage = false;
    String URL;
    /**
     * Holds the delayed GetNextVideo runnables, so removeCallbacksAndMessages(null) on this
     * handler cancels only the pending page fetches.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdsManager.showBanner(MainActivity.this,findViewById(R.id.banner));

        toolbar = findViewById(R.id.toolBar);

        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawerLayout);

        // Create an ActionBarDrawerToggle object
        actionBarDrawerToggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // The toggle's own indicator is switched off. The custom menu icon below opens the drawer
        // instead, and the toggle is kept for syncState in onPostCreate.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        toolbar.setNavigationIcon(R.drawable.ic_menu);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // A failure to create the database is only printed, and the screen goes on loading with
        // the helper that the constructor returned.
        try {
            dbHelper = new FavouriteDBHelper(getApplicationContext());
            dbHelper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);
        tvAlert = findViewById(R.id.tvAlert);
        swipeLayout = findViewById(R.id.swipeLayout);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        GetData();
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetData();
                // The spinner is stopped as soon as the requests are queued. From then on, loading
                // is shown by progressBar, which the response handlers hide.
                swipeLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Starts the three requests side by side only when Util reports a network. Otherwise it shows
     * the no-internet alert and queues nothing.
     */
    public void GetData() {
        if (Util.isNetworkAvailable(MainActivity.this)) {
            GetPlayListVideo();
            GetPlayList();
            GET_ABOUT_PRIVACY_TERMS();
        } else {
            progressBar.setVisibility(View.GONE);
            tvAlert.setVisibility(View.VISIBLE);
            tvAlert.setText(getString(R.string.no_internet));
        }
    }


    /**
     * Rebuilds the drawer from the playlist endpoint. The menu is cleared, top_menu is inflated, a
     * submenu of playlists is appended, and then bottom_menu is inflated, so the playlists sit
     * between the fixed top and bottom entries.
     */
    public void GetPlayList() {
        progressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Constant.GET_PLAYLIST, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    if (!response.getBoolean("error")) {
                        playList = new ArrayList<>();
                        JSONArray jsonArray = response.getJSONArray(Constant.DATA);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            playList.add(new PlayList(object.getString(Constant.P_ID), object.getString(Constant.P_NAME), object.getString(Constant.P_IMAGE)));
                        }
                        // The menu is fetched before inflateMenu. It is the navigation view's one
                        // Menu object, so the submenu added to it lands after the top_menu items.
                        Menu menu = navigationView.getMenu();
                        menu.clear();
                        navigationView.inflateMenu(R.menu.top_menu);
                        SubMenu topChannelMenu = menu.addSubMenu(getString(R.string.play_list));
                        for (int i = 0; i < playList.size(); i++) {
                            PlayList playList1 = playList.get(i);
                            // Each playlist id must parse as an int, because it becomes the menu
                            // item id. The default branch of onNavigationItemSelected turns that
                            // id back into PlayListId.
                            topChannelMenu.add(0, Integer.parseInt(playList1.getId()), 0, playList1.getName()).setIcon(R.drawable.ic_playlist);
                        }
                        navigationView.inflateMenu(R.menu.bottom_menu);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorMessage(error);
                tvAlert.setVisibility(View.VISIBLE);
                tvAlert.setText(message);
                progressBar.setVisibility(View.GONE);
            }
        });

        // This request carries no tag, so the cancelAll(this) calls in GetPlayListVideo and
        // onDestroy leave it running.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Loads page zero and replaces the adapter, which makes a refresh start the list from scratch
     * rather than append.
     */
    public void GetPlayListVideo() {
        progressBar.setVisibility(View.VISIBLE);
        // A refresh ends the page chain of the load before it.
        handler.removeCallbacksAndMessages(null);
        // Only requests tagged with this activity are dropped, which are the video page requests.
        // Together with removing the handler's callbacks, this keeps an older chain from appending
        // to the new adapter.
        AppController.getInstance().getRequestQueue().cancelAll(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Constant.GET_VIDEOS + "0", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    if (!response.getBoolean("error")) {
                        videoList = new ArrayList<>();
                        JSONArray jsonArray = response.getJSONArray(Constant.DATA);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            videoList.add(new Video(object.getString(Constant.V_ID), object.getString(Constant.V_TITLE), object.getString(Constant.V_DES), object.getString(Constant.V_DURATION), object.getString(Constant.V_VIDEO_ID), object.getString(Constant.V_VIEW)));
                        }
                        // A new adapter is set on each first-page load, so any earlier filter or
                        // appended pages are discarded.
                        adapter = new MoreVideoAdapter(MainActivity.this, videoList);
                        recyclerView.setAdapter(adapter);
                        // Resetting before adding makes offset equal PAGE_LIMIT after the first
                        // page. For example, if PAGE_LIMIT were 10, the next request would end in
                        // "10".
                        offset = 0;
                        offset += Constant.PAGE_LIMIT;
                        // The search filter works on the adapter's list, which is read again after
                        // each page is appended.
                        searchList = adapter.videoList;
                        isLoading = false;
                        // Only a full page starts the next fetch. With a PAGE_LIMIT of 10, a first
                        // page of 10 items queues GetNextVideo, while a page of 7 ends the chain
                        // with no footer.
                        if (jsonArray.length() >= Constant.PAGE_LIMIT) {
                            isLoading = true;
                            adapter.addLoadingFooter();
                            currentPage++;
                            // The 1000 ms delay spaces the page requests. The runnable goes to the
                            // handler field so that refresh and onDestroy can remove it.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    GetNextVideo();
                                }
                            }, 1000L);
                        }
                        progressBar.setVisibility(View.GONE);
                        tvAlert.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        tvAlert.setVisibility(View.VISIBLE);
                        tvAlert.setText(getString(R.string.no_data));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorMessage(error);
                tvAlert.setVisibility(View.VISIBLE);
                tvAlert.setText(message);
                progressBar.setVisibility(View.GONE);
            }
        });
        // The tag is what cancelAll(this) matches on in a later refresh or in onDestroy.
        jsonObjectRequest.setTag(this);

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Fetches the page at the current offset and appends it. It runs only from the delayed
     * runnable posted after a full page, and keeps chaining itself while pages come back full.
     */
    public void GetNextVideo() {
        // The offset is read when the request is built. For example, with a PAGE_LIMIT of 10, the
        // third page is asked for with the suffix "20".
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Constant.GET_VIDEOS + offset, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    boolean error = response.getBoolean("error");
                    // The footer added before this fetch is removed whether or not the server
                    // reports an error. A true error flag therefore just ends the chain, with no
                    // message.
                    adapter.removeLoadingFooter();
                    isLoading = false;
                    if (!error) {
                        videoList = new ArrayList<>();
                        JSONArray dataArray = response.getJSONArray(Constant.DATA);
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            videoList.add(new Video(object.getString(Constant.V_ID), object.getString(Constant.V_TITLE), object.getString(Constant.V_DES), object.getString(Constant.V_DURATION), object.getString(Constant.V_VIDEO_ID), object.getString(Constant.V_VIEW)));
                        }
                        // The offset advances by PAGE_LIMIT even when the page is shorter, but a
                        // short page also ends the chain below, so the larger offset is never
                        // sent.
                        offset = offset + Constant.PAGE_LIMIT;
                        // videoList holds only this page here, and addAll appends it to what the
                        // adapter already shows.
                        adapter.addAll(videoList);
                        searchList = adapter.videoList;
                        isLoading = false;
                        // currentPage is counted on each full page, while the request URL is built
                        // from offset only.
                        if (dataArray.length() >= Constant.PAGE_LIMIT) {
                            isLoading = true;
                            adapter.addLoadingFooter();
                            currentPage++;
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    GetNextVideo();
                                }
                            }, 1000L);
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
                ErrorMessage(error);
                tvAlert.setVisibility(View.VISIBLE);
                tvAlert.setText(message);
                progressBar.setVisibility(View.GONE);
            }
        });
        jsonObjectRequest.setTag(this);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Maps a Volley error type to user text in the static message field. Only the first matching
     * branch runs.
     */
    public static void ErrorMessage(VolleyError error) {
        // In Volley, NoConnectionError extends NetworkError, so a missing connection takes this
        // branch before the NoConnectionError one. Both set the same text.
        if (error instanceof NetworkError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof ServerError) {
            message = "The server could not be found. Please try again after some time!!";
        } else if (error instanceof AuthFailureError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof ParseError) {
            message = "Parsing error! Please try again after some time!!";
        } else if (error instanceof NoConnectionError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof TimeoutError) {
            message = "Connection TimeOut! Please check your internet connection.";
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Fixed menu ids are handled by case, and every other id is taken to be a playlist id that
        // GetPlayList added.
        switch (item.getItemId()) {

            case R.id.home:
                drawerLayout.closeDrawers();
                GetData();
                return true;

            case R.id.trending:
                // The target screen's mode is passed through the static Constant.type field rather
                // than as an Intent extra.
                Constant.type = Constant.TRENDING;
                Intent intent = new Intent(MainActivity.this, TrendingActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawers();
                return true;


            case R.id.favourite:
                Constant.PlayListName = getString(R.string.favourite_video);
                Intent favouriteIntent = new Intent(MainActivity.this, VideoListActivity.class);
                Constant.type = Constant.FAV;
                startActivity(favouriteIntent);
                drawerLayout.closeDrawers();
                return true;

            // Sharing leaves the drawer open, unlike the other entries. Any exception from the
            // chooser is only printed.
            case R.id.share:
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Application  " + Constant.PLAY_STORE_LINK + getPackageName());
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.about:
                CallActivity(getString(R.string.about), about);
                drawerLayout.closeDrawers();
                return true;
            case R.id.privacy:
                CallActivity(getString(R.string.privacy), privacy);
                drawerLayout.closeDrawers();
                return true;
            case R.id.terms:
                CallActivity(getString(R.string.terms1), terms);
                drawerLayout.closeDrawers();
                return true;
            case R.id.rate:
                drawerLayout.closeDrawers();
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.PLAY_STORE_LINK + getPackageName()));
                startActivity(rateIntent);
                return true;
            // For a playlist, the clicked item is marked checked, and its title and id are stored
            // in Constant statics before VideoListActivity is started. The branch returns false
            // after doing so.
            default:
                try {
                    int itemId = item.getItemId();
                    navigationView.setCheckedItem(itemId);
                    Constant.PlayListName = item.getTitle().toString();
                    Constant.PlayListId = String.valueOf(item.getItemId());
                    Intent playListIntent = new Intent(MainActivity.this, VideoListActivity.class);
                    Constant.type = Constant.DEFAULT;
                    startActivity(playListIntent);
                    drawerLayout.closeDrawers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The query listener is attached when the search item is selected, so typing filters the
        // list only after that selection.
        if (item.getItemId() == R.id.search) {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
            AutoCompleteTextView searchTextView = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            searchTextView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            searchTextView.setHintTextColor(ContextCompat.getColor(this, R.color.transparent_accent));
            // Every change in the text filters the list at once. Submitting returns false, so the
            // SearchView keeps its default submit handling.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    searchFilter(newText);
                    return true;
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Filters searchList through Util.filter and hands the result to the adapter. The catch covers
     * a call made before the first page has created the adapter.
     */
    public void searchFilter(String query) {
        try {
            adapter.setFilter(Util.filter(searchList, query));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens AboutActivity with the given title and content as the "title" and "content" extras.
     */
    public void CallActivity(String title, String content) {
        Intent in = new Intent(MainActivity.this, AboutActivity.class);
        in.putExtra("content", content);
        in.putExtra("title", title);
        startActivity(in);
    }

    /**
     * Stores the three texts in the static fields that the about, privacy and terms menu entries
     * pass to CallActivity.
     */
    public void GET_ABOUT_PRIVACY_TERMS() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Constant.GET_ABOUT_PRIVACY_TERMS, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    if (!response.getBoolean("error")) {

                        JSONObject jsonObject = response.getJSONObject(Constant.DATA);

                        privacy = jsonObject.getString(Constant.PRIVACY_POLICY);
                        terms = jsonObject.getString(Constant.TERMS_CONDITIONS);
                        about = jsonObject.getString(Constant.ABOUT_US);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        // The pages still to come are not fetched for a closed screen.
        handler.removeCallbacksAndMessages(null);
        // Like the refresh path, this drops only the requests tagged with this activity. The
        // playlist and about requests may still deliver to this activity.
        AppController.getInstance().getRequestQueue().cancelAll(this);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle with the drawer's state once the activity's state has been restored.
        actionBarDrawerToggle.syncState();
    }


    /**
     * The first back press closes an open drawer. With the drawer closed, two presses within 2000
     * ms are needed to leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.exit_message), Toast.LENGTH_SHORT).show();
            // A separate Handler is used, so the handler field's removeCallbacksAndMessages calls
            // in GetPlayListVideo and onDestroy do not cancel this reset.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000L);
        }
    }
}
