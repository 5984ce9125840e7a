/*
 * Click listener that passes a press on to the detail view's callback as a rename request and does
 * nothing else.
 */
package com.torridex.audiorecorder;

import android.view.View;

class RecordDetailRenameListener implements View.OnClickListener {

    final RecordDetailView detail;

    RecordDetailRenameListener(RecordDetailView view) {
        this.detail = view;
    }

    public void onClick(View v) {
        this.detail.callback.onRenameRequested();
    }
}
