/*
 * Collects dialog settings in fields through chained setters that return this, and applies them
 * only in create. Resource ids are turned into text as soon as a setter is called, using the
 * builder's context. create may run more than once: each call returns a new CommonDialog built
 * from the current settings.
 */
package com.torridex.commonlib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Chained setup of a CommonDialog with a message or a custom view and up to three buttons. The
 * style is the dialog theme passed to AlertDialog: 0 is the default one. A button given a null
 * listener only closes the dialog.
 */
public class CommonDialogBuilder {

    /**
     * Used both to resolve string ids in the setters and as the dialog's context in create.
     */
    private Context context;
    private CharSequence message = null;
    private View view = null;
    private int style = 0;
    private CharSequence negativeText = null;
    private DialogInterface.OnClickListener negativeListener = null;
    private CharSequence neutralText = null;
    private DialogInterface.OnClickListener neutralListener = null;
    private CharSequence positiveText = null;
    private DialogInterface.OnClickListener positiveListener = null;

    public CommonDialogBuilder(Context context) {
        this.context = context;
    }

    public CommonDialogBuilder setMessage(int messageId) {
        return setMessage(context.getString(messageId));
    }

    public CommonDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public CommonDialogBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    /**
     * Calling a button setter again replaces both its text and its listener. There is no setter
     * that clears a button once it has been set.
     */
    public CommonDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        negativeText = context.getString(textId);
        negativeListener = listener;
        return this;
    }

    public CommonDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        neutralText = context.getString(textId);
        neutralListener = listener;
        return this;
    }

    public CommonDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        positiveText = context.getString(textId);
        positiveListener = listener;
        return this;
    }

    public CommonDialog create() {
        CommonDialog dialog = new CommonDialog(context, style);
        // Null fields are skipped, so a setting left unset keeps the AlertDialog default. When
        // both a message and a view are set, both are applied.
        if (message != null) {
            dialog.setMessage(message);
        }
        if (view != null) {
            dialog.setView(view);
        }
        // A button is added only when its text is present; its listener, possibly null, is passed
        // on unchanged.
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        if (neutralText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener);
        }
        if (positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        }
        return dialog;
    }
}
