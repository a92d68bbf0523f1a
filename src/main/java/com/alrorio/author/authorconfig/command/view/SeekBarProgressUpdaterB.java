/*
 * Maps byte 6 of the frame onto a SeekBar (v1), a label (v2) and a Switch (v3). Zero turns the
 * switch off, and other values set the bar to value minus one, show the value and turn the switch
 * on. v2 and v3 are not null-checked.
 */
package com.alrorio.author.authorconfig.command.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alrorio.author.authorconfig.R;

public class SeekBarProgressUpdaterB implements QuadViewHandlerB {

	@Override
	public void handle(Context c, View v1, View v2,View v3, byte[] resultat) {
		Log.e("xxcxcxxx"," --->   CreateViewFromDatas    c = "+c+"  v  = "+ v1+"  resultat  = "+resultat);
		
		if(resultat != null && c!=null && v1!=null) 
		{
			// byte 6 holds the value, so at least 7 bytes are needed
			if (resultat.length < 7) {
				Toast.makeText(c, c.getString(R.string.shared_command_error), Toast.LENGTH_SHORT).show();
			}else{
								
				 byte b6 = resultat[6]; 
				 Log.e("xxcxcxxxqq"," PARAM_ID_GYRO_MOVE_LEVEL_parser  --->  b6 =  "+b6);
				 
				 // A zero byte leaves the bar and label untouched and only unchecks the switch.
				 // For a nonzero byte the bar index is one below the label: for example, b6 = 1
				 // gives progress 0 and label "1".
				 if (b6 == 0) {
					 ((Switch)v3).setChecked(false);
				} else {
					 ((SeekBar)v1).setProgress(b6-1);
				       Log.e("xxcxcxxxxxcxcxxx"," --->  "+String.valueOf(b6));
				        ((TextView)v2).setText(String.valueOf(b6));
				        ((Switch)v3).setChecked(true);
				}
			}	
		}
		
	}
}
