/*
 * A Button that draws its text in MayaSamuelsPro-Regular, loaded from the app's assets under
 * fonts/. Each constructor hands its arguments to Button unchanged and then sets the font, so the
 * font applies whether the button is built in code or inflated from a layout.
 */
package com.alrorio.author.authorconfig.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class MayaSamuelsProRegularButton extends Button {

    public MayaSamuelsProRegularButton(Context context) {
        super(context);
        applyTypeface();
    }

    public MayaSamuelsProRegularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public MayaSamuelsProRegularButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    /**
     * The four-argument Button constructor exists only from API 21; the annotation tells lint this
     * constructor targets that level.
     */
    @TargetApi(21)
    public MayaSamuelsProRegularButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyTypeface();
    }

    /**
     * Runs after the superclass constructor, so it replaces any typeface set by layout attributes.
     * createFromAsset reads the file for each new button and throws if the asset is missing.
     */
    private void applyTypeface() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/MayaSamuelsPro-Regular.otf");
        setTypeface(tf);
    }
}
