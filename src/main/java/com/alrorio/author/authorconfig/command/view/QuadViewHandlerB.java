package com.alrorio.author.authorconfig.command.view;

import android.content.Context;
import android.view.View;

/**
 * Handler for a command with three views
 */
public interface QuadViewHandlerB {

    /**
     * ShockLevelHandler implements this one, with v1 a SeekBar, v2 a TextView and v3 a Switch.
     */
    void handle(Context context, View v1, View v2, View v3, byte[] resultat);

}
