/*
 * Shows the byte at index 6 of a command result, read as unsigned, as decimal text in the given
 * view, or shows a toast when the result is shorter than seven bytes. Nothing happens if any
 * argument is null. The view must be an EditText, or the cast throws ClassCastException.
 */
package com.alrorio.author.authorconfig.command.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alrorio.author.authorconfig.R;

public class ResultDisplayer implements SingleViewHandler {

    @Override
    public void handle(Context c, View v, byte[] resultat) {
        Log.e("xxcxcxxx", " --->   CreateViewFromDatas    c = " + c + "  v  = " + v + "  resultat  = " + resultat);

        if (resultat != null && c != null && v != null) {
            // the value is read from index 6, so at least 7 bytes are needed
            if (resultat.length < 7) {
                Toast.makeText(c, c.getString(R.string.shared_command_error), Toast.LENGTH_SHORT).show();
            } else {
                Log.e("xxcxcxxx", " --->   CreateViewFromDatas      if (resultat != null || c!=null || resultat!=null) {   ");
                byte v1 = resultat[6];

                Log.e("xxcxcxxx", " --->  v1 = " + v1);

                // Masking gives 0 to 255, so 0xFF shows as "255" rather than -1.
                int v2 = resultat[6] & 0xff;

                Log.e("xxcxcxxx", " --->  v2 = " + v2);

                String sv = Integer.toString(v2);

                ((EditText) v).setText(sv);

            }
        }
    }
}
