package com.torridex.audiorecorder;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;
import com.torridex.commonlib.util.RecordingUtils;

/**
 * Applies recorder events to MainActivity. The views set here pair recordState 0 with idle, 1 with
 * recording and 2 with paused.
 */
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
        // Messages that arrive after the activity is destroyed are dropped, so no view is touched.
        if (activity.destroyed) return;

        byte[] buf;
        switch (msg.what)
        {
            // 0: recording started. The panel is shown and the timer is reset to zero.
            case 0:
                activity.recordState = 1;
                activity.idleInfoView.setVisibility(View.GONE);
                activity.recordListView.setVisibility(View.GONE);
                activity.tipView.setVisibility(View.INVISIBLE);
                activity.recordingPanel.setVisibility(View.VISIBLE);
                activity.recordButton.setBackgroundResource(R.drawable.btn_pause_background);
                activity.stopButton.setBackgroundResource(R.drawable.btn_stop_background);
                activity.timeText.setText(RecordingUtils.formatDuration(0));
                activity.pausedView.setVisibility(View.GONE);
                break;
            // 1: recording stopped. The idle views are restored.
            case 1:
                activity.idleInfoView.setVisibility(View.VISIBLE);
                activity.recordListView.setVisibility(View.VISIBLE);
                activity.tipView.setVisibility(View.VISIBLE);
                activity.recordingPanel.setVisibility(View.GONE);
                activity.recordButton.setBackgroundResource(R.drawable.btn_record_background);
                activity.stopButton.setBackgroundResource(R.drawable.ic_stop_disable);
                activity.timeText.setText("");
                activity.pausedView.setVisibility(View.GONE);

                // onRecordStopped runs while recordState is still 1; the state becomes 0 only
                // afterwards.
                activity.onRecordStopped();
                activity.recordState = 0;
                break;
            case 2:
                // 2: progress tick. obj is an optional byte buffer for the waveform, and arg1 is
                // the elapsed time passed to formatDuration.
                buf = (byte[])msg.obj;
                if (buf != null) activity.waveformView.update(buf);
                activity.timeText.setText(RecordingUtils.formatDuration(msg.arg1));
                break;
            // 3: paused. The record button goes back to its record image and the paused marker
            // shows.
            case 3:
                activity.recordState = 2;
                activity.idleInfoView.setVisibility(View.GONE);
                activity.recordListView.setVisibility(View.GONE);
                activity.tipView.setVisibility(View.INVISIBLE);
                activity.recordingPanel.setVisibility(View.VISIBLE);
                activity.recordButton.setBackgroundResource(R.drawable.btn_record_background);
                activity.stopButton.setBackgroundResource(R.drawable.btn_stop_background);
                activity.pausedView.setVisibility(View.VISIBLE);
                break;
            // 4: resumed from pause.
            case 4:
                activity.recordState = 1;
                activity.recordButton.setBackgroundResource(R.drawable.btn_pause_background);
                activity.stopButton.setBackgroundResource(R.drawable.btn_stop_background);
                activity.pausedView.setVisibility(View.GONE);
                break;
            case 5:
                activity.updateViews();
                break;
            case 6:
                activity.finish();
                break;
            // 34, 35, 39 and 40 restore the idle views like a stop but skip onRecordStopped, then
            // show dialog 2.
            case 34:
            case 35:
            case 39:
            case 40:
                activity.idleInfoView.setVisibility(View.VISIBLE);
                activity.recordListView.setVisibility(View.VISIBLE);
                activity.tipView.setVisibility(View.VISIBLE);
                activity.recordingPanel.setVisibility(View.GONE);
                activity.recordButton.setBackgroundResource(R.drawable.btn_record_background);
                activity.stopButton.setBackgroundResource(R.drawable.ic_stop_disable);
                activity.timeText.setText("");
                activity.pausedView.setVisibility(View.GONE);

                activity.recordState = 0;
                activity.showDialog(2);
                break;
            default:
                break;
        }
    }
}
