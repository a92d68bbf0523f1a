/*
 * Gives the application a startup hook; init takes a context and does nothing with it.
 */
package com.alrorio.author.authorconfig.codec;

import android.content.Context;

/**
 * Called once by ACApplication.onCreate; nothing in the app reads anything it would set.
 */
public final class AppInitializer {

    public static void init(Context context) {
    }

}
