/*
 * Checks or unchecks a Switch based on byte 6 of a reply frame, which must equal 1 to check it. A
 * null argument means no action, and a frame under 7 bytes triggers an error toast.
 */
package com.alrorio.author.authorconfig.command.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.alrorio.author.authorconfig.R;

public class SwitchStateUpdater implements SingleViewHandler {

	@Override
	public void handle(Context c, View v, byte[] resultat) {
		Log.e("xxcxcxxx"," --->   CreateViewFromDatas    c = "+c+"  v  = "+ v+"  resultat  = "+resultat);
		
		if(resultat != null && c!=null && v!=null) 
		{
			// byte 6 holds the value, so at least 7 bytes are needed
			if (resultat.length < 7) {
				Toast.makeText(c, c.getString(R.string.shared_command_error), Toast.LENGTH_SHORT).show();
			}else{
				Log.e("xxcxcxxx"," --->   CreateViewFromDatas      if (resultat != null || c!=null || resultat!=null) {   ");
				
		         int param = resultat[6];
		         Log.e("xxcxcxxx"," --->   CreateViewFromDatas     b = "+param);
		         // Widening to int keeps the sign, and only the value 1 matches. Every other byte,
		         // such as 0, 2 or 0xFF (-1), unchecks the switch. The view is cast to Switch
		         // without a type check.
		         if (param == 1) {
		        	 Log.e("xxcxcxxx"," --->   CreateViewFromDatas     if (b == 01) { ");
		        	 ((Switch)v).setChecked(true);
		         } else {
		        	 Log.e("xxcxcxxx"," --->   CreateViewFromDatas     if (b == 01) {    } else {  ");
		        	 ((Switch)v).setChecked(false);
				}	
			}	
		}
		
	}
}
