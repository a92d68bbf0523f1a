/*
 * Covers the scan screen: what it shows on start, how advertising units become rows, the update
 * action, the 22-second search limit, the Bluetooth and location banners, and the bar tied to
 * AuthorIdApp. A scan counts as running while the adapter holds any LE scan callback. Rows and
 * icons are read from the RecyclerView and from the resource ids their drawables were made from.
 */
package com.alrorio.author.authorconfig.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.alrorio.author.authorconfig.ACApplication;
import com.alrorio.author.authorconfig.AppRun;
import com.alrorio.author.authorconfig.R;
import com.alrorio.author.authorconfig.stubs.AlarmUnit;
import com.alrorio.author.authorconfig.stubs.AuthorIdApp;
import com.alrorio.author.authorconfig.stubs.Phone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppRun {

    private static int icon(View row, int id) {
        // Returns the resource id the image's drawable was created from, so icons compare as
        // R.mipmap ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean scanning() {
        // True while any LE scan callback is registered with the adapter.
        return !shadowOf(Phone.adapter(app)).getLeScanCallbacks().isEmpty();
    }

    @Test
    public void startShowsToolbarEmptyListAndScans() {
        launch();
        assertTrue(app instanceof ACApplication);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals(R.mipmap.icon, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        assertEquals("Update", toolbar.getMenu().findItem(R.id.action_update).getTitle().toString());
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mBleDisabledView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mLocationDisabledView).getVisibility());
        assertTrue(scanning());
    }

    @Test
    public void scanListShowsKnownUnitsAndUpdatesRssiInPlace() {
        launch();
        unit("KLB2", "12345678", "123456").advertise(app, -58);
        unit(" igla2 ", "00000042", "123456").advertise(app, -62);
        unit("Rapira2", "7654321", "123456").advertise(app, -90);
        AlarmUnit tag = unit("author tag", "654321", "000000");
        tag.advertise(app, -71);
        // An advertiser named Phone is not listed, so five advertisements give four rows.
        new AlarmUnit("Phone", "00:11:22:33:44:99", "1", 1, "1").advertise(app, -50);
        Phone.idle();

        assertEquals(4, list().getAdapter().getItemCount());
        View klb2 = row(0);
        assertEquals("KLB2", text(klb2, R.id.name));
        assertEquals("serial number 12345678", text(klb2, R.id.number));
        assertEquals("-58 dBm", text(klb2, R.id.rssi));
        assertEquals(R.mipmap.lock, icon(klb2, R.id.icon));
        assertEquals(R.mipmap.signalsmall2, icon(klb2, R.id.signalLevelIcon));
        // Names are trimmed and upper-cased, so " igla2 " shows as IGLA2.
        assertEquals("IGLA2", text(row(1), R.id.name));
        assertEquals("serial number 00000042", text(row(1), R.id.number));
        // A seven-digit serial is padded to eight, so 7654321 shows as 07654321, while the tag's
        // 654321 keeps its six digits.
        assertEquals("serial number 07654321", text(row(2), R.id.number));
        // At -90 dBm the signal icon drops to signalsmall, where -58 showed signalsmall2.
        assertEquals(R.mipmap.signalsmall, icon(row(2), R.id.signalLevelIcon));
        assertEquals("serial number 654321", text(row(3), R.id.number));
        assertEquals(R.mipmap.keylessblock, icon(row(3), R.id.icon));

        // A second advertisement from a listed unit updates its row instead of adding one.
        tag.advertise(app, -40);
        Phone.idle();
        assertEquals(4, list().getAdapter().getItemCount());
        assertEquals("-40 dBm", text(row(3), R.id.rssi));
        assertEquals(R.mipmap.signalsmall2, icon(row(3), R.id.signalLevelIcon));
    }

    @Test
    public void updateMenuItemClearsTheListAndScansAgain() {
        launch();
        AlarmUnit klb2 = unit("KLB2", "12345678", "123456");
        klb2.advertise(app, -58);
        Phone.idle();
        assertEquals(1, list().getAdapter().getItemCount());

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_update));
        Phone.idle();
        assertEquals(0, list().getAdapter().getItemCount());
        assertTrue(scanning());
        klb2.advertise(app, -50);
        Phone.idle();
        assertEquals("-50 dBm", text(row(0), R.id.rssi));
    }

    @Test
    public void nothingFoundOpensSearchErrorWhoseButtonReturnsToScanning() {
        launch();
        // After 22 seconds with nothing found, the scan stops and SearchErrorActivity is started.
        Phone.wait(22000);
        assertFalse(scanning());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchErrorActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is stopped, as Android would do when another activity covers it.
        mainController.pause().stop();

        ActivityController<SearchErrorActivity> error =
                Robolectric.buildActivity(SearchErrorActivity.class, next).setup();
        android.widget.Button button = findScanButton(error.get());
        assertEquals("Scan", button.getText().toString());
        button.performClick();
        assertTrue(error.get().isFinishing());

        // Coming back to the main screen starts a new scan.
        mainController.restart().start().resume();
        Phone.idle();
        assertTrue(scanning());
    }

    private static android.widget.Button findScanButton(SearchErrorActivity activity) {
        // The scan button is found by its place, as the last child of the toolbar's parent, so a
        // change to that layout order breaks this lookup.
        android.view.ViewGroup root = (android.view.ViewGroup) activity.findViewById(R.id.toolbar).getParent();
        return (android.widget.Button) root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void bluetoothOffShowsBannerAndItsActionTurnsItBackOn() {
        launch();
        unit("KLB2", "12345678", "123456").advertise(app, -58);
        Phone.idle();

        Phone.setBluetooth(app, false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mBleDisabledView).getVisibility());
        // Turning Bluetooth off also empties the visible list.
        assertEquals(0, list().getChildCount());

        main.findViewById(R.id.mBleEnableAction).performClick();
        assertTrue(Phone.adapter(app).isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.mBleDisabledView).getVisibility());
        // Scanning is checked only after the phone reports Bluetooth as on again.
        Phone.setBluetooth(app, true);
        assertTrue(scanning());
        unit("IGLA2", "00000042", "123456").advertise(app, -62);
        Phone.idle();
        // The new unit lands in row 0 because the list was cleared while Bluetooth was off.
        assertEquals("IGLA2", text(row(0), R.id.name));
    }

    @Test
    public void locationOffShowsBannerWhoseActionOpensLocationSettings() {
        // Location is turned off before launch, so the screen finds it off on start.
        Phone.setLocation(app, false);
        launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mLocationDisabledView).getVisibility());
        main.findViewById(R.id.mLocationEnableAction).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void authorIdAnswerShowsTheBarWhichLaunchesItAndATapStopsItsAdvertising() {
        AuthorIdApp authorId = AuthorIdApp.install(app);
        launch();
        // On launch the app sends these two requests to the installed AuthorIdApp, and its answer
        // makes the bar visible.
        assertTrue(authorId.requests.contains("start_config_disconnect_advertising"));
        assertTrue(authorId.requests.contains("is_running"));
        View bar = main.findViewById(R.id.reloadID);
        assertEquals(View.VISIBLE, bar.getVisibility());

        bar.performClick();
        assertEquals(AuthorIdApp.LAUNCHER, shadowOf(main).getNextStartedActivity().getComponent());

        connect(unit("KLB2", "12345678", "123456"));
        // Connecting to a unit sends stop_advertising as the latest request.
        assertEquals("stop_advertising", authorId.requests.get(authorId.requests.size() - 1));
    }

    @Test
    public void withoutAuthorIdTheBarStaysHidden() {
        launch();
        // With no AuthorIdApp installed, no answer comes and the bar stays gone.
        assertEquals(View.GONE, main.findViewById(R.id.reloadID).getVisibility());
    }
}
