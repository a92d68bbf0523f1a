package com.alrorio.author.authorconfig.command.view;

import android.content.Context;
import android.view.View;

/**
 * Handler for a single View command
 */
public interface SingleViewHandler {

    /**
     * The handlers shown read byte 6 of resultat and write it into v.
     */
    void handle(Context context, View v,byte[] resultat);

}
