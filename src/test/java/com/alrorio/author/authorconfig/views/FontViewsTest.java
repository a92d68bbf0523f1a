/*
 * Checks that text views on the main screen, in a device list row and in the search-error layout
 * use their intended font files from assets. assertFont compares the family name that
 * Robolectric's typeface shadow recorded with the expected asset path, then reads a byte of that
 * asset to show the file is bundled and not empty.
 */
package com.alrorio.author.authorconfig.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrorio.author.authorconfig.AppRun;
import com.alrorio.author.authorconfig.R;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;

public class FontViewsTest extends AppRun {

    private void assertFont(String asset, View view) throws IOException {
        TextView text = (TextView) view;
        assertEquals(asset, shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
        try (InputStream font = app.getAssets().open(asset)) {
            assertTrue(font.read() >= 0);
        }
    }

    @Test
    public void fontViewsShowTheirBundledFontsWhereTheLayoutsUseThem() throws IOException {
        launch();
        assertFont("fonts/OpenSans-Regular.ttf", main.findViewById(R.id.textView));
        assertFont("fonts/MayaSamuelsPro-Regular.otf", main.findViewById(R.id.mBleEnableAction));
        View row = LayoutInflater.from(main).inflate(R.layout.device_list_item, null);
        assertFont("fonts/OpenSans-Semibold.ttf", row.findViewById(R.id.name));
        ViewGroup error = (ViewGroup) LayoutInflater.from(main).inflate(R.layout.activity_search_error, null);
        // Child 1 of the error layout's root is taken as the message; the text check that follows
        // ties that index to the "No device found" label, so a reordered layout fails here instead
        // of checking the wrong view.
        assertFont("fonts/MayaSamuelsPro-Regular.otf", error.getChildAt(1));
        assertEquals("No device found", ((TextView) error.getChildAt(1)).getText().toString());
    }
}
