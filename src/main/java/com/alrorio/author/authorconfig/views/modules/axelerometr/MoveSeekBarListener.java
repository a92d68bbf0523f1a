/*
 * Reports the move seek bar's setting once per release. The progress goes through a kind 4
 * SeekBarValue, the position is written to valueText, and the value goes to the MoveCallback.
 * Other events only log, and both setters must be called before the user first lets go.
 */
package com.alrorio.author.authorconfig.views.modules.axelerometr;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrorio.author.authorconfig.views.modules.SeekBarValue;

public class MoveSeekBarListener implements SeekBar.OnSeekBarChangeListener{

    TextView valueText;
    SeekBarValue seekBarValue ;
    /**
     * Kind 4 is mapped like kind 3: value equals progress plus one, so progress 2 shows and sends
     * 3.
     */
    short kind = 4;

    public short getKind() {
        return kind;
    }

    public MoveSeekBarListener(){
        seekBarValue = new SeekBarValue(getKind());
    }
    public void setValueText (TextView tv){
        valueText = tv;
    }
    public interface MoveCallback {
        void onValueChanged(MoveSeekBarListener l, String valueText);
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
        // callback and valueText are used without null checks; the fragment sets both in
        // onViewCreated.
        callback.onValueChanged(this, seekBarValue.getValue() );
    }
    MoveCallback callback;
    public void setCallback(MoveCallback callback) {
        this.callback = callback;
    }
}
