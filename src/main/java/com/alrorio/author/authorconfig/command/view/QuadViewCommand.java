package com.alrorio.author.authorconfig.command.view;

import android.content.Context;
import android.view.View;

/**
 * Abstract command for three views
 */
public abstract class QuadViewCommand {

    Context context;
    View firstView;
    View secondView;
    View thirdView;
    byte[] data;
    QuadViewHandler handler;

    public void dispatch(){
        // firstView arrives as the handler's v1, secondView as v2 and thirdView as v3.
        handler.handle(context,firstView,secondView,thirdView,data);
    }

    /**
     * Only stores the arguments; call dispatch afterwards to update the views.
     */
    public void setArguments(Context c, View v, View v2, View v3, byte[] resultat){
        firstView = v;
        secondView = v2;
        thirdView = v3;
        context =c;
        data = resultat;
    }

}
