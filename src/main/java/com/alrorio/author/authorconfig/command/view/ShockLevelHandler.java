/*
 * Shows a level read from byte 6 of a reply on three views: a SeekBar, its TextView label and an
 * on/off Switch. That byte goes through ByteStrings to an int. A value of 0 turns the switch off,
 * and each value from 140 to 240 in steps of 10 turns it on and sets a matching slider position
 * and label. Any other value changes nothing.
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

public class ShockLevelHandler implements QuadViewHandlerB {
    /**
     * Expects v1 to be a SeekBar, v2 a TextView and v3 a Switch. Any other type throws
     * ClassCastException at the first cast that runs. Views are changed in place.
     */
    @Override
    public void handle(Context c, View v1, View v2, View v3,byte[] resultat) {
        Log.e("xxcxcxxx", " --->   CreateViewFromDatas    c = "+c+"  v  = "+v1+"  resultat  = "+resultat);
        // Only v1 is checked for null here; v2 and v3 are first used inside the matching case.
        if (resultat != null && c!=null && v1!=null) {


            // Index 6 needs at least seven bytes, so a shorter reply shows the shared command
            // error toast and leaves every view unchanged.
            if(resultat.length<7) {

                Toast toast = Toast.makeText(c, c.getString(R.string.shared_command_error), Toast.LENGTH_SHORT);
                toast.show();

            } else {

                Log.e("xxcxcxxxqq", " PARAM_ID_GYRO_SHOCK2_LEVEL_parser  --->  b6 =  "+resultat[6]);
                // The single byte is written as hex text and parsed back into an int, and the case
                // labels below are compared against that int.
                int val = ByteStrings.parseHex(ByteStrings.toHex(new byte[] {resultat[6]}));
                Log.e("xxcxcxxxqq", " PARAM_ID_GYRO_SHOCK2_LEVEL_parser  --->  i =  "+val);

                switch (val) {
                    // Off: only the switch changes, so the slider and the label keep whatever they
                    // showed before.
                    case 0:
                        ((Switch) v3).setChecked(false);
                        break;
                    // On levels follow progress = (val - 140) / 10 and label = progress + 1, so
                    // 170 gives progress 3 and label "4", and 240 gives progress 10 and label
                    // "11"; each case sets the slider, then the label, then the switch.
                    case 140:
                        ((SeekBar) v1).setProgress(0);

                        Log.e("xxcxcxxxxxcxcxxx", " --->  1   ");

                        ((TextView) v2).setText("1");
                        ((Switch) v3).setChecked(true);
                        break;
                    case 150:
                        ((SeekBar) v1).setProgress(1);

                        Log.e("xxcxcxxxxxcxcxxx", " --->  1   ");

                        ((TextView) v2).setText("2");
                        ((Switch) v3).setChecked(true);
                        break;
                    case 160:
                        ((SeekBar) v1).setProgress(2);

                        Log.e("xxcxcxxxxxcxcxxx", " --->  2   ");

                        ((TextView) v2).setText("3");
                        ((Switch) v3).setChecked(true);
                        break;
                    case 170:
                        ((SeekBar) v1).setProgress(3);

                        Log.e("xxcxcxxxxxcxcxxx", " --->  3   ");

                        ((TextView) v2).setText("4");
                        ((Switch) v3).setChecked(true);
                        break;
                    case 180:
                        ((SeekBar) v1).setProgress(4);

                        Log.e("xxcxcxxxxxcxcxxx", " --->  4   ");

                        ((TextView) v2).setText("5");
                        ((Switch) v3).setChecked(true);
                        break;
                    case 190:
                        ((SeekBar) v1).setProgress(5);

                        Log.e("xxcxcxxxxxcxcxxx", " --->  5   ");

                        ((TextView) v2).setText("6");
                        ((Switch) v3).setChecked(true);
                        break;
					case 200:
                        ((SeekBar) v1).setProgress(6);

						Log.e("xxcxcxxxxxcxcxxx", " --->  5   ");

						((TextView) v2).setText("7");
                        ((Switch) v3).setChecked(true);
                        break;
					case 210:
						((SeekBar) v1).setProgress(7);

						Log.e("xxcxcxxxxxcxcxxx", " --->  5   ");

						((TextView) v2).setText("8");
                        ((Switch) v3).setChecked(true);
                        break;
					case 220:
						((SeekBar) v1).setProgress(8);

						Log.e("xxcxcxxxxxcxcxxx", " --->  5   ");

						((TextView) v2).setText("9");
                        ((Switch) v3).setChecked(true);
                        break;
					case 230:
						((SeekBar) v1).setProgress(9);

						Log.e("xxcxcxxxxxcxcxxx", " --->  5   ");

						((TextView) v2).setText("10");
                        ((Switch) v3).setChecked(true);
                        break;

					case 240:
						((SeekBar) v1).setProgress(10);

						Log.e("xxcxcxxxxxcxcxxx", " --->  5   ");

						((TextView) v2).setText("11");
                        ((Switch) v3).setChecked(true);
                        break;
					// Values other than 0 and 140 to 240 in tens, such as 145 or 250, leave all
					// three views untouched.
					default:
						break;
                }
            }
        }
    }

}
