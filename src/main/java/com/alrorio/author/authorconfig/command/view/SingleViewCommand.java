/*
 * Stores the context, view and reply bytes given to setArguments and hands them to the subclass's
 * handler on dispatch; until setArguments runs, those fields are null.
 */
package com.alrorio.author.authorconfig.command.view;

import android.content.Context;
import android.view.View;

/**
 * Abstract command for a single view
 */
public abstract class SingleViewCommand {

    Context context;
    View view;
    byte[] data;
    SingleViewHandler handler;

    public void dispatch(){
        handler.handle(context,view,data);
    }

    public void setArguments(Context c, View v, byte[] resultat){
        view = v;
        context =c;
        data = resultat;
    }


}
