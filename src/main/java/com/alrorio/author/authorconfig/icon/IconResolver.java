package com.alrorio.author.authorconfig.icon;

import com.alrorio.author.authorconfig.R;
import com.alrorio.author.authorconfig.SignalThresholds;
import com.alrorio.author.authorconfig.model.Device;

/**
 * Helper class to resolve icon resources to be displayed in UI.
 */
public final class IconResolver {

    /**
     * Resolves the signal icon based on the signal strength.
     *
     * @param signal signal strength.
     * @return resource id.
     */
    public static int signalIcon(final Integer signal) {
        // Null and zero both give the no-signal icon, the same as any value at or below
        // SIGNAL_LEVELS[0].
        if (signal == null || signal == 0) {
            return R.mipmap.signalsmall;
        } else if (signal >= SignalThresholds.SIGNAL_LEVELS[2]) {
            return R.mipmap.signalsmall3;
        } else if (signal >= SignalThresholds.SIGNAL_LEVELS[1]) {
            return R.mipmap.signalsmall2;
        } else if (signal > SignalThresholds.SIGNAL_LEVELS[0]) {
            return R.mipmap.signalsmall1;
        } else {
            return R.mipmap.signalsmall;
        }
    }

    /**
     * Resolves the alarm icon based on the charge level.
     *
     * @param charge charge level.
     * @return resource id.
     */
    public static int alarmIcon(final Integer charge) {
        if (charge == null || charge == 0) {
            return R.mipmap.alarm;
        } else if (charge >= SignalThresholds.CHARGE_LEVELS[4]) {
            return R.mipmap.new_alarm1;
        } else if (charge >= SignalThresholds.CHARGE_LEVELS[3]) {
            return R.mipmap.new_alarm2;
        } else if (charge >= SignalThresholds.CHARGE_LEVELS[2]) {
            return R.mipmap.new_alarm3;
        } else if (charge >= SignalThresholds.CHARGE_LEVELS[1]) {
            return R.mipmap.new_alarm4;
        } else if (charge > SignalThresholds.CHARGE_LEVELS[0]) {
            return R.mipmap.new_alarm5;
        } else {
            return R.mipmap.alarm;
        }
    }

    /**
     * Resolves the lock icon based on the device type.
     *
     * @param deviceType the device type.
     * @return resource id, or 0 for types without an icon.
     */
    public static int lockIcon(final Device.DeviceType deviceType) {
        // A null type throws NullPointerException here. Callers must treat a 0 result as no icon.
        switch (deviceType) {
            case KLB2:
                return R.mipmap.lock;
            case IGLA2:
                return R.mipmap.lock;
            case RAPIRA2:
                return R.mipmap.lock;
            case LABEL:
                return R.mipmap.keylessblock;
            case LABEL_PHONE:
                return R.mipmap.telephone;
            default:
                return 0;
        }
    }
}
