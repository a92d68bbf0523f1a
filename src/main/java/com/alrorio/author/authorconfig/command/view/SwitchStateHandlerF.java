/*
 * Sets a Switch from byte 6 of a reply: checked when that byte is exactly 0x01, unchecked for any
 * other value. Nothing happens if the context, view or reply is null, and a view that is not a
 * Switch throws ClassCastException at the cast.
 */
package com.alrorio.author.authorconfig.command.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

public class SwitchStateHandlerF implements SingleViewHandler {
    @Override
    public void handle(Context c, View v, byte[] resultat) {
        Log.e("xxcxcxxx", " --->   CreateViewFromDatas    c = "+c+"  v  = "+v+"  resultat  = "+resultat);
        if (resultat != null && c!=null && v!=null) {


            // Index 6 needs seven bytes, so a shorter reply shows a toast with a fixed text and
            // the switch keeps its state.
            if(resultat.length<7) {

                Toast toast = Toast.makeText(c, "Команда не поддерживается или вернула некорректные данные", Toast.LENGTH_SHORT);
                toast.show();

            } else {

                Log.e("xxcxcxxx", " --->   CreateViewFromDatas      if (resultat != null || c!=null || resultat!=null) {   ");

                final byte b = resultat[6];

                Log.e("xxcxcxxx", " --->   CreateViewFromDatas     b = "+(int)b);




                // For example 0x00, 0x02 or 0xFF at index 6 all uncheck the switch.
                if (b == (byte) 0x01) {

                    Log.e("xxcxcxxx", " --->   CreateViewFromDatas     if (b == 01) { ");

                    ((Switch) v).setChecked(true);
                } else {

                    Log.e("xxcxcxxx", " --->   CreateViewFromDatas     if (b == 01) {    } else {  ");

                    ((Switch) v).setChecked(false);
                }
            }
        }
    }

}
