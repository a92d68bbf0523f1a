/*
 * Wraps one indeterminate spinner ProgressDialog that the user cannot cancel, so it stays up until
 * dismiss() is called. show() does nothing while the current dialog is showing and otherwise
 * builds a new one. dismiss() closes and drops the dialog, and the shown flag follows those two
 * calls.
 */
package com.alrorio.author.authorconfig.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.alrorio.author.authorconfig.R;

public final class ProgressDialogHelper {

    private Context context;
    private String message;
    private ProgressDialog progressDialog;
    /**
     * Package-visible; set by show() and cleared only when dismiss() closes a dialog that is still
     * showing.
     */
    boolean shown = false;

    public ProgressDialogHelper(final Context context, final String message) {
        this.context = context;
        this.message = message;
    }

    /**
     * Uses the connecting message from resources.
     */
    public ProgressDialogHelper(final Context context) {
        this(context, context.getString(R.string.connection_dialog_connecting));
    }

    public boolean isShown() {
        return shown;
    }

    public void show() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        shown = true;
    }

    public void dismiss() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                shown = false;
            }
            progressDialog = null;
        }
    }
}
