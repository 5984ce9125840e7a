/*
 * Stops playback from the detail view: pauses the player, rewinds it to zero, resets the time
 * label, play button and progress bar, and cancels pending progress updates.
 */
package com.torridex.audiorecorder;

import android.view.View;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;
import com.torridex.commonlib.util.RecordingUtils;

class RecordDetailStopListener implements View.OnClickListener {

    final RecordDetailView detail;

    RecordDetailStopListener(RecordDetailView view) {
        this.detail = view;
    }

    public void onClick(View v) {
        // 1 is the stopped state
        if (this.detail.playerState == 1) return;

        this.detail.playerState = 1;
        this.detail.player.pause();
        this.detail.player.seekTo(0);
        this.detail.playedTimeText.setText(RecordingUtils.formatTime(0));

        this.detail.playPauseButton.setBackgroundResource(R.drawable.btn_play_small_background);

        this.detail.progressBar.setProgress(0);
        // Removing the queued progress runnable keeps a pending update from moving the bar away
        // from zero after this reset.
        this.detail.handler.removeCallbacks(this.detail.progressRunnable);
    }
}
