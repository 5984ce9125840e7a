/*
 * Turns user drags on the detail view's progress bar into player seeks; progress changes made by
 * code are ignored.
 */
package com.torridex.audiorecorder;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final RecordDetailView detail;

    SeekBarListener(RecordDetailView view) {
        this.detail = view;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (fromUser == true) {

            int seekMax = 1000;
            int totalDuration = this.detail.player.getDuration();
            // Progress 0 to 1000 maps onto the duration, so 250 with a duration of 60000 seeks to
            // 15000; the long cast keeps the product from overflowing int.
            int seekPos = (int) ((long) totalDuration * progress / seekMax);

            this.detail.player.seekTo(seekPos);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
