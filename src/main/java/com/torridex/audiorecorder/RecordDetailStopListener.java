package com.torridex.audiorecorder;

import android.view.View;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;
import com.torridex.commonlib.utils.RecordingUtils;

/**
 * Stop leaves the player prepared at position 0 (pause plus seekTo, not stop), so play can restart
 * without preparing again.
 */
class RecordDetailStopListener implements View.OnClickListener {

    final RecordDetailView detail;

    RecordDetailStopListener(RecordDetailView view) {
        this.detail = view;
    }

    public void onClick(View v) {
        // 1 is the stopped state
        if (this.detail.playState == 1) return;

        this.detail.playState = 1;
        this.detail.mediaPlayer.pause();
        this.detail.mediaPlayer.seekTo(0);
        this.detail.playTimeText.setText(RecordingUtils.formatTime(0));

        this.detail.playButton.setBackgroundResource(R.drawable.btn_play_small_background);

        this.detail.playSeekBar.setProgress(0);
        // Also halts the periodic time and seek bar updates.
        this.detail.handler.removeCallbacks(this.detail.updateTimeTask);
    }
}
