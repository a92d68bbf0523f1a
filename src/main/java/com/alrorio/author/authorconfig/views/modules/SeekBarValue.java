/*
 * Turns a seek bar's zero-based progress into a one-based position for display and a kind-specific
 * value for the device; both are read back as decimal strings.
 */
package com.alrorio.author.authorconfig.views.modules;

import android.util.Log;

public class SeekBarValue {
    int         position;
    short       kind;
    int       value;
    public SeekBarValue(short kind){
        this.kind =kind;
       }
    // converts the bar position into the value sent to the device, depending on the kind of setting
    public void applyProgress(int i){
        position = i+1;
        if (kind ==4) {
            value = position;
            Log.i("10101010", "  i = "+i+"SeekBarData = " +  value);
        }else if (kind ==3) {
            value = position;
            Log.i("10101010", "  i = "+i+"SeekBarData = " +  value);
        }else if (kind ==1) {
            // Kind 1 example: progress 5 gives 5*6+180 = 210. Kind 2 gives 5*10+140 = 190. Kinds 3
            // and 4 send the position itself. Any other kind leaves value as it was, 0 at first.
            value = (i*6)+180;
            Log.i("10101010", "  i = "+i+"SeekBarData = " +  value);
        }else if (kind ==2) {
            value = (i*10)+140;
            Log.i("10101010", "  i = "+i+"SeekBarData = " +  value);
        }
    }
    public String getValue(){
        return String.valueOf(value);
    }
    public String getPosition(){
        return String.valueOf(position);
    }
}
