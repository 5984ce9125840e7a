/*
 * Returns the detail view to the stopped state (1) when run: resets the played-time label to zero,
 * empties the progress bar and restores the play button image.
 */
package com.torridex.audiorecorder;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;
import com.torridex.commonlib.util.RecordingUtils;

class PlaybackResetTask implements Runnable {

    final RecordDetailView detail;

    PlaybackResetTask(RecordDetailView view) {
        this.detail = view;
    }

    public void run() {
        this.detail.playerState = 1;

        this.detail.playedTimeText.setText(RecordingUtils.formatTime(0));
        this.detail.playPauseButton.setBackgroundResource(R.drawable.btn_play_small_background);

        this.detail.progressBar.setProgress(0);
    }
}
