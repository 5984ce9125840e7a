/*
 * Shows playback position as a 0 to 1000 value, so 30 s into 120 s gives 250, shows elapsed whole
 * seconds, and then reposts itself every 150 ms until it is removed.
 */
package com.torridex.audiorecorder;

import com.torridex.commonlib.util.RecordingUtils;

class PlaybackProgressRunnable implements Runnable {
  final RecordDetailView detailView;

  PlaybackProgressRunnable(RecordDetailView detailView) {
    this.detailView = detailView;
  }

  @Override
  public void run() {
    detailView.progressBar.setProgress((int) (detailView.player.getCurrentPosition() / (float) detailView.player.getDuration() * 1000));
    detailView.playedTimeText.setText(RecordingUtils.formatTime((detailView.player.getCurrentPosition() / 1000)));
    detailView.handler.postDelayed(detailView.progressRunnable, 150);
  }
}
