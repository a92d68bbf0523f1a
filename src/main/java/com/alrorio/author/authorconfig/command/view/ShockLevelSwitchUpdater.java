/*
 * Decodes byte 6 of a reply frame into a level shown on a SeekBar (v1), a TextView label (v2) and
 * a Switch (v3). The byte is round-tripped through ByteStrings hex conversion into an int, which
 * then selects one of twelve cases. Zero switches off. The eleven values from 180 to 240, in steps
 * of 6, each select one bar position and label and switch on. Only v1 is null-checked, so v2 and
 * v3 must also be supplied. Any other value leaves all three views unchanged, because the switch
 * has no default branch.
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
import com.alrorio.author.authorconfig.codec.ByteStrings;

public class ShockLevelSwitchUpdater implements QuadViewHandlerB {

	@Override
	public void handle(Context c, View v1, View v2,View v3, byte[] resultat) {
		Log.e("xxcxcxxx"," --->   CreateViewFromDatas    c = "+c+"  v  = "+ v1+"  resultat  = "+resultat);
		
		if(resultat != null && c!=null && v1!=null) 
		{
			// byte 6 holds the value, so at least 7 bytes are needed
			if (resultat.length < 7) {
				Toast.makeText(c, c.getString(R.string.shared_command_error), Toast.LENGTH_SHORT).show();
			}else{				
                 Log.e("xxcxcxxxqq"," PARAM_ID_GYRO_SHOCK1_LEVEL_parser  --->  b6 =  "+resultat[6]);
              
                 // The single byte is turned into hex text and parsed back so that i holds a plain
                 // int. The cases below compare i with values above 127, so they can only match if
                 // this round trip yields the byte's unsigned value.
                 String s = ByteStrings.toHex(new byte[]{resultat[6]});
                 
                 int i = ByteStrings.parseHex(s);
                 Log.e("xxcxcxxxqq"," PARAM_ID_GYRO_SHOCK1_LEVEL_parser  --->  i =  "+i);

				   // Each nonzero case follows one rule: progress = (i - 180) / 6 and label =
				   // progress + 1. For example, i = 204 gives progress 4 and label "5", and i =
				   // 240 gives progress 10 and label "11". An unlisted value such as 181 or 246
				   // falls through with no view changed.
				   switch (i) {
					// Zero only unchecks the switch, and the bar and label keep their previous
					// values.
					case 0:
					        ((Switch)v3).setChecked(false);
							break;
				        // This is the lowest level: bar position 0 with label "1". The switch is
				        // checked in every nonzero case.
				        case 180:
				        	    ((SeekBar)v1).setProgress(0);
				                Log.e("xxcxcxxxxxcxcxxx"," --->  1   ");
				                ((TextView)v2).setText("1");
				                ((Switch)v3).setChecked(true);
							break;
						case 186:
							    ((SeekBar)v1).setProgress(1);
				                Log.e("xxcxcxxxxxcxcxxx"," --->  1   ");
				                ((TextView)v2).setText("2");
				                ((Switch)v3).setChecked(true);
							break;
						case 192:		
							 	((SeekBar)v1).setProgress(2);
			                    Log.e("xxcxcxxxxxcxcxxx"," --->  2   ");
			                    ((TextView)v2).setText("3");
			                    ((Switch)v3).setChecked(true);
							break;
						case 198:		
							    ((SeekBar)v1).setProgress(3);
			                    Log.e("xxcxcxxxxxcxcxxx"," --->  3   ");
			                    ((TextView)v2).setText("4");
			                    ((Switch)v3).setChecked(true);
							break;
						case 204:
							    ((SeekBar)v1).setProgress(4);
			                    Log.e("xxcxcxxxxxcxcxxx"," --->  4   ");
			                    ((TextView)v2).setText("5");
			                    ((Switch)v3).setChecked(true);
							break;
						case 210:
								((SeekBar)v1).setProgress(5);
			                    Log.e("xxcxcxxxxxcxcxxx"," --->  5   ");
			                   ((TextView)v2).setText("6");
			                   ((Switch)v3).setChecked(true);
							break;
						case 216:
							((SeekBar)v1).setProgress(6);
		                    Log.e("xxcxcxxxxxcxcxxx"," --->  5   ");
		                   ((TextView)v2).setText("7");
		                   ((Switch)v3).setChecked(true);
							break;
						case 222:
							    ((SeekBar)v1).setProgress(7);
			                    Log.e("xxcxcxxxxxcxcxxx"," --->  5   ");
			                   ((TextView)v2).setText("8");
			                   ((Switch)v3).setChecked(true);
								break;
						case 228:
							   ((SeekBar)v1).setProgress(8);
			                   Log.e("xxcxcxxxxxcxcxxx"," --->  5   ");
			                   ((TextView)v2).setText("9");
			                   ((Switch)v3).setChecked(true);
								break;
						case 234:
							    ((SeekBar)v1).setProgress(9);
			                    Log.e("xxcxcxxxxxcxcxxx"," --->  5   ");
			                   ((TextView)v2).setText("10");
			                   ((Switch)v3).setChecked(true);
								break;
						case 240:
							    ((SeekBar)v1).setProgress(10);
			                    Log.e("xxcxcxxxxxcxcxxx"," --->  5   ");
			                    ((TextView)v2).setText("11");
			                   ((Switch)v3).setChecked(true);
								break;

					}
			}	
		}
		
	}
}
