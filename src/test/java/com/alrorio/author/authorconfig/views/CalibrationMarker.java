/*
 * Reports which drawable resource a CalibrationView's keylessBitmap was decoded from, read through
 * Robolectric's bitmap shadow, with 0 while there is no bitmap; it sits in the view's package to
 * reach that field.
 */
package com.alrorio.author.authorconfig.views;

import static org.robolectric.Shadows.shadowOf;

/** Reads which marker image a CalibrationView chose at its last draw, for the screen tests. */
public final class CalibrationMarker {

    private CalibrationMarker() {
    }

    public static int keyless(CalibrationView view) {
        return view.keylessBitmap == null ? 0 : shadowOf(view.keylessBitmap).getCreatedFromResId();
    }
}
