/*
 * A TextView that renders text in OpenSans-Semibold from the app's assets. Every constructor
 * forwards to TextView, then applies the font, so the semibold face holds for inflated and
 * code-built instances alike.
 */
package com.alrorio.author.authorconfig.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class OpenSansSemiboldTextView extends TextView {

    public OpenSansSemiboldTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public OpenSansSemiboldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public OpenSansSemiboldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    /**
     * Only API 21 and later have this four-argument TextView constructor; the annotation states
     * that to lint.
     */
    @TargetApi(21)
    public OpenSansSemiboldTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyTypeface();
    }

    /**
     * Runs after super, so XML typeface attributes are replaced. Each view loads the asset anew,
     * and createFromAsset throws when the file is absent.
     */
    private void applyTypeface() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Semibold.ttf");
        setTypeface(tf);
    }
}
