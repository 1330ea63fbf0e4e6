// Stand-in of the YouTube player API (which needs the YouTube app): no video is decoded or played.
package com.google.android.youtube.player;

import android.app.Activity;

/** The activity a YouTubePlayerView lives in. */
public class YouTubeBaseActivity extends Activity {
}
