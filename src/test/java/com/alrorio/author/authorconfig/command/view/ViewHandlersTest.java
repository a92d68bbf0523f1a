/*
 * Drives each response handler with frames whose value sits in byte 6 and checks the seek bar,
 * label, switch and toast it leaves behind. JUnit makes a new instance per test, so the fields and
 * the initializer give every test a bar at 9 of 10, a label of "-" and an unchecked switch. A
 * handler that ignores a value therefore leaves exactly that state. Frames shorter than seven
 * bytes must raise a "Command error" toast, unless the response or the context is null, in which
 * case nothing may change.
 */
package com.alrorio.author.authorconfig.command.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Each handler's mapping from the value in byte 6 to its views, at the edges. */
@RunWith(RobolectricTestRunner.class)
public class ViewHandlersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SeekBar bar = new SeekBar(app);
    private final TextView label = new TextView(app);
    private final Switch on = new Switch(app);

    {
        bar.setMax(10);
        bar.setProgress(9);
        label.setText("-");
    }

    /**
     * Builds a seven-byte frame for group 0x76 and id 31. Every handler here accepts it, whatever
     * its own parameter, so only byte 6 varies between checks.
     */
    private static byte[] value(int v) {
        return new byte[] {0, 0x07, 0x76, 31, 0, 0, (byte) v};
    }

    private void assertViews(int progress, String text, boolean checked) {
        assertEquals(progress, bar.getProgress());
        assertEquals(text, label.getText().toString());
        assertEquals(checked, on.isChecked());
    }

    /**
     * Drops the last byte of a valid frame, so the toast proves the length check rather than a
     * code check.
     */
    private void assertShortFrameToasts(QuadViewHandlerB handler) {
        handler.handle(app, bar, label, on, new byte[] {0, 0x07, 0x76, 31, 0, 0});
        assertEquals("Command error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shockLevelsStepUpFromTheirBaseTo240() {
        QuadViewHandlerB[] handlers = {new ShockLevelSwitchUpdater(), new ShockLevelHandler()};
        // Base 180 belongs to the first handler and 140 to the second. Each must ignore its base
        // plus one and map its base to progress 0 with label "1". It must map 240 to the full
        // progress of 10 with label "11". On 0 it must only uncheck the switch while the bar and
        // label keep their last values.
        int[] bases = {180, 140};
        for (int i = 0; i < handlers.length; i++) {
            // Reset between handlers, since the first handler's run leaves the bar at 10 and the
            // label at "11".
            bar.setProgress(9);
            label.setText("-");
            handlers[i].handle(app, bar, label, on, value(bases[i] + 1));
            assertViews(9, "-", false);
            handlers[i].handle(app, bar, label, on, value(bases[i]));
            assertViews(0, "1", true);
            handlers[i].handle(app, bar, label, on, value(240));
            assertViews(10, "11", true);
            handlers[i].handle(app, bar, label, on, value(0));
            assertViews(10, "11", false);
            assertShortFrameToasts(handlers[i]);
        }
    }

    @Test
    public void angleAndMoveShowTheValueItself() {
        for (QuadViewHandlerB handler : new QuadViewHandlerB[] {new SeekBarProgressUpdater(), new SeekBarProgressUpdaterB()}) {
            // The label shows the value itself while progress is one less: 1 gives 0 and 10 gives
            // 9. A value of 0 unchecks the switch and leaves the bar and label alone.
            handler.handle(app, bar, label, on, value(1));
            assertViews(0, "1", true);
            handler.handle(app, bar, label, on, value(10));
            assertViews(9, "10", true);
            handler.handle(app, bar, label, on, value(0));
            assertViews(9, "10", false);
            assertShortFrameToasts(handler);
        }
    }

    @Test
    public void moduleSwitchShowsOnOrOffAndEndsLoading() {
        // The views passed are the switch, then the description text, then the loading bar. Any
        // nonzero value tested checks the switch, makes it visible and hides the other two, while
        // 0 unchecks it and shows the description.
        ShockLevelUpdater handler = new ShockLevelUpdater();
        TextView description = new TextView(app);
        ProgressBar loading = new ProgressBar(app);
        // The switch starts hidden so that the later VISIBLE check proves the handler reveals it.
        on.setVisibility(View.INVISIBLE);
        handler.handle(app, on, description, loading, value(1));
        assertTrue(on.isChecked());
        assertEquals(View.VISIBLE, on.getVisibility());
        assertEquals(View.INVISIBLE, description.getVisibility());
        assertEquals(View.INVISIBLE, loading.getVisibility());
        handler.handle(app, on, description, loading, value(2));
        assertTrue(on.isChecked());
        handler.handle(app, on, description, loading, value(0));
        assertFalse(on.isChecked());
        assertEquals(View.VISIBLE, description.getVisibility());
        // A four-byte frame has no byte 6, so it must toast.
        handler.handle(app, on, description, loading, new byte[] {0, 0x07, 0x76, 35});
        assertEquals("Command error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingResponseOrContextLeavesTheViewsAlone() {
        // Every single-view handler must return quietly on a null response. Afterwards only the
        // untouched views and the absence of any toast are checked.
        SingleViewHandler[] handlers = {new SwitchStateHandlerA(), new SwitchStateHandlerB(),
            new SwitchStateHandlerC(), new SwitchStateHandlerD(), new SwitchStateHandlerE(),
            new SwitchStateHandlerF(), new SwitchStateHandlerG(), new SwitchStateHandlerH(),
            new SwitchStateHandlerI(), new SwitchStateHandlerJ(), new ValueTextHandler()};
        for (SingleViewHandler handler : handlers) {
            handler.handle(app, on, null);
        }
        new ShockLevelHandler().handle(app, bar, label, on, null);
        // A null context with a too-short frame must not toast either, so a missing context
        // outranks the length error.
        new ShockLevelHandler().handle(null, bar, label, on, new byte[] {0, 0x07, 0x76, 33});
        assertViews(9, "-", false);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void serviceModeSwitchIsOnOnlyForOne() {
        SwitchStateUpdater handler = new SwitchStateUpdater();
        handler.handle(app, on, value(1));
        assertTrue(on.isChecked());
        handler.handle(app, on, value(2));
        assertFalse(on.isChecked());
        // Turns the switch back on first, so the 0xFF frame must actively uncheck it; both 2 and
        // 0xFF count as off.
        handler.handle(app, on, value(1));
        handler.handle(app, on, value(0xFF));
        assertFalse(on.isChecked());
        // A group 0x75, id 13 frame one byte short of seven.
        handler.handle(app, on, new byte[] {0, 0x07, 0x75, 13, 0, 0});
        assertEquals("Command error", ShadowToast.getTextOfLatestToast());
    }
}
