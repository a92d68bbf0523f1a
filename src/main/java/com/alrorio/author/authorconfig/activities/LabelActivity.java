/*
 * Shows the details of one device from ACApplication.devices and reads four GATT characteristics
 * through BluetoothLeService, filling the battery, TX power, firmware and hardware views as
 * ACTION_DATA_AVAILABLE broadcasts arrive. The reads are queued once the service binds, and a
 * progress dialog plus a 20-second handler timeout cover them. The hardware-revision result, from
 * the last read queued, closes the dialog and cancels the timeout. A disconnect broadcast or the
 * timeout closes the screen. On destroy, the activity queues a byte-stuffed status-query write,
 * disconnects the service and unbinds.
 */
package com.alrorio.author.authorconfig.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrorio.author.authorconfig.ACApplication;
import com.alrorio.author.authorconfig.BluetoothLeService;
import com.alrorio.author.authorconfig.R;
import com.alrorio.author.authorconfig.command.StatusQueryCommand;
import com.alrorio.author.authorconfig.model.Device;
import com.alrorio.author.authorconfig.model.GattCommand;
import com.alrorio.author.authorconfig.dialog.ProgressDialogHelper;
import com.alrorio.author.authorconfig.icon.IconResolver;
import com.alrorio.author.authorconfig.codec.ByteStrings;
import com.alrorio.author.authorconfig.codec.ByteStuffing;

import java.util.Locale;

public class LabelActivity extends AppCompatActivity {
    private static final String TAG = LabelActivity.class.getSimpleName();

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected, so it stays null until
     * binding completes; onDestroy checks it before use.
     */
    BluetoothLeService service;
    private Device device;

    private TextView powerText;
    private ImageView batteryBackground;
    private TextView firmwareText;
    private TextView hardwareText;
    /**
     * Created only in subscribeCharacteristics, so it is null until the service connects;
     * onDestroy checks for that.
     */
    private ProgressDialogHelper notifier;

    // battery level, TX power, firmware revision, hardware revision
    private String[] characteristicUuids = {
            "00002a19-0000-1000-8000-00805f9b34fb",
            "00002a07-0000-1000-8000-00805f9b34fb",
            "00002a26-0000-1000-8000-00805f9b34fb",
            "00002a27-0000-1000-8000-00805f9b34fb"
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "Service connected");
            // The cast holds because the service is bound in-process and hands back its
            // LocalBinder.
            service = ((BluetoothLeService.LocalBinder) iBinder).getService();
            // The reads are queued here, not in onCreate, because they need a live service
            // reference.
            subscribeCharacteristics();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "Service disconnected");
            service = null;
        }
    };

    public boolean bindBleService() {
        // BIND_AUTO_CREATE starts the service if it is not running; onCreate ignores the returned
        // success flag.
        return bindService(new Intent(this, BluetoothLeService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    private static IntentFilter createIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                Toast.makeText(LabelActivity.this, getString(R.string.shared_device_disconnected), Toast.LENGTH_SHORT).show();
                LabelActivity.this.finish();
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                // The "name" extra carries the characteristic UUID. The "value" extra is an int
                // for battery and TX power, defaulting to 0 when absent, and a string for the two
                // revisions.
                String uuid = intent.getStringExtra("name");
                if ("00002a19-0000-1000-8000-00805f9b34fb".equals(uuid)) {
                    LabelActivity.this.updateBatteryLevel(intent.getIntExtra("value", 0));
                } else if ("00002a07-0000-1000-8000-00805f9b34fb".equals(uuid)) {
                    LabelActivity.this.updateTxPower(intent.getIntExtra("value", 0));
                } else if ("00002a26-0000-1000-8000-00805f9b34fb".equals(uuid)) {
                    LabelActivity.this.updateFirmwareVersion(intent.getStringExtra("value"));
                } else if ("00002a27-0000-1000-8000-00805f9b34fb".equals(uuid)) {
                    LabelActivity.this.updateHardwareVersion(intent.getStringExtra("value"));
                    // Hardware revision is the last of the four reads queued, so its arrival ends
                    // loading: the dialog closes and the pending 20 s timeout runnable is removed.
                    notifier.dismiss();
                    handler.removeCallbacksAndMessages(null);
                }
            }
        }
    };


    /**
     * Created during field initialisation on the UI thread, so the timeout runnable runs there;
     * only that runnable is posted to it, so clearing all callbacks removes just the timeout.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        setupToolbar();
        // The "position" extra indexes the shared device list; a missing extra falls back to index
        // 0.
        device = ACApplication.devices.get(getIntent().getIntExtra("position", 0));

        TextView deviceName = (TextView) findViewById(R.id.deviceName);
        deviceName.setText(device.getDisplayName(this));
        TextView serialNumber = (TextView) findViewById(R.id.serial);
        serialNumber.setText(device.getSerialNumber());
        powerText = (TextView) findViewById(R.id.power);
        firmwareText = (TextView) findViewById(R.id.firmware);
        hardwareText = (TextView) findViewById(R.id.hardware);
        batteryBackground = (ImageView) findViewById(R.id.chargeLevelBg);

        ImageView attachImageView = (ImageView) findViewById(R.id.statusImage);
        TextView statusTextView = (TextView) findViewById(R.id.statusText);
        // The active flag is read once here and is not refreshed while the screen is open.
        if (device.isActive()) {
            attachImageView.setImageResource(R.mipmap.verification);
            statusTextView.setText(getString(R.string.shared_yes));
        } else {
            attachImageView.setImageResource(R.mipmap.verificationoff);
            statusTextView.setText(getString(R.string.shared_no));
        }

        bindBleService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the activity is resumed, so broadcasts sent while it is paused are
        // not delivered to it.
        registerReceiver(gattReceiver, createIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(gattReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (notifier != null) {
            notifier.dismiss();
        }
        // The 20 s timeout must not fire for a screen that is gone.
        handler.removeCallbacksAndMessages(null);
        if (service != null) {
            // The write is queued before disconnect() is called so it goes into the service's
            // request queue ahead of the teardown.
            sendDisconnectCommand();
        }
        if (service != null) {
            service.disconnect();
        }
        unbindService(serviceConnection);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference because setSupportActionBar was just given a toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void subscribeCharacteristics() {
        // Queues one read per UUID in array order: battery, TX power, firmware, then hardware.
        for (String readUuid : characteristicUuids) {
            service.enqueueRequest(GattCommand.read(readUuid));
        }
        notifier = new ProgressDialogHelper(this);
        notifier.show();
        // If the hardware result does not arrive within 20000 ms, this shows a toast and finishes
        // the activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LabelActivity.this, getString(R.string.device_activity_can_not_connect), Toast.LENGTH_SHORT).show();
                finish();
            }
        }, 20000L);
    }

    public void updateTxPower(Integer txPower) {
        // For example, a txPower of 4 becomes "4 dBm"; the default locale controls how the digits
        // are formatted.
        String text = String.format(Locale.getDefault(), "%d dBm", txPower);
        powerText.setText(text);
        Log.d(TAG, "TxPower received: : " + txPower);
    }

    public void updateBatteryLevel(Integer charge) {
        // IconResolver.alarmIcon maps the charge value to a drawable resource id, which is used as
        // the background.
        batteryBackground.setBackgroundResource(IconResolver.alarmIcon(charge));
        Log.d(TAG, "BatteryLevel received: " + device.getCharge());
    }

    public void updateFirmwareVersion(String firm) {
        firmwareText.setText(firm);
        Log.d(TAG, "Firmware version received: " + device.getFirmwareVersion());
    }

    public void updateHardwareVersion(String s) {
        hardwareText.setText(s);
        Log.d(TAG, "Hardware version received " + device.getModel());
    }


    void sendDisconnectCommand() {
        byte[] command = new StatusQueryCommand().toStatusQueryPacket();
        // The query packet is byte-stuffed before sending; the hex of the stuffed bytes is logged,
        // and those bytes are written to the characteristic with this UUID.
        byte[] stuffed = ByteStuffing.stuff(command);
        Log.d(TAG, "Sending disconnectCommand: " + ByteStrings.toHex(stuffed));
        service.enqueueRequest(GattCommand.write("6e400002-b5a3-f393-e0a9-e50e24dcca9e", stuffed));
    }

}
