package com.torridex.audiorecorder;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;
import com.torridex.commonlib.utils.RecordingUtils;

/**
 * Returns the detail controls to the stopped state without touching the media player.
 */
class PlaybackResetTask implements Runnable {

    final RecordDetailView detail;

    PlaybackResetTask(RecordDetailView view) {
        this.detail = view;
    }

    public void run() {
        this.detail.playState = 1;

        this.detail.playTimeText.setText(RecordingUtils.formatTime(0));
        this.detail.playButton.setBackgroundResource(R.drawable.btn_play_small_background);

        this.detail.playSeekBar.setProgress(0);
    }
}
