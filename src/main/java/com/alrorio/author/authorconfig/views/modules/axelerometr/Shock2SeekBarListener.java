/*
 * Handles the shock 2 seek bar with kind 2. On release the progress is converted, its position
 * shown in valueText and the value sent to the Shock2Callback, while other events only log.
 * setValueText and setCallback are required before the first release.
 */
package com.alrorio.author.authorconfig.views.modules.axelerometr;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrorio.author.authorconfig.views.modules.SeekBarValue;

public class Shock2SeekBarListener implements SeekBar.OnSeekBarChangeListener{

    TextView valueText;
    SeekBarValue seekBarValue ;
    /**
     * Kind 2 maps progress to progress*10+140: progress 0 gives 140, and progress 5 gives 190 with
     * text 6.
     */
    short kind = 2;

    public short getKind() {
        return kind;
    }

    public Shock2SeekBarListener(){
        seekBarValue = new SeekBarValue(getKind());
    }
    public void setValueText (TextView tv){
        valueText = tv;
    }
    public interface Shock2Callback {
        void onValueChanged(Shock2SeekBarListener l, String valueText);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.i("123","   onProgressChanged   progress");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i("123","   onStartTrackingTouch   progress");
    }

    @Override
    public void onStopTrackingTouch(SeekBar s) {
        Log.i("123","   onStopTrackingTouch   progress");
        seekBarValue.applyProgress(s.getProgress());
        valueText.setText(seekBarValue.getPosition());
        // The value reaches the callback as a decimal string, for example "190" at progress 5.
        callback.onValueChanged(this, seekBarValue.getValue() );
    }
    Shock2Callback callback;
    public void setCallback(Shock2Callback callback) {
        this.callback = callback;
    }
}
