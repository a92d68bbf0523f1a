/*
 * Writes byte 6 of a reply into an EditText as an unsigned decimal number. Nothing happens if the
 * context, view or reply is null, and a reply shorter than seven bytes shows the shared command
 * error toast instead.
 */
package com.alrorio.author.authorconfig.command.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alrorio.author.authorconfig.R;

public class ValueTextHandler implements SingleViewHandler {
    @Override
    public void handle(Context c, View v, byte[] resultat) {
        Log.e("xxcxcxxx", " --->   CreateViewFromDatas    c = "+c+"  v  = "+v+"  resultat  = "+resultat);
        if (resultat != null && c!=null && v!=null) {


            if(resultat.length<7) {

                Toast toast = Toast.makeText(c, c.getString(R.string.shared_command_error), Toast.LENGTH_SHORT);
                toast.show();

            } else {

                Log.e("xxcxcxxx", " --->   CreateViewFromDatas      if (resultat != null || c!=null || resultat!=null) {   ");

                final byte b = resultat[6];


                Log.e("xxcxcxxx", " --->  v1 = "+b);
                // Masking with 0xFF turns the signed byte into 0 to 255, so the byte 0xC8, which
                // Java holds as -56, is shown as "200".
                int b2 = b & 0xFF;





                Log.e("xxcxcxxx", " --->  v2 = "+b2);

                String str1 = Integer.toString(b2);


                ((EditText) v).setText(str1);
            }
        }
    }

}
