/*
 * Base for player screens that recover from a failed start of the YouTube player. A recoverable
 * error opens the library's dialog under a request code. The dialog's result then restarts the
 * player with the provider that the subclass returns. Any other error is only reported in a long
 * toast.
 */
package com.app.marwadientertainment.activity;

import android.content.Intent;
import android.widget.Toast;

import com.app.marwadientertainment.Constant;
import com.app.marwadientertainment.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the player screens: reports a failed player initialisation and, once the user has
 * recovered from it, initialises the player again.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Links the recovery dialog to its result; results with other request codes never restart the
     * player.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            Toast.makeText(this, getString(R.string.error_player, errorReason.toString()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // The player starts again with this activity as the listener, so a second failure
            // comes back through onInitializationFailure.
            getYouTubePlayerProvider().initialize(Constant.DEVELOPER_KEY, this);
        }
    }

    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
