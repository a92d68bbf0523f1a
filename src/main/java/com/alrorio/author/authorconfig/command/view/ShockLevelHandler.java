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

/**
 * Mirrors one response byte onto a seek bar, its numeric label and an on/off switch.
 */
public class ShockLevelHandler implements QuadViewHandlerB {
    /**
     * Expects v to be a SeekBar, c3 a TextView and b a Switch. Any other type throws
     * ClassCastException at the first cast that runs. Views are changed in place.
     */
    @Override
    public void handle(Context c, View v, View c3, View b,byte[] resultat) {
        Log.e("xxcxcxxx", " --->   CreateViewFromDatas    c = "+c+"  v  = "+v+"  resultat  = "+resultat);
        if (resultat != null && c!=null && v!=null) {


            // Byte index 6 is read below, so a response needs at least seven bytes. A shorter one
            // only shows the shared error toast and leaves every view as it was. Showing the toast
            // dereferences c.
            if(resultat.length<7) {

                Toast toast = Toast.makeText(c, c.getString(R.string.shared_command_error), Toast.LENGTH_SHORT);
                toast.show();

            } else {

                Log.e("xxcxcxxxqq", " PARAM_ID_GYRO_SHOCK2_LEVEL_parser  --->  b6 =  "+resultat[6]);
                // The single byte goes through hex text and back to an int before the switch.
                byte[] aa = {resultat[6]};
                int val = ByteStrings.parseHex(ByteStrings.toHex(aa));
                Log.e("xxcxcxxxqq", " PARAM_ID_GYRO_SHOCK2_LEVEL_parser  --->  i =  "+val);

                // Values from 140 to 240 in steps of 10 map to progress (val - 140) / 10 and label
                // progress + 1. For example, 170 gives progress 3 and label "4". Each of these
                // values also turns the switch on.
                switch (val) {
                    // Zero only turns the switch off; the seek bar and label keep their previous
                    // values.
                    case 0:
                        ((Switch) b).setChecked(false);
                        break;
                    case 140:
                        ((SeekBar) v).setProgress(0);

                        Log.e("xxcxcxxxxxcxcxxx", " --->  1   ");

                        ((TextView) c3).setText("1");
                        ((Switch) b).setChecked(true);
                        break;
                    case 150:
                        ((SeekBar) v).setProgress(1);

                        Log.e("xxcxcxxxxxcxcxxx", " --->  1   ");

                        ((TextView) c3).setText("2");
                        ((Switch) b).setChecked(true);
                        break;
                    case 160:
                        ((SeekBar) v).setProgress(2);

                        Log.e("xxcxcxxxxxcxcxxx", " --->  2   ");

                        ((TextView) c3).setText("3");
                        ((Switch) b).setChecked(true);
                        break;
                    case 170:
                        ((SeekBar) v).setProgress(3);

                        Log.e("xxcxcxxxxxcxcxxx", " --->  3   ");

                        ((TextView) c3).setText("4");
                        ((Switch) b).setChecked(true);
                        break;
                    case 180:
                        ((SeekBar) v).setProgress(4);

                        Log.e("xxcxcxxxxxcxcxxx", " --->  4   ");

                        ((TextView) c3).setText("5");
                        ((Switch) b).setChecked(true);
                        break;
                    case 190:
                        ((SeekBar) v).setProgress(5);

                        Log.e("xxcxcxxxxxcxcxxx", " --->  5   ");

                        ((TextView) c3).setText("6");
                        ((Switch) b).setChecked(true);
                        break;
					case 200:
                        ((SeekBar) v).setProgress(6);

						Log.e("xxcxcxxxxxcxcxxx", " --->  5   ");

						((TextView) c3).setText("7");
                        ((Switch) b).setChecked(true);
                        break;
					case 210:
						((SeekBar) v).setProgress(7);

						Log.e("xxcxcxxxxxcxcxxx", " --->  5   ");

						((TextView) c3).setText("8");
                        ((Switch) b).setChecked(true);
                        break;
					case 220:
						((SeekBar) v).setProgress(8);

						Log.e("xxcxcxxxxxcxcxxx", " --->  5   ");

						((TextView) c3).setText("9");
                        ((Switch) b).setChecked(true);
                        break;
					case 230:
						((SeekBar) v).setProgress(9);

						Log.e("xxcxcxxxxxcxcxxx", " --->  5   ");

						((TextView) c3).setText("10");
                        ((Switch) b).setChecked(true);
                        break;

					case 240:
						((SeekBar) v).setProgress(10);

						Log.e("xxcxcxxxxxcxcxxx", " --->  5   ");

						((TextView) c3).setText("11");
                        ((Switch) b).setChecked(true);
                        break;
					// Any other value, including ones between the steps, leaves all three views
					// untouched.
					default:
						break;
                }
            }
        }
    }

}
