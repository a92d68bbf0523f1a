/*
 * Shows an on/off state read from byte 6 of a reply frame. v3 is a ProgressBar that is hidden, v1
 * is a Switch that is shown and set, and v2 is a TextView whose visibility follows the switch.
 * Only v1 is null-checked, and the frame length is checked before any view changes.
 */
package com.alrorio.author.authorconfig.command.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alrorio.author.authorconfig.R;
import com.alrorio.author.authorconfig.codec.ByteStrings;

public class ShockLevelUpdater implements QuadViewHandler {
	
	/**
	 * Holds the context of the last handle() call that had a valid frame; it stays null until
	 * then.
	 */
	Context context;

	public ShockLevelUpdater() {

		super();
	}

	@Override
	public void handle(Context c, View v1, View v2,View v3, byte[] resultat) {
		Log.e("xxcxcxxx"," --->   CreateViewFromDatas    c = "+c+"  v  = "+ v1+"  resultat  = "+resultat);
		
		if(resultat != null && c!=null && v1!=null) 
		{
			// byte 6 holds the value, so at least 7 bytes are needed
			if (resultat.length < 7) {
				Toast.makeText(c, c.getString(R.string.shared_command_error), Toast.LENGTH_SHORT).show();
			}else{

				// The ProgressBar hides and the Switch shows for any valid frame, even when i
				// matches no case below. A null input or a short frame leaves both views as they
				// were.
				context = c;
               
                 Log.e("xxcxcxxxqq"," PARAM_ID_GYRO_SHOCK1_LEVEL_parser  --->  b6 =  "+resultat[6]);
              
                 String s = ByteStrings.toHex(new byte[]{resultat[6]});
                 
                 int i = ByteStrings.parseHex(s);
                 Log.e("xxcxcxxxqq"," PARAM_ID_GYRO_SHOCK1_LEVEL_parser  --->  i =  "+i);
                 
                     ((ProgressBar)v3).setVisibility(View.INVISIBLE);
                     ((Switch)v1).setVisibility(View.VISIBLE);                   
                  
                     // 0 unchecks the switch and shows v2. 1 checks it and hides v2. Any other
                     // value keeps the switch state and v2's visibility unchanged.
                     switch (i) {
						case 0:
							((Switch)v1).setChecked(false);
							((TextView)v2).setVisibility(View.VISIBLE);
							break;
						case 1:
							((Switch)v1).setChecked(true);
							((TextView)v2).setVisibility(View.INVISIBLE);
							break;

					}
			}	
		}
		
	}
}
