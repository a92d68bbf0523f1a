package com.alrorio.author.authorconfig.command.view;

import android.content.Context;
import android.view.View;

/**
 * Abstract command for three views
 */
public abstract class QuadViewCommandB {

    Context context;
    View firstView;
    View secondView;
    View thirdView;
    byte[] data;
    QuadViewHandlerB handler;

    public void dispatch(){
        // firstView becomes v1, secondView v2 and thirdView v3; for ShockLevelHandler that means
        // SeekBar, TextView, Switch.
        handler.handle(context,firstView,secondView,thirdView,data);
    }

    public void setArguments(Context c, View v, View v2, View v3, byte[] resultat){
        firstView = v;
        secondView = v2;
        thirdView = v3;
        context =c;
        data = resultat;
    }

}
