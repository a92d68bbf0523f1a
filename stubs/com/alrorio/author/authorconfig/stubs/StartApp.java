/*
 * The start: runs the app under Robolectric through its manifest (ACApplication, then the launcher
 * MainActivity) with one KLB2 and one tag in range and the AuthorID stand-in installed, then prints
 * what the main screen shows. Run it with the command in README.md; it is not part of the tests.
 */
package com.alrorio.author.authorconfig.stubs;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alrorio.author.authorconfig.R;
import com.alrorio.author.authorconfig.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Phone.prepare(app);
        AuthorIdApp.install(app);
        AlarmUnit klb2 = new AlarmUnit("KLB2", "00:11:22:33:44:55", "12345678", 1, "123456");
        AlarmUnit tag = new AlarmUnit("author tag", "00:11:22:33:44:66", "654321", 1, "000000");

        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        klb2.advertise(app, -58);
        tag.advertise(app, -71);
        Phone.idle();

        RecyclerView list = main.findViewById(R.id.items_recycler_view);
        System.out.println("Main screen:");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + text(row, R.id.name) + " | " + text(row, R.id.number)
                    + " | " + text(row, R.id.rssi));
        }
        boolean bar = main.findViewById(R.id.reloadID).getVisibility() == View.VISIBLE;
        System.out.println("  AuthorID bar " + (bar ? "shows" : "is hidden"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
