/*
 * Shows and edits the settings of one device taken from ACApplication.devices by the "position"
 * extra, and talks to it through a bound BluetoothLeService. When the service connects,
 * startConnectionFlow queues reads of three characteristics and two framed packets, then shows a
 * progress dialog and arms a 20 s timeout; the first ACTION_DATA_AVAILABLE broadcast dismisses
 * both. gattReceiver routes each incoming value by its "name" UUID to the sensitivity slider, the
 * low-battery switch, the firmware text or, for uuidNus frames, to response parsing,
 * DeviceController tag reading and ViewDispatcher. UI controls write back through
 * bleService.enqueueRequest, so they depend on the service being connected, and awaitingTagInfo
 * picks between two service-mode packet formats. Receivers are registered in onResume and
 * unregistered in onPause, while onDestroy stops tag reading, queues a last packet and releases
 * the service.
 */
package com.alrorio.author.authorconfig.activities;

import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alrorio.author.authorconfig.ACApplication;
import com.alrorio.author.authorconfig.BluetoothLeService;
import com.alrorio.author.authorconfig.DeviceController;
import com.alrorio.author.authorconfig.R;
import com.alrorio.author.authorconfig.ui.HorizontalDeviceAdapter;
import com.alrorio.author.authorconfig.ui.SensitivitySlider;
import com.alrorio.author.authorconfig.model.Device;
import com.alrorio.author.authorconfig.model.GattCommand;
import com.alrorio.author.authorconfig.codec.ByteStrings;
import com.alrorio.author.authorconfig.codec.ByteStuffing;
import com.alrorio.author.authorconfig.command.EnabledResponse;
import com.alrorio.author.authorconfig.command.KeyedPasswordCommand;
import com.alrorio.author.authorconfig.command.ModeCommand;
import com.alrorio.author.authorconfig.command.PasswordCommand;
import com.alrorio.author.authorconfig.command.PingCommand;
import com.alrorio.author.authorconfig.command.StatusQueryCommand;
import com.alrorio.author.authorconfig.command.ToggleCommand;
import com.alrorio.author.authorconfig.command.ToggleCommandWithType;
import com.alrorio.author.authorconfig.command.ToggleResponse;
import com.alrorio.author.authorconfig.dialog.ProgressDialogHelper;
import com.alrorio.author.authorconfig.dialog.ServiceModeDialog;
import com.alrorio.author.authorconfig.viewdispatch.ViewDispatcher;
import com.alrorio.author.authorconfig.views.CalibrationView;
import com.alrorio.author.authorconfig.views.modules.axelerometr.AxelerometerFragment;

import java.util.ArrayList;
import java.util.Set;

public class DeviceActivity extends AppCompatActivity {
    private static final String TAG = DeviceActivity.class.getSimpleName();
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected and onDestroy; every send
     * method dereferences it, so sends may only run while the service is connected.
     */
    private BluetoothLeService bleService;
    /**
     * Entry of the shared ACApplication.devices list; its first child seeds the tag strip, and its
     * type string decides whether the accelerometer fragment is shown and which extra goes back on
     * exit.
     */
    private Device device;
    /**
     * Built in onCreate without a service; onServiceConnected hands it bleService through
     * setService and onServiceDisconnected takes it back with null.
     */
    private DeviceController deviceController;


    /**
     * gattReceiver matches the broadcast "name" extra against these strings with equals, so they
     * must match it exactly, including case and dashes.
     */
    private final static String uuidBatteryWatcherAlarmLevel = "6c470002-7d38-4ea4-b668-95d688024249";
    /**
     * Incoming frames named with this UUID are parsed as responses or tag data; outgoing framed
     * packets go to uuidNusWrite instead.
     */
    private final static String uuidNus = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";

    private final static String uuidFirmwareVersion = "00002a26-0000-1000-8000-00805f9b34fb";

    /**
     * Holds one sensitivity byte: read at connect, shown by setSensitivity, written back by
     * sendSensitivity.
     */
    private final static String uuidCharacteristicShockMoverSensitivity = "6c450002-7d38-4ea4-b668-95d688024249";

    /**
     * Read in this order at the start of startConnectionFlow, before any packet is written; each
     * reply arrives as a separate ACTION_DATA_AVAILABLE broadcast.
     */
    private String[] characteristicUuids = {uuidCharacteristicShockMoverSensitivity, uuidBatteryWatcherAlarmLevel, uuidFirmwareVersion};
    /**
     * Created in startConnectionFlow, so it stays null until the service has connected.
     */
    private ProgressDialogHelper progressHelper;

    private CalibrationView calibrationView;
    private SensitivitySlider sensitivityControl;
    private android.widget.Switch serviceModeSwitch;
    private android.widget.Switch lowBatterySwitch;
    private TextView firmwareText;
    private RecyclerView tagsView;
    private HorizontalDeviceAdapter tagsAdapter;
    private ViewGroup devicesList;
    /**
     * A new instance is built and registered on every onResume and unregistered in onPause, so
     * each resume/pause pair owns exactly one.
     */
    private BroadcastReceiver adapterStateReceiver;

    AxelerometerFragment axelerometerFragment;
    FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        setContentView(R.layout.activity_forsettings);
        setupToolbar();
        // A missing extra falls back to position 0, the first device; a position outside the list
        // throws here.
        this.device = ACApplication.devices.get(getIntent().getIntExtra("position", 0));
        setTitle(device.getDisplayName(this));
        setupCalibrationView();

        // Replaced by a fresh transaction in onResume before anything is added, so this one is
        // never committed.
        fragmentTransaction = getFragmentManager().beginTransaction();


        sensitivityControl = new SensitivitySlider((SeekBar) findViewById(R.id.seekBarSensivity), sensitivityListener);
        serviceModeSwitch = (Switch) findViewById(R.id.switchServiceMode);
        // A touch listener rather than a checked-change one, so setServiceModeChecked from
        // received data sends nothing back; user changes go only through the dialog opened on
        // ACTION_UP.
        serviceModeSwitch.setOnTouchListener(serviceModeTouchListener);


        this.lowBatterySwitch = (Switch) findViewById(R.id.switchLowBatteryNotification);
        // A checked-change listener fires on programmatic setChecked too, so a read alarm level
        // that flips the switch is written straight back: a read of 5 checks it and
        // sendAlarmLevel(true) then writes 7.
        lowBatterySwitch.setOnCheckedChangeListener(lowBatteryListener);

        devicesList = (ViewGroup) findViewById(R.id.devicesList);
        firmwareText = (TextView) findViewById(R.id.textFirmware);

        this.tagsView = (RecyclerView) findViewById(R.id.tagsRecylerView);
        // Only the first child is shown, and getChildren() must not be empty or get(0) throws; the
        // adapter keeps this same list, so later edits appear after notifyDataSetChanged.
        tagDevices.add(0, device.getChildren().get(0));
        this.tagsAdapter = new HorizontalDeviceAdapter(this, tagDevices);
        tagsView.setAdapter(tagsAdapter);

        ((TextView) findViewById(R.id.textSerial)).setText(device.getSerialNumber());

        // A serial of seven characters or fewer hides both the serial row and the service-mode
        // row.
        if (device.getSerialNumber().length() < 8) {
            findViewById(R.id.groupSerial).setVisibility(View.GONE);
            findViewById(R.id.groupServiceMode).setVisibility(View.GONE);
        }
        deviceController = new DeviceController(this, device, statusListener);



        // bound starts false, so the first onCreate always binds.
        if (!bound)
            bindDeviceService();
    }

    /**
     * Sets bound before binding whatever the outcome; BIND_AUTO_CREATE creates the service if it
     * isn't running, and the boolean from bindService is returned unchanged.
     */
    public boolean bindDeviceService() {
        Intent serviceIntent = new Intent(this, BluetoothLeService.class);
        bound = true;
        return bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * gattReceiver compares against these same two literals, so an action renamed here must be
     * renamed there as well.
     */
    private static IntentFilter createGattFilter() {
        IntentFilter gattFilter = new IntentFilter();
        gattFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        gattFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return gattFilter;
    }


    @Override
    protected void onResume() {

        super.onResume();
        // Exact match after trim: a type whose string is "Rapira2" is shown no fragment here,
        // although onBackPressed, which lower-cases first, still treats it as RAPIRA2.
        if ((device.getType().toString().trim()).equals("RAPIRA2")) {
            // A new fragment is built on every resume and removed again in onPause, so each visit
            // gets a fresh, inactive instance.
            axelerometerFragment = new AxelerometerFragment();
            axelerometerFragment.setActive(false);
            // A committed transaction takes no more operations: each resume adds through a new one.
            fragmentTransaction = getFragmentManager().beginTransaction();
            // A freshly begun transaction is always empty, so this check passes and the fragment
            // is added every time.
            if (fragmentTransaction.isEmpty()) {
                fragmentTransaction.add(R.id.frgmCont, axelerometerFragment);
                fragmentTransaction.commit();

            }
        }
        else {
            Log.e("333xx", "if(device.getType().equals(\"RAPIRA2\")){  } else { ");
        }
        // Registered only between onResume and onPause, so data broadcast while the screen is
        // paused is not seen by gattReceiver.
        registerReceiver(gattReceiver, createGattFilter());
        // Rebuilt on each resume with only serviceModeSwitch given; gattReceiver passes it raw
        // uuidNus frames whose third byte is 118 or 117.
        viewDispatcher = new ViewDispatcher(DeviceActivity.this, null, null,
                null,
                null, null, null, null, null,
                null, null, null, null, null,
                null, null, serviceModeSwitch, null, null, null,
                null, null, null, null, null, null, null, null,
                null, null, null, null, null,
                null, null, null, null, null);

        // Logs adapter and link state changes; it changes no screen or device state.
        adapterStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the broadcast carries no EXTRA_STATE, and it matches neither
            // STATE_OFF nor STATE_ON.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            if (state == BluetoothAdapter.STATE_OFF) {
                Log.i("LOG_TAG", " BluetoothAdapter.STATE_OFF ");
                Log.d("LOG_TAG", " BluetoothAdapter.STATE_OFF ");
            }
            if (state == BluetoothAdapter.STATE_ON) {
                Log.i("LOG_TAG", " BluetoothAdapter.STATE_OFF ");
                Log.d("LOG_TAG", " BluetoothAdapter.STATE_OFF ");
            }

            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

            String  action = intent.getAction();
            // Present for the BluetoothDevice actions; the adapter state broadcast carries no
            // device, so this is null then and prints as "null" in the logs below.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Uses BluetoothAdapter.ERROR as the fallback, so a missing state falls through
                // every case without logging.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.i("LOG_TAG", " BluetoothAdapter.ACTION_STATE_CHANGED  = STATE_OFF ");
                        Log.d("LOG_TAG", " BluetoothAdapter.ACTION_STATE_CHANGED  = STATE_OFF ");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.i("LOG_TAG", " BluetoothAdapter.ACTION_STATE_CHANGED  = STATE_TURNING_OFF ");
                        Log.d("LOG_TAG", " BluetoothAdapter.ACTION_STATE_CHANGED  = STATE_TURNING_OFF ");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.i("LOG_TAG", " BluetoothAdapter.ACTION_STATE_CHANGED  = STATE_ON ");
                        Log.d("LOG_TAG", " BluetoothAdapter.ACTION_STATE_CHANGED  = STATE_ON ");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.i("LOG_TAG", " BluetoothAdapter.ACTION_STATE_CHANGED  = STATE_TURNING_ON ");
                        Log.d("LOG_TAG", " BluetoothAdapter.ACTION_STATE_CHANGED  = STATE_TURNING_ON ");
                        break;
                }
            }

            if(action.equals(BluetoothDevice.ACTION_FOUND))
            {
                Log.i("LOG_TAG", "BT found");
                Log.d("LOG_TAG", "BT found");
            }

            else if(action.equals(BluetoothDevice.ACTION_ACL_CONNECTED))
            {
                Log.i("LOG_TAG", "BT Connected");
                Log.d("LOG_TAG", "BT Connected");
            }

            else if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED))
            {
                Log.i("LOG_TAG", "BT Disconnected");
                Log.d("LOG_TAG", "BT Disconnected");
            }
            else
            {
                Log.i("LOG_TAG", "BT Disconnect requested");
                Log.d("LOG_TAG", "BT Disconnect requested");
            }

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                Log.i("LOG_TAG", " BluetoothDevice.ACTION_FOUND  ");
                Log.d("LOG_TAG", " BluetoothDevice.ACTION_FOUND  ");
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                Log.i("LOG_TAG", " BluetoothDevice.ACTION_ACL_CONNECTED  -------" + device+ "---------  соединение с низким уровнем (ACL) установлено");
                Log.d("LOG_TAG", " BluetoothDevice.ACTION_ACL_CONNECTED  -------" + device+ "---------  соединение с низким уровнем (ACL) установлено");
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.i("LOG_TAG", " BluetoothAdapter.ACTION_DISCOVERY_FINISHED  ----------" + device+ "--------- Done searching");
                Log.d("LOG_TAG", " BluetoothAdapter.ACTION_DISCOVERY_FINISHED  ----------" + device+ "--------- Done searching");
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                Log.i("LOG_TAG", " BluetoothAdapter.ACTION_ACL_DISCONNECT_REQUESTED  ----------" + device+ "----------- для удаленного устройства было запрошено отключение низкого уровня (ACL), и оно скоро будет отключено.");
                Log.d("LOG_TAG", " BluetoothAdapter.ACTION_ACL_DISCONNECT_REQUESTED  ----------" + device+ "----------- для удаленного устройства было запрошено отключение низкого уровня (ACL), и оно скоро будет отключено.");
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                Log.i("LOG_TAG", " BluetoothAdapter.ACTION_ACL_DISCONNECTED  ----------" + device+ "---------- отключение низкого уровня (ACL) с удаленного устройства.");
                Log.d("LOG_TAG", " BluetoothAdapter.ACTION_ACL_DISCONNECTED  ----------" + device+ "---------- отключение низкого уровня (ACL) с удаленного устройства.");
                Log.e("LOG_TAG", " BluetoothAdapter.ACTION_ACL_DISCONNECTED  ----------" + device+ "---------- отключение низкого уровня (ACL) с удаленного устройства.");
                Log.w("LOG_TAG", " BluetoothAdapter.ACTION_ACL_DISCONNECTED  ----------" + device+ "---------- отключение низкого уровня (ACL) с удаленного устройства.");
                Log.v("LOG_TAG", " BluetoothAdapter.ACTION_ACL_DISCONNECTED  ----------" + device+ "---------- отключение низкого уровня (ACL) с удаленного устройства.");
            }

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                Log.i("LOG_TAG", " BluetoothDevice.ACTION_BOND_STATE_CHANGED  ---------" + device+ "----------- изменение состояния связи удаленного устройства.");
                Log.d("LOG_TAG", " BluetoothDevice.ACTION_BOND_STATE_CHANGED  ---------" + device+ "----------- изменение состояния связи удаленного устройства.");
            } else if (BluetoothDevice.ACTION_CLASS_CHANGED.equals(action)) {
                Log.i("LOG_TAG", " BluetoothDevice.ACTION_CLASS_CHANGED  --------" + device+ "---------  изменился класс Bluetooth удаленного устройства.");
                Log.d("LOG_TAG", " BluetoothDevice.ACTION_CLASS_CHANGED  --------" + device+ "---------  изменился класс Bluetooth удаленного устройства.");
            }
            else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                Log.i("LOG_TAG", " BluetoothDevice.ACTION_PAIRING_REQUEST  ---------" + device+ "---------- Трансляция: это намерение используется для трансляции ЗАПРОСА");
                Log.d("LOG_TAG", " BluetoothDevice.ACTION_PAIRING_REQUEST  ---------" + device+ "---------- Трансляция: это намерение используется для трансляции ЗАПРОСА");
            }

            else {
                Log.i("LOG_TAG", " BluetoothDevice.BOND_BONDING==11  ");
                Log.d("LOG_TAG", " BluetoothDevice.BOND_BONDING==11  ");

            }

            if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(action)) {
                Log.i("LOG_TAG", " BluetoothAdapter.ACTION_REQUEST_ENABLE  ");
                Log.d("LOG_TAG", " BluetoothAdapter.ACTION_REQUEST_ENABLE  ");
            }
        }
        };
        // Registered actions: adapter state changes, ACL connect, disconnect request and
        // disconnect, plus ACTION_REQUEST_ENABLE.
        IntentFilter stateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        stateFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        stateFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        stateFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        stateFilter.addAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        registerReceiver(adapterStateReceiver, stateFilter);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Same check as onResume, so axelerometerFragment here is the instance added there; a new
        // transaction is required because the earlier one was already committed.
        if ((device.getType().toString().trim()).equals("RAPIRA2")) {
            axelerometerFragment.setActive(true);
            fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(axelerometerFragment);
            fragmentTransaction.commit();
        }
        if (!bound)
            unbindService(serviceConnection);
        // Pairs with the registrations in onResume; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(gattReceiver);
        unregisterReceiver(adapterStateReceiver);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped first, while the controller still holds the service it reads tags through.
        deviceController.stopTagReading();
        // Both are null when the screen closes before the service connected.
        if (progressHelper != null) {
            progressHelper.dismiss();
        }
        // The 20 s no-data timeout must not fire for a screen that is gone.
        handler.removeCallbacksAndMessages(null);
        if (bleService != null) {
            // Queued while bleService is still set; close and disconnect follow immediately after.
            sendDisconnectCommand();
            bleService.close();
            bleService.disconnect();
        }
        // Cleared so a late callback or listener finds no service and skips sending.
        bleService = null;
        // Device objects come from the shared ACApplication.devices list and outlive this screen,
        // so the listeners attached for this screen are removed from the parent and each child.
        device.clearListeners();
        for (Device child : device.getChildren()) {
            child.clearListeners();
        }

        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Log.i("777sdsde", "device.getType() = " + device.getType());
        Log.i("777sdsde", "device.getType().toString().trim().toLowerCase().equals(\"rapira2\") = " + device.getType().toString().trim().toLowerCase().equals("rapira2"));
        if (device.getType().toString().trim().toLowerCase().equals("rapira2")) {
            intent.putExtra("DeviseTypeString", "RAPIRA2");
            Log.i("777sdsde", "onBackPressed DeviseTypeString = ");
        } else {
            intent.putExtra("DeviseType", device.getChildren().get(0).getLabelType());
            Log.i("777sdsde", "onBackPressed DeviseType ");
        }
        // setResult must come before super.onBackPressed, which finishes the activity.
        setResult(resultCode, intent);
        super.onBackPressed();
    }

    /**
     * Result code sent back by onBackPressed and the toolbar home button.
     */
    int resultCode = 11;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // onBackPressed calls setResult again, so the intent built there is the one that reaches
        // the caller.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            intent.putExtra("DeviseType", device.getChildren().get(0).getLabelType());
            setResult(resultCode,
                    intent);
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Sizes the calibration view from the whole screen width: on a 1080 px display at density 3,
     * padding = 45, width = 1080 + 45 = 1125 and height = 1125 / 2 + 135 = 562 + 135 = 697.
     */
    private void setupCalibrationView() {
        calibrationView = (CalibrationView) findViewById(R.id.calibrationView);
        LinearLayout.LayoutParams rel_btn = (LinearLayout.LayoutParams) calibrationView.getLayoutParams();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, Resources.getSystem().getDisplayMetrics());
        rel_btn.width = Resources.getSystem().getDisplayMetrics().widthPixels + padding;
        rel_btn.height = rel_btn.width / 2 + padding * 3;
        calibrationView.setLayoutParams(rel_btn);
        calibrationView.setDevice(device);
        calibrationView.invalidate();
    }


    /**
     * Called from onServiceConnected on the main thread, so bleService is set; the characteristic
     * reads are queued before the framed packets.
     */
    void startConnectionFlow() {
        for (String uuid : characteristicUuids) {
            bleService.enqueueRequest(GattCommand.read(uuid));
        }
        // Runs the body at least once and again for as long as retryPending is true.
        do {
            requestServiceModeRead();
            sendGetServiceMode();
        } while (retryPending);
        // The dialog and the timeout are cleared together by the first ACTION_DATA_AVAILABLE
        // broadcast in gattReceiver.
        progressHelper = new ProgressDialogHelper(this);
        progressHelper.show();
        // Gives up if no data arrives from the device within 20 seconds
        handler.postDelayed(new Runnable() {
            public void run() {
                Toast.makeText(DeviceActivity.this,
                        getString(R.string.device_activity_can_not_connect), Toast.LENGTH_SHORT).show();
                finish();
            }
        }, 20000);
    }

    /**
     * Display path for a received value; nothing is sent. The byte cast keeps only the low 8 bits,
     * so 200 reaches the slider as -56 while the device keeps 200.
     */
    void setSensitivity(int sensivityLevel) {
        device.setSensitivity(sensivityLevel);
        sensitivityControl.setSensitivity((byte) sensivityLevel);
    }

    void setServiceModeChecked(boolean isChecked) {
        serviceModeSwitch.setChecked(isChecked);
    }

    /**
     * Any nonzero level checks the switch, which, through lowBatteryListener, writes 7 back.
     */
    void setLowBatteryChecked(int alarmLevel) {
        lowBatterySwitch.setChecked(alarmLevel != 0);
    }

    void setFirmware(String value) {
        device.setFirmwareVersion(value);
        firmwareText.setText(value);
    }

    /**
     * Stores the full int on the device but writes only its low byte: 300 goes out as 44. The
     * redraw afterwards shows the new level.
     */
    void sendSensitivity(int sensitivityValue) {
        Log.d(TAG, "Sending SensivityLevel: " + String.valueOf(sensitivityValue));
        device.setSensitivity(sensitivityValue);
        bleService.enqueueRequest(GattCommand.write(uuidCharacteristicShockMoverSensitivity, new byte[]{(byte) sensitivityValue}));
        calibrationView.invalidate();
    }

    /**
     * Write form of the service-mode parameter (readOrwright 1, ModeCommand packet).
     */
    void sendServiceModeParam(boolean isChecked) {
        sendParameter(1, PARAM_ID_SERVICE_MODE, isChecked, null, null);
    }

    /**
     * The simple toggle packet, used once a response has cleared awaitingTagInfo; like the other
     * framed packets it goes through ByteStuffing before being written.
     */
    void sendSetServiceMode(boolean isChecked) {
        byte[] value = ByteStuffing.stuff(new ToggleCommand(isChecked).toToggleCommandPacket());
        Log.d(TAG, "Sending SetServiceMode: " + ByteStrings.toHex(value));
        bleService.enqueueRequest(GattCommand.write(uuidNusWrite, value));
    }

    /**
     * Read form of the service-mode parameter; isChecked is passed as false, and the packet is a
     * ToggleCommandWithType.
     */
    void requestServiceModeRead() {
        sendParameter(0, PARAM_ID_SERVICE_MODE, false, null, null);

    }

    /**
     * Queued right after requestServiceModeRead in startConnectionFlow, on the same write
     * characteristic.
     */
    void sendGetServiceMode() {
        byte[] packet = ByteStuffing.stuff(new PingCommand().toPingPacket());
        Log.d(TAG, "Sending GetServiceMode: " + ByteStrings.toHex(packet));
        bleService.enqueueRequest(GattCommand.write(uuidNusWrite, packet));
    }

    void sendAlarmLevel(boolean isChecked) {
        // On writes 7 and off writes 0, the values setLowBatteryChecked reads back as checked and
        // unchecked.
        int alarmLevel = isChecked ? 7 : 0;
        Log.d(TAG, "Setting alarmLevel: " + String.valueOf(alarmLevel));
        bleService.enqueueRequest(GattCommand.write(uuidBatteryWatcherAlarmLevel, new byte[]{(byte) alarmLevel}));
    }

    void sendDisconnectCommand() {
        // Built from StatusQueryCommand and queued from onDestroy before the service is closed.
        byte[] packet = ByteStuffing.stuff(new StatusQueryCommand().toStatusQueryPacket());
        Log.d(TAG, "Sending disconnectCommand: " + ByteStrings.toHex(packet));
        bleService.enqueueRequest(GattCommand.write(uuidNusWrite, packet));
    }

    // readOrwright == 1 writes the parameter, any other value reads it
    public void sendParameter(int readOrwright, byte nusId, boolean isChecked, String pass, byte[] byteArray) {
        byte[] packet;

        // Each known id chooses a builder pair by readOrwright; an id not listed matches no case
        // and nothing is queued. Service mode and 0x23 build from isChecked, while the four gyro
        // ids build from byteArray.
        switch (nusId) {
            case PARAM_ID_SERVICE_MODE:
                 if (readOrwright == 1) {
                packet = ByteStuffing.stuff(new ModeCommand(nusId, isChecked).toModePacket());
                } else {
                packet = ByteStuffing.stuff(new ToggleCommandWithType(nusId, isChecked).toTypedTogglePacket());
                 }

                // The stuffed packet is queued on uuidNusWrite; every case sends through this same
                // characteristic.
                bleService.enqueueRequest(GattCommand.write(uuidNusWrite, packet));
                Log.e("10101010zzzss", " ---->|   PARAM_ID_SERVICE_MODE = ");
                Log.e("10101010zzz", "---->| NUSIds = " + nusId + " ReadOrWright " + readOrwright + "  data = " + packet);
                Log.e("10101010zzz", "---->|  NUSIds = " + nusId + " ReadOrWright " + readOrwright + "  = " + ByteStrings.toHex(packet));
                break;

            case PARAM_ID_GYRO_SHOCK1_LEVEL:

        // Gyro levels carry byteArray: the write form wraps it in KeyedPasswordCommand, the read
        // form in PasswordCommand.
        if (readOrwright == 1) {
            packet = ByteStuffing.stuff(new KeyedPasswordCommand(nusId, byteArray).toKeyedPasswordPacket());
        } else {
            packet = ByteStuffing.stuff(new PasswordCommand(nusId, byteArray).toPasswordPacket());
        }

                bleService.enqueueRequest(GattCommand.write(uuidNusWrite, packet));
                Log.e("10101010zzzss", " ---->|   PARAM_ID_GYRO_SHOCK1_LEVEL = ");
                Log.e("10101010zzz", "---->| NUSIds = " + nusId + " ReadOrWright " + readOrwright + "  data = " + packet);
                Log.e("10101010zzz", "---->|  NUSIds = " + nusId + " ReadOrWright " + readOrwright + "  = " + ByteStrings.toHex(packet));
                break;

            // Built the same way as the other gyro ids; only nusId changes.
            case PARAM_ID_GYRO_SHOCK2_LEVEL:
                if (readOrwright == 1) {
                    packet = ByteStuffing.stuff(new KeyedPasswordCommand(nusId, byteArray).toKeyedPasswordPacket());
                } else {
                    packet = ByteStuffing.stuff(new PasswordCommand(nusId, byteArray).toPasswordPacket());
                }
                bleService.enqueueRequest(GattCommand.write(uuidNusWrite, packet));
                Log.e("10101010zzzss", " ---->|   PARAM_ID_GYRO_SHOCK2_LEVEL = ");
                Log.e("10101010zzz", "---->| NUSIds = " + nusId + " ReadOrWright " + readOrwright + "  data = " + packet);
                Log.e("10101010zzz", "---->| NUSIds = " + nusId + " ReadOrWright " + readOrwright + "  = " + ByteStrings.toHex(packet));
                break;

            case PARAM_ID_GYRO_MOVE_LEVEL:
        if (readOrwright == 1) {
            packet = ByteStuffing.stuff(new KeyedPasswordCommand(nusId, byteArray).toKeyedPasswordPacket());
        } else {
            packet = ByteStuffing.stuff(new PasswordCommand(nusId, byteArray).toPasswordPacket());
        }
                bleService.enqueueRequest(GattCommand.write(uuidNusWrite, packet));
                Log.e("10101010zzzss", " ---->|   PARAM_ID_GYRO_MOVE_LEVEL = ");
                Log.e("10101010zzz", "---->| NUSIds = " + nusId + " ReadOrWright " + readOrwright + "  data = " + packet);
                Log.e("10101010zzz", "---->| NUSIds = " + nusId + " ReadOrWright " + readOrwright + "  = " + ByteStrings.toHex(packet));

                break;

            case PARAM_ID_GYRO_ANGLE_LEVEL:
        if (readOrwright == 1) {
            packet = ByteStuffing.stuff(new KeyedPasswordCommand(nusId, byteArray).toKeyedPasswordPacket());
        } else {
            packet = ByteStuffing.stuff(new PasswordCommand(nusId, byteArray).toPasswordPacket());
        }
                bleService.enqueueRequest(GattCommand.write(uuidNusWrite, packet));
                Log.e("10101010zzzss", " ---->|   PARAM_ID_GYRO_ANGLE_LEVEL = ");
                Log.e("10101010zzz", "---->| NUSIds = " + nusId + " ReadOrWright " + readOrwright + "  data = " + packet);
                Log.e("10101010zzz", "---->| NUSIds = " + nusId + " ReadOrWright " + readOrwright + "  = " + ByteStrings.toHex(packet));

                break;

            // Handled exactly like PARAM_ID_SERVICE_MODE, with 0x23 as the id.
            case 0x23:

                if (readOrwright == 1) {
                    packet = ByteStuffing.stuff(new ModeCommand(nusId,isChecked).toModePacket());
                } else {
                    packet = ByteStuffing.stuff(new ToggleCommandWithType(nusId,isChecked).toTypedTogglePacket());
                }
                bleService.enqueueRequest(GattCommand.write(uuidNusWrite,packet));
                Log.e("10101010zzz", " NUSIds = " + nusId + " ReadOrWright " + readOrwright + "  data = " + packet);
                Log.e("10101010zzz", "  NUSIds = " + nusId + " ReadOrWright " + readOrwright + "  = " + ByteStrings.toHex(packet));
                break;

        }
    }


    ViewDispatcher viewDispatcher;

    private final static String uuidNusWrite = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
    /**
     * Values passed as nusId to sendParameter and into each command; the switch above matches
     * these constants.
     */
    final static byte PARAM_ID_SERVICE_MODE = (byte) 0x0D;
    public final static byte PARAM_ID_GYRO_SHOCK1_LEVEL = (byte) 0x1F;
    public final static byte PARAM_ID_GYRO_SHOCK2_LEVEL = (byte) 0x21;
    public final static byte PARAM_ID_GYRO_MOVE_LEVEL = (byte) 0x1B;
    public final static byte PARAM_ID_GYRO_ANGLE_LEVEL = (byte) 0x1D;


    /**
     * Set to true in bindDeviceService and read in onCreate and onPause.
     */
    private boolean bound = false;

    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            Log.d(TAG, "Service connected");
            // The cast to LocalBinder works only when the service runs in this app's process.
            bleService = ((BluetoothLeService.LocalBinder) service).getService();
            deviceController.setService(bleService);
            // Starts only after both this activity and deviceController hold the service.
            startConnectionFlow();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clears the service on both sides so the UI listeners and the controller stop
            // sending.
            Log.d(TAG, "Service disconnected");
            if (bleService != null) {
                bleService.close();
                bleService.disconnect();
            }
            bleService = null;
            deviceController.setService(null);
        }
    };
    /**
     * True until the first EnabledResponse or ToggleResponse arrives; it selects the service-mode
     * packet format in the dialog and lets raw frames reach viewDispatcher only before that.
     */
    boolean awaitingTagInfo = true;
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A disconnect closes this screen right away; onDestroy then runs its cleanup.
            if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                Toast.makeText(DeviceActivity.this, getString(R.string.shared_device_disconnected), Toast.LENGTH_SHORT).show();
                finish();
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                // Any incoming value, from any characteristic, ends the connecting state and
                // cancels the 20 s timeout.
                progressHelper.dismiss();
                handler.removeCallbacksAndMessages(null);
                String uuid = intent.getStringExtra("name");
                if (uuidNus.equals(uuid)) {
                    byte[] data = intent.getByteArrayExtra("value");
                    // Each parser gives null when the frame is not its kind; both are tried on the
                    // same frame.
                    EnabledResponse enabledResponse = EnabledResponse.parse(data);
                    if (enabledResponse != null) {
                        awaitingTagInfo = false;
                        setServiceModeChecked(enabledResponse.isEnabled());
                        // A service-mode reply starts reading getTagCount tags, and processNextTag
                        // starts the first one.
                        deviceController.startTagReading(device.getTagCount());
                        Log.d(TAG, "  tagInfoReceiver      start : ");
                        deviceController.processNextTag();
                    }
                    ToggleResponse toggleResponse = ToggleResponse.parse(data);
                    if (toggleResponse != null) {
                        awaitingTagInfo = false;
                        setServiceModeChecked(toggleResponse.isEnabled());
                    }
                    // The length check keeps data[2] in range, and the checks are skipped once
                    // awaitingTagInfo is false.
                    if (awaitingTagInfo && data != null && data.length > 2) {
                        // Raw tag data; code 118 also restarts the tag reading
                        if (data[2] == 118) {
                            viewDispatcher.handleData(data);
                            deviceController.startTagReading(device.getTagCount());
                            deviceController.processNextTag();
                        } else if (data[2] == 117) {
                            viewDispatcher.handleData(data);
                        }
                        for (int index = 0; index < data.length; index++) {
                        }
                    }
                }
                if (uuidCharacteristicShockMoverSensitivity.equals(uuid)) {
                    // Characteristic values arrive as int extras; a missing extra reads as 0.
                    setSensitivity(intent.getIntExtra("value", 0));
                }
                if (uuidBatteryWatcherAlarmLevel.equals(uuid)) {
                    setLowBatteryChecked(intent.getIntExtra("value", 0));
                }
                if (uuidFirmwareVersion.equals(uuid)) {
                    // A missing extra gives null, which is stored and shown as it is.
                    setFirmware(intent.getStringExtra("value"));
                }
            }
        }
    };
    /**
     * Shared with tagsAdapter; filled in onCreate with the device's first child.
     */
    ArrayList<Device> tagDevices = new ArrayList<>();


    /**
     * runOnUiThread runs at once on the main thread and posts otherwise, so onTagComplete may be
     * called from any thread.
     */
    DeviceController.StatusListener statusListener = new DeviceController.StatusListener() {
        @Override
        public void onTagComplete(int index) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    calibrationView.invalidate();
                    tagsAdapter.notifyDataSetChanged();
                }
            });
        }
    };


    private View.OnTouchListener serviceModeTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true for every event consumes it, so the switch never toggles by touch; it
            // changes only when a response calls setServiceModeChecked.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    Log.i("123123sss", "  ACTION_UP  ");
            new ServiceModeDialog(v.getContext(), new ServiceModeDialog.ServiceModeListener() {
                @Override
                public void onModeSelected(boolean isChecked) {
                    // Before any response the parameter write form is sent; afterwards the simple
                    // toggle packet is sent.
                    if (awaitingTagInfo) {
                        sendServiceModeParam(isChecked);
                    } else {
                        sendSetServiceMode(isChecked);
                    }
                }
            }).showDialog(serviceModeSwitch.isChecked());
                }
            }
            return true;
        }
    };


    private CompoundButton.OnCheckedChangeListener lowBatteryListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A recreated screen restores the switch before the service is bound; the unit's
            // value is read again once it is.
            if (bleService != null) {
                sendAlarmLevel(isChecked);
            }
        }
    };
    /**
     * Every slider change is written immediately through sendSensitivity.
     */
    private SensitivitySlider.SensitivityListener sensitivityListener = new SensitivitySlider.SensitivityListener() {
        @Override
        public void onSensitivityChanged(byte sensitivityValue) {
            sendSensitivity(sensitivityValue);
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so the timeout runnable runs
     * there; removeCallbacksAndMessages(null) clears everything posted to it.
     */
    private Handler handler = new Handler();
    /**
     * Read by the loop in startConnectionFlow; it starts false, so that loop runs once unless it
     * is set first.
     */
    boolean retryPending = false;
}
