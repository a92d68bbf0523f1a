/*
 * Turns a release of the shock 1 seek bar into one update. The progress passes through a kind 1
 * SeekBarValue, the text shows the position, and the Shock1Callback gets the device value.
 * Dragging and touch start only log, so the text changes only on release; the text and callback
 * must be set first.
 */
package com.alrorio.author.authorconfig.views.modules.axelerometr;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrorio.author.authorconfig.views.modules.SeekBarValue;

public class Shock1SeekBarListener implements SeekBar.OnSeekBarChangeListener{

    TextView valueText;
    SeekBarValue seekBarValue ;
    /**
     * Kind 1 maps progress to progress*6+180: progress 0 gives 180, and progress 5 gives 210 with
     * the text showing 6.
     */
    short kind = 1;

    public short getKind() {
        return kind;
    }

    public Shock1SeekBarListener(){
        seekBarValue = new SeekBarValue(getKind());
    }
    public void setValueText (TextView tv){
        valueText = tv;
    }
    public interface Shock1Callback {
        void onValueChanged(Shock1SeekBarListener l, String valueText);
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
        callback.onValueChanged(this, seekBarValue.getValue() );
    }

    Shock1Callback callback;
    public void setCallback(Shock1Callback callback) {
        this.callback = callback;
    }
}
