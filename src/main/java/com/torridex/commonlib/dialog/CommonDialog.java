package com.torridex.commonlib.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialog CommonDialogBuilder makes. Its message can be replaced while it is reused, e.g. from
 * onPrepareDialog.
 */
public class CommonDialog extends AlertDialog {

    public CommonDialog(Context context, int style) {
        super(context, style);
    }
}
