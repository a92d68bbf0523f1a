/*
 * Application subclass that runs AppInitializer.init once when the process starts and holds a
 * process-wide static list of Device objects.
 */
package com.alrorio.author.authorconfig;

import android.app.Application;

import com.alrorio.author.authorconfig.codec.AppInitializer;
import com.alrorio.author.authorconfig.model.Device;

import java.util.ArrayList;

public class ACApplication extends Application {

    public static ArrayList<Device> devices = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);
    }

}
