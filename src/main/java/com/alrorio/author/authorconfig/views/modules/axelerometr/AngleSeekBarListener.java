/*
 * Handles the angle seek bar, and acts only when the user releases it. The progress is mapped
 * through a kind 3 SeekBarValue, the one-based position is shown in valueText, and the device
 * value goes to the AngleCallback. Dragging and touch start only log. setValueText and setCallback
 * must run before the first release.
 */
package com.alrorio.author.authorconfig.views.modules.axelerometr;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrorio.author.authorconfig.views.modules.SeekBarValue;

public class AngleSeekBarListener implements SeekBar.OnSeekBarChangeListener{

    TextView valueText;
    SeekBarValue seekBarValue ;
    /**
     * Kind 3 sends the position itself: progress 2 shows and sends 3.
     */
    short kind = 3;

    public short getKind() {
        return kind;
    }

    public AngleSeekBarListener(){
        // Field initializers run before this body, so getKind() already returns 3 here.
        seekBarValue = new SeekBarValue(getKind());
    }
    public void setValueText (TextView tv){
        valueText = tv;
    }
    public interface AngleCallback {
        void onValueChanged(AngleSeekBarListener l, String valueText);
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

    AngleCallback callback;

    public void setCallback(AngleCallback callback) {
        this.callback = callback;
    }
}
