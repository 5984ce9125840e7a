/*
 * Dialog button handler that opens a mail composer addressed to the feedback mailbox through an
 * ACTION_SENDTO mailto intent.
 */
package com.torridex.audiorecorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class FeedbackMailListener implements DialogInterface.OnClickListener
{
    final SettingsActivity activity;

    FeedbackMailListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // Any failure, such as no app handling mailto, is swallowed, and the button then does
        // nothing.
        try
        {
            Uri uri = Uri.parse("mailto:feedback@mail.example");
            Intent mail = new Intent(Intent.ACTION_SENDTO, uri);
            activity.startActivity(mail);
        }
        catch (Exception ex)
        {
        }
    }
}
