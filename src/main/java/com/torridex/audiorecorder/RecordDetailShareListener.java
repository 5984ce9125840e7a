package com.torridex.audiorecorder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;

import java.io.File;

/**
 * Shares the open recording's file through a chooser.
 */
class RecordDetailShareListener implements View.OnClickListener {

    final RecordDetailView detail;

    RecordDetailShareListener(RecordDetailView view) {
        this.detail = view;
    }

    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        // currentPath is read at click time, so the file shared is whatever the detail view holds
        // then.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.detail.currentPath)));
        this.detail.context.startActivity(Intent.createChooser(intent,
                this.detail.context.getString(R.string.common_lang_share)));
    }
}
