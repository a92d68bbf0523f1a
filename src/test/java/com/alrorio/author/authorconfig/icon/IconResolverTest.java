/*
 * Pins the icon chosen for each signal strength and charge level at the edges of every band, with
 * null giving the same icon as 0.
 */
package com.alrorio.author.authorconfig.icon;

import static org.junit.Assert.assertEquals;

import com.alrorio.author.authorconfig.R;

import org.junit.Test;

public class IconResolverTest {

    @Test
    public void signalStepsAtTheirThresholds() {
        // Null, 0 and -90 all give the weakest icon. Going up, the bands switch at -89, -60 and
        // -30, each edge value taking the stronger icon.
        assertEquals(R.mipmap.signalsmall, IconResolver.signalIcon(null));
        assertEquals(R.mipmap.signalsmall, IconResolver.signalIcon(0));
        assertEquals(R.mipmap.signalsmall, IconResolver.signalIcon(-90));
        assertEquals(R.mipmap.signalsmall1, IconResolver.signalIcon(-89));
        assertEquals(R.mipmap.signalsmall1, IconResolver.signalIcon(-61));
        assertEquals(R.mipmap.signalsmall2, IconResolver.signalIcon(-60));
        assertEquals(R.mipmap.signalsmall2, IconResolver.signalIcon(-31));
        assertEquals(R.mipmap.signalsmall3, IconResolver.signalIcon(-30));
    }

    @Test
    public void chargeStepsAtTheirThresholds() {
        // Null, 0 and negatives give the plain alarm icon. From 1 the numbered icons step down
        // every 20, from new_alarm5 below 20 to new_alarm1 at 80.
        assertEquals(R.mipmap.alarm, IconResolver.alarmIcon(null));
        assertEquals(R.mipmap.alarm, IconResolver.alarmIcon(0));
        assertEquals(R.mipmap.alarm, IconResolver.alarmIcon(-5));
        assertEquals(R.mipmap.new_alarm5, IconResolver.alarmIcon(1));
        assertEquals(R.mipmap.new_alarm5, IconResolver.alarmIcon(19));
        assertEquals(R.mipmap.new_alarm4, IconResolver.alarmIcon(20));
        assertEquals(R.mipmap.new_alarm3, IconResolver.alarmIcon(40));
        assertEquals(R.mipmap.new_alarm2, IconResolver.alarmIcon(60));
        assertEquals(R.mipmap.new_alarm2, IconResolver.alarmIcon(79));
        assertEquals(R.mipmap.new_alarm1, IconResolver.alarmIcon(80));
    }
}
