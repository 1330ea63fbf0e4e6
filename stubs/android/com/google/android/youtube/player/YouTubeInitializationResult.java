// Stand-in of the YouTube player API (which needs the YouTube app): no video is decoded or played.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

public enum YouTubeInitializationResult {
    /** The YouTube app is missing: the user can install it. */
    SERVICE_MISSING,
    INVALID_DEVELOPER_KEY;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /** Its button opens the store for the YouTube app; the activity hears back under requestCode. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("The YouTube app is missing (" + this + ")")
                .setPositiveButton("Install", (dialog, which) -> activity.startActivityForResult(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube")), requestCode))
                .create();
    }
}
