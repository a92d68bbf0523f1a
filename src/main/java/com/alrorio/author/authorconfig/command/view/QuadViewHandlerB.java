package com.alrorio.author.authorconfig.command.view;

import android.content.Context;
import android.view.View;

/**
 * Handler for a command with three views
 */
public interface QuadViewHandlerB {

    /**
     * ShockLevelHandler implements this one, with v a SeekBar, c3 a TextView and b a Switch.
     */
    void handle(Context context, View v, View c3, View b, byte[] resultat);

}
