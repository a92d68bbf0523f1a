/*
 * Sets a Switch from byte 6 of a reply frame: checked only when the byte equals 1. If any argument
 * is null it does nothing, and a frame shorter than 7 bytes shows an error toast. The view must be
 * a Switch for the casts to succeed.
 */
package com.alrorio.author.authorconfig.command.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.alrorio.author.authorconfig.R;

public class SwitchBooleanUpdater implements SingleViewHandler {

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
				
		         byte b1 = resultat[6];
		         Log.e("xxcxcxxx"," --->   CreateViewFromDatas     b = "+b1);
		         // The test is exact equality with 1, so 0, 2 and any negative byte all uncheck
		         // the switch. For example, a byte of 0x01 checks it and 0x02 unchecks it.
		         if (b1 == 1) {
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
