/*
 * Stand-in for the AuthorID companion app, written from what LifecycleHelper sends and reads. It
 * is installed with a launcher activity, answers the request "is_running" with the broadcast
 * LifecycleHelper listens for, and keeps every request it got so a run can read them.
 */
package com.alrorio.author.authorconfig.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public final class AuthorIdApp extends BroadcastReceiver {

    public static final String PACKAGE = "com.alrorio.author.authorid";
    public static final ComponentName LAUNCHER = new ComponentName(PACKAGE, PACKAGE + ".MainActivity");

    public final List<String> requests = new ArrayList<>();

    /** Installs the app on the phone and starts its receiver. */
    public static AuthorIdApp install(Context context) {
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(LAUNCHER);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(LAUNCHER, launcher);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        AuthorIdApp app = new AuthorIdApp();
        context.getApplicationContext().registerReceiver(app,
                new IntentFilter("com.alrorio.author.authorid.config"));
        return app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String request = intent.getStringExtra("request");
        requests.add(request);
        if ("is_running".equals(request)) {
            context.sendBroadcast(new Intent("com.alrorio.author.authorid.id")
                    .putExtra("authorid", "IAmWorking"));
        }
    }
}
