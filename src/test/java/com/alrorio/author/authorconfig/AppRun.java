/*
 * Base for the Robolectric screen tests: before each test it empties the app's shared device list
 * and prepares the phone, then subclasses drive the app through launch, connect, reach and open.
 * Helpers find rows in the scan list, build units with distinct addresses, and press seek bars
 * with real touch events. Phone.idle runs the pending work after each step, so every helper
 * returns with the app settled.
 */
package com.alrorio.author.authorconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrorio.author.authorconfig.activities.MainActivity;
import com.alrorio.author.authorconfig.stubs.AlarmUnit;
import com.alrorio.author.authorconfig.stubs.Phone;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The app as its manifest starts it, on a phone prepared by the stand-in, for the screen tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

    protected Application app;
    protected ActivityController<MainActivity> mainController;
    protected MainActivity main;

    @Before
    public void startPhone() {
        app = RuntimeEnvironment.getApplication();
        // ACApplication.devices is static and outlives a single test, so it is emptied before each
        // one; unit addresses and row positions both count on it starting empty.
        ACApplication.devices.clear();
        Phone.prepare(app);
    }

    /** Starts the launcher activity the manifest names, as the home screen would. */
    protected MainActivity launch() {
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest names another launcher, so every test starts from the screen
        // a user would see first.
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        mainController = Robolectric.buildActivity(MainActivity.class, start).setup();
        main = mainController.get();
        Phone.idle();
        return main;
    }

    /**
     * Derives the last address octet from the current list size: with no devices listed n is 0x10
     * and the address ends in "10"; with three listed it ends in "13". The fourth constructor
     * argument is always 1 here.
     */
    protected AlarmUnit unit(String name, String serial, String code) {
        int n = 0x10 + ACApplication.devices.size();
        return new AlarmUnit(name, "00:11:22:33:44:" + Integer.toHexString(n).toUpperCase(),
                serial, 1, code);
    }

    protected RecyclerView list() {
        return main.findViewById(R.id.items_recycler_view);
    }

    protected View row(int position) {
        // The row must already be laid out; for a position with no bound holder the lookup gives
        // null and this throws.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    public static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps the low eight bits, so 0xC1 becomes -63 and callers can write bytes
            // as unsigned values.
            out[i] = (byte) values[i];
        }
        return out;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Advertises the unit, taps its row and lets the connection come up. */
    protected void connect(AlarmUnit unit) {
        unit.advertise(app, -60);
        Phone.idle();
        // Assumes the unit that just advertised is listed last.
        int position = ACApplication.devices.size() - 1;
        row(position).findViewById(R.id.device_list_item_container).performClick();
        Phone.idle();
    }

    /** The app's latest GATT connection to the unit. */
    protected BluetoothGatt gatt(AlarmUnit unit) {
        List<BluetoothGatt> gatts = shadowOf(Phone.adapter(app).getRemoteDevice(unit.address)).getBluetoothGatts();
        // Each new connection adds another GATT object, so the last one in the list is the latest.
        return gatts.get(gatts.size() - 1);
    }

    /** A finger put down on the bar at the given progress and lifted again. */
    protected static void release(SeekBar bar, int progress) {
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Maps progress onto the track between the paddings: width 300, no padding, max 3 and
        // progress 2 give x = 200.
        float x = bar.getPaddingLeft() + width * progress / (float) bar.getMax();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 1, 0));
        Phone.idle();
    }

    /** Start, scan, tap the unit: the screen it leads to opens. */
    protected <T extends Activity> ActivityController<T> reach(AlarmUnit unit, Class<T> screen) {
        launch();
        connect(unit);
        return open(main, screen);
    }

    /** Opens the screen the last activity started, as Android would. */
    protected <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(screen, intent).setup();
        Phone.idle();
        return opened;
    }
}
