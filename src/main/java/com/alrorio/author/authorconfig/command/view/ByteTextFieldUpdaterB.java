/*
 * Writes byte 6 of a reply frame into an EditText as an unsigned decimal string. It skips null
 * arguments and shows an error toast when the frame has fewer than 7 bytes.
 */
package com.alrorio.author.authorconfig.command.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alrorio.author.authorconfig.R;

public class ByteTextFieldUpdaterB implements SingleViewHandler {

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
				
		         int v1 = resultat[6];
		         Log.e("xxcxcxxx"," --->  v1 = "+v1);
		         // The mask undoes sign extension so the field shows 0..255. A raw byte of -1
		         // (0xFF) becomes 255, not "-1". The view must really be an EditText, or the cast
		         // below throws ClassCastException.
		         int v2 = v1 & 0xff;
		         Log.e("xxcxcxxx"," --->  v2 = "+v2);
		         String displayedValueString = Integer.toString(v2);
		        ((EditText)v).setText(displayedValueString);

			}	
		}		
	}
}
