/*
 * Click listener that passes a press on to the detail view's callback as a delete request and does
 * nothing else.
 */
package com.torridex.audiorecorder;

import android.view.View;

class RecordDetailDeleteListener implements View.OnClickListener {

    final RecordDetailView detail;

    RecordDetailDeleteListener(RecordDetailView view) {
        this.detail = view;
    }

    public void onClick(View v) {
        this.detail.callback.onDeleteRequested();
    }
}
