/*
 * Play and pause toggle for the detail view, where playerState 2 means playing and 3 means paused,
 * keeping the button image, the player and the progress task in step.
 */
package com.torridex.audiorecorder;

import android.view.View;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;

class PlaybackToggleClickListener implements View.OnClickListener {
  final RecordDetailView detailView;

  PlaybackToggleClickListener(RecordDetailView detailView) {
    this.detailView = detailView;
  }

  @Override
  public void onClick(View v) {
    if (detailView.playerState != 2) {
      // Start or continue play
      detailView.playerState = 2;
      detailView.playPauseButton.setBackgroundResource(R.drawable.btn_pause_small_background);
      detailView.player.start();
      // Posting the progress task starts its self-reposting updates, and pausing removes it so the
      // updates stop.
      detailView.handler.postDelayed(detailView.progressRunnable, 150);
    } else {
      // Pause
      detailView.playerState = 3;
      detailView.playPauseButton.setBackgroundResource(R.drawable.btn_play_small_background);
      detailView.player.pause();
      detailView.handler.removeCallbacks(detailView.progressRunnable);
    }
  }
}
