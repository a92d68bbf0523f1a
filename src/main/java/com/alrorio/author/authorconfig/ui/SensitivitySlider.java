/*
 * Binds a SeekBar to a fixed table of byte thresholds. When the user drags the bar, the threshold
 * at the new progress is reported to a SensitivityListener. setSensitivity works the other way,
 * moving the bar to the closest threshold. Only user-initiated changes reach the listener, so
 * moving the bar from code does not echo back.
 */
package com.alrorio.author.authorconfig.ui;

import android.util.Log;
import android.widget.SeekBar;

import com.alrorio.author.authorconfig.SignalThresholds;

/**
 * Maps SeekBar progress one-to-one onto indices of SignalThresholds.SENSITIVITY_LEVELS, so
 * progress 0 is SENSITIVITY_LEVELS[0].
 */
public final class SensitivitySlider {

    private final static String TAG = SensitivitySlider.class.getSimpleName();


    private SeekBar seekBar;
    private SensitivityListener listener;
    private SeekBar.OnSeekBarChangeListener sensitivityListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.d(TAG, String.format("SensivitySlider new index: %d; sensivityLevel: %d", progress, getSensitivity()));
            // Filters out progress changes made through setSensitivity.
            if (fromUser) {
                if (listener != null) {
                    listener.onSensitivityChanged(SignalThresholds.SENSITIVITY_LEVELS[progress]);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public SensitivitySlider(SeekBar seekBar, SensitivityListener listener) {
        this.seekBar = seekBar;
        this.listener = listener;
        // Max is length - 1, keeping every progress value a valid index into SENSITIVITY_LEVELS.
        this.seekBar.setMax(SignalThresholds.SENSITIVITY_LEVELS.length - 1);
        this.seekBar.setOnSeekBarChangeListener(sensitivityListener);
    }

    public byte getSensitivity() {
        return SignalThresholds.SENSITIVITY_LEVELS[seekBar.getProgress()];
    }

    public void setSensitivity(byte sensitivity) {
        // Values between thresholds snap to the nearest one, so getSensitivity may then differ
        // from the value passed in.
        seekBar.setProgress(indexFor(sensitivity));
    }

    // Nearest threshold index; on a tie the lower threshold wins
    private int indexFor(byte sensitivity) {
        int idx = 0;
        // 255 is the widest possible gap between two byte values, so the first threshold always
        // becomes the starting candidate. With thresholds 10 and 20, an input of 15 ties at delta
        // 5 and index of 10 is kept.
        int minDelta = 255;
        for (int i = 0; i < SignalThresholds.SENSITIVITY_LEVELS.length; i++) {
            int delta = Math.abs(sensitivity - SignalThresholds.SENSITIVITY_LEVELS[i]);
            if (delta == minDelta) {
                // Compares threshold values, not indices, so the lower threshold wins a tie even
                // if the table is not sorted.
                if (SignalThresholds.SENSITIVITY_LEVELS[i] < SignalThresholds.SENSITIVITY_LEVELS[idx]) {
                    idx = i;
                }
            } else if (delta < minDelta) {
                minDelta = delta;
                idx = i;
            }
        }
        return idx;
    }

    public interface SensitivityListener {
        public void onSensitivityChanged(byte sensitivity);
    }

}
