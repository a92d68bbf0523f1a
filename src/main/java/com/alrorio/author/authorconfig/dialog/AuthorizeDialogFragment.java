/*
 * Inflates a dialog layout, relabels its two buttons and reports the user's choice to the hosting
 * activity through AuthorizeCallback. Save validates the field, calls submitCode with the text and
 * then dismisses; cancel calls cancel() and dismisses. Validation errors are shown on the field
 * and keep the dialog open.
 */
package com.alrorio.author.authorconfig.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alrorio.author.authorconfig.R;

/**
 * Collects a six-character code and passes it to the object returned by getActivity(). That object
 * must implement AuthorizeCallback, or both buttons throw ClassCastException.
 */
public final class AuthorizeDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ewed_loaddata_dial, container);
        final EditText editText = (EditText) view.findViewById(R.id.et_for_massage);

        final Button saveButton = (Button) view.findViewById(R.id.button4);
        final Button cancelButton = (Button) view.findViewById(R.id.button5);

        saveButton.setText(getString(R.string.authorize_dialog_save));
        cancelButton.setText(getString(R.string.authorize_dialog_cancel));

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Boolean cancel = false;
                View focusView = null;

                // Empty input shows the empty-field message; other input of the wrong length
                // shows the six-digit message.
                if (editText.getText().toString().equals("")) {
                    editText.setError(getString(R.string.authorize_dialog_empty));
                    focusView = editText;
                    cancel = true;
                } else if (editText.getText().length() != 6) {
                    editText.setError(getString(R.string.authorize_dialog_enter_six_digits));
                    focusView = editText;
                    cancel = true;
                }

                // focusView is non-null whenever cancel is true, because both error branches set
                // it.
                if (cancel)
                    focusView.requestFocus();
                else
                {
                    ((AuthorizeCallback) getActivity()).submitCode(editText.getText().toString());
                    // The callback runs before dismiss, while getActivity() still refers to the
                    // host.
                    closeDialog();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AuthorizeCallback) getActivity()).cancel();
                closeDialog();
            }
        });
        // Closing with back or a touch outside does not call AuthorizeCallback.cancel(); only the
        // cancel button does.
        setCancelable(true);

        return view;
    }

    private void closeDialog() {
        dismiss();
    }

    /**
     * Implemented by the host activity. submitCode receives exactly six characters.
     */
    public interface AuthorizeCallback {
        void submitCode(String code);

        void cancel();
    }

}
