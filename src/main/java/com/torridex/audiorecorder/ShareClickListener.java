package com.torridex.audiorecorder;

import android.content.Intent;
import android.view.View;

import com.audiorecorder.easyvoicerecorder.audiovoicerecorder.R;

class ShareClickListener implements View.OnClickListener
{
    final SettingsActivity activity;

    ShareClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String app = activity.getResources().getString(R.string.app_name);
        // The link uses getPackageName at run time, so it always points at the package the app is
        // installed under.
        String productLink = "market://details?id=" + activity.getPackageName();
        String shareBody = activity.getResources().getString(R.string.common_lang_share_message, app, productLink);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        activity.startActivity(Intent.createChooser(sharingIntent, activity.getResources().getString(R.string.common_lang_share)));
    }
}
