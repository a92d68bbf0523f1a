/*
 * Asks the user to choose between two modes in a single-choice AlertDialog and reports a changed
 * choice to a ServiceModeListener. showDialog marks the current mode, the item listener records
 * each tap in selectedMode, and OK compares it with the mode passed in; the negative button only
 * closes. The boolean maps to the list index: false is item 0 and true is any later item.
 */
package com.alrorio.author.authorconfig.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;

import com.alrorio.author.authorconfig.R;

public final class ServiceModeDialog {

    private Context context;

    private ServiceModeListener listener;
    /**
     * Pending choice, shared between the item listener and the OK listener of the dialog currently
     * shown.
     */
    private boolean selectedMode;

    public interface ServiceModeListener {
        void onModeSelected(boolean serviceMode);
    }

    public ServiceModeDialog(final Context context, final ServiceModeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Kept in a field so the show listener can reach its buttons.
     */
    private android.support.v7.app.AlertDialog dialog;

    public void showDialog(final boolean serviceMode) {

        // Reset on each call so a reused instance starts from the mode passed in.
        selectedMode = serviceMode;

        final android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.service_mode_switch_dialog_title);
        builder.setNegativeButton(R.string.service_mode_switch_dialog_cancel, null);
        builder.setPositiveButton(R.string.service_mode_switch_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                // Example: the dialog opens with false, the user taps item 1 (selectedMode becomes
                // true) and presses OK, so the listener gets true. Tapping item 0 again before OK
                // sends nothing.
                if (selectedMode != serviceMode && listener != null) {
                    Log.d(TAG, "Finally selected serviceMode: " + String.valueOf(selectedMode));
                    listener.onModeSelected(selectedMode);
                }
            }
        });
        builder.setSingleChoiceItems(context.getResources().getStringArray(R.array.switch_mode),
                serviceMode ? 1 : 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        selectedMode = i > 0;
                        Log.d(TAG, "Choosing serviceMode: " + String.valueOf(selectedMode));
                    }
                });

        dialog = builder.create();
        // Button colours are set in onShow because AlertDialog creates its buttons only when
        // shown; getButton returns null before that.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(Color.parseColor("#4982d9"));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(Color.parseColor("#4982d9"));
            }
        });

        dialog.show();

    }

    private static final String TAG = ServiceModeDialog.class.getSimpleName();
}
