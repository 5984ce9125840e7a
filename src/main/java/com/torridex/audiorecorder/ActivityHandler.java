/*
 * Drives the recorder screen's views from messages posted to this handler, using msg.what as an
 * event code. Each case switches a fixed set of MainActivity views between the idle look (info
 * panel, list link and record count shown) and the recording look (waveform images shown). It also
 * swaps the record/pause and stop button drawables and keeps activity.recordState in step: 0 idle,
 * 1 recording, 2 paused. Progress ticks update only the waveform and the timer. Codes 5 and 6 hand
 * off to initViews and finish, and every message is dropped once the activity is marked destroyed.
 */
package com.torridex.audiorecorder;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;
import com.torridex.commonlib.util.RecordingUtils;

class ActivityHandler extends Handler
{
    final MainActivity activity;

    ActivityHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Messages can still arrive after the activity is torn down; this guard keeps them from
        // touching its views or opening dialogs.
        if (activity.destroyed) return;

        byte[] buf;
        switch (msg.what)
        {
            // Recording started: state 1, the idle panels are hidden, the stop button gets its
            // active drawable and the timer restarts at formatTime(0).
            case 0:
                activity.recordState = 1;
                activity.infoLayout.setVisibility(View.GONE);
                activity.gotoListLayout.setVisibility(View.GONE);
                activity.recordCountText.setVisibility(View.INVISIBLE);
                activity.imagesLayout.setVisibility(View.VISIBLE);
                activity.recordPauseButton.setBackgroundResource(R.drawable.btn_pause_background);
                activity.stopButton.setBackgroundResource(R.drawable.btn_stop_background);
                activity.durationText.setText(RecordingUtils.formatTime(0));
                activity.pausedText.setVisibility(View.GONE);
                break;
            // Recording stopped: the inverse of case 0, with the stop button shown disabled and
            // the timer text emptied.
            case 1:
                activity.infoLayout.setVisibility(View.VISIBLE);
                activity.gotoListLayout.setVisibility(View.VISIBLE);
                activity.recordCountText.setVisibility(View.VISIBLE);
                activity.imagesLayout.setVisibility(View.GONE);
                activity.recordPauseButton.setBackgroundResource(R.drawable.btn_record_background);
                activity.stopButton.setBackgroundResource(R.drawable.ic_stop_disable);
                activity.durationText.setText("");
                activity.pausedText.setVisibility(View.GONE);

                // playNewRecordAnimation runs while recordState is still 1; the state becomes 0
                // only afterwards.
                activity.playNewRecordAnimation();
                activity.recordState = 0;
                break;
            case 2:
                // 2: progress tick. obj is an optional byte buffer for the waveform, and arg1 is
                // the elapsed time passed to formatTime.
                buf = (byte[])msg.obj;
                if (buf != null) activity.visualizer.updateLevels(buf);
                activity.durationText.setText(RecordingUtils.formatTime(msg.arg1));
                break;
            // Paused: state 2, the recording layout stays, the record/pause button shows the
            // record drawable and the paused label appears. The timer text is left as it was.
            case 3:
                activity.recordState = 2;
                activity.infoLayout.setVisibility(View.GONE);
                activity.gotoListLayout.setVisibility(View.GONE);
                activity.recordCountText.setVisibility(View.INVISIBLE);
                activity.imagesLayout.setVisibility(View.VISIBLE);
                activity.recordPauseButton.setBackgroundResource(R.drawable.btn_record_background);
                activity.stopButton.setBackgroundResource(R.drawable.btn_stop_background);
                activity.pausedText.setVisibility(View.VISIBLE);
                break;
            // Resumed from pause: only the state, the two button drawables and the paused label
            // change, because the recording layout is still shown from case 3.
            case 4:
                activity.recordState = 1;
                activity.recordPauseButton.setBackgroundResource(R.drawable.btn_pause_background);
                activity.stopButton.setBackgroundResource(R.drawable.btn_stop_background);
                activity.pausedText.setVisibility(View.GONE);
                break;
            case 5:
                activity.initViews();
                break;
            case 6:
                activity.finish();
                break;
            // 34, 35, 39 and 40 restore the idle views like a stop but skip playNewRecordAnimation,
            // then show the error dialog.
            case 34:
            case 35:
            case 39:
            case 40:
                activity.infoLayout.setVisibility(View.VISIBLE);
                activity.gotoListLayout.setVisibility(View.VISIBLE);
                activity.recordCountText.setVisibility(View.VISIBLE);
                activity.imagesLayout.setVisibility(View.GONE);
                activity.recordPauseButton.setBackgroundResource(R.drawable.btn_record_background);
                activity.stopButton.setBackgroundResource(R.drawable.ic_stop_disable);
                activity.durationText.setText("");
                activity.pausedText.setVisibility(View.GONE);

                activity.recordState = 0;
                activity.showDialog(MainActivity.DIALOG_ERROR);
                break;
            // Any other code, including error codes not listed above, is ignored.
            default:
                break;
        }
    }
}
