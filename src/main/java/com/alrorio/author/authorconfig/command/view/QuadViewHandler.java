package com.alrorio.author.authorconfig.command.view;

import android.content.Context;
import android.view.View;

/**
 * Handler for a command with three views
 */
public interface QuadViewHandler {

    /**
     * Arguments arrive in QuadViewCommand's order: firstView, secondView, thirdView.
     */
    void handle(Context context, View v1, View v2, View v3, byte[] resultat);

}
