/*
 * Lists nearby BLE devices found by a timed scan, connects through a bound BluetoothLeService to
 * the one the user taps, and runs a code-based authorization before opening a device or label
 * screen. Scan results go into the shared ACApplication.devices list that DeviceListAdapter shows,
 * and each new device gets four LABEL children. GATT broadcasts drive authorization: service
 * discovery calls startAuthorization, which either shows AuthorizeDialogFragment or resends a
 * stored code, and handleAuthorizationReply parses the reply that comes back. onResume rebinds the
 * service, registers both receivers and restarts the scan; onPause undoes the receivers and stops
 * scanning. The pendingOpen and authorizationDone flags make each tap open the next screen at most
 * once.
 */
package com.alrorio.author.authorconfig.activities;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alrorio.author.authorconfig.ACApplication;
import com.alrorio.author.authorconfig.BluetoothLeService;
import com.alrorio.author.authorconfig.LifecycleHelper;
import com.alrorio.author.authorconfig.R;
import com.alrorio.author.authorconfig.ui.DeviceListAdapter;
import com.alrorio.author.authorconfig.model.Device;
import com.alrorio.author.authorconfig.model.GattCommand;
import com.alrorio.author.authorconfig.command.DataCommand;
import com.alrorio.author.authorconfig.command.ModeResponse;
import com.alrorio.author.authorconfig.scan.DeviceInfoFactory;
import com.alrorio.author.authorconfig.codec.ByteStuffing;
import com.alrorio.author.authorconfig.database.DatabaseHelper;
import com.alrorio.author.authorconfig.database.DbLoader;
import com.alrorio.author.authorconfig.database.SerialTable;
import com.alrorio.author.authorconfig.dialog.AuthorizeDialogFragment;
import com.alrorio.author.authorconfig.dialog.ProgressDialogHelper;

import java.util.ArrayList;

/**
 * Acts as the list's click listener through onItemClick, and as the authorization dialog's
 * callback through submitCode and cancel.
 */
public class MainActivity extends AppCompatActivity implements DeviceListAdapter.OnDeviceClickListener, AuthorizeDialogFragment.AuthorizeCallback {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Reassigned on every isBluetoothEnabled call. enableBluetooth reads bluetoothManager, which
     * only isBluetoothEnabled sets.
     */
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;
    private DeviceListAdapter deviceAdapter;
    private View bleDisabledView;
    TextView statusView;
    LinearLayout reloadLayout;
    ProgressBar loadingBar;
    RecyclerView deviceRecyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Mirrors whether an LE scan is running. setScanning returns at once when asked for the state
     * it already has, so repeated start or stop calls do nothing.
     */
    private boolean scanning;
    private ProgressBar scanProgressBar;
    private View locationDisabledView;
    private ProgressDialogHelper progressHelper;
    private LifecycleHelper lifecycleHelper;
    BluetoothLeService bleService;
    DatabaseHelper deviceStore;
    DbLoader deviceStoreHelper;
    SerialTable authStore;
    AuthorizeDialogFragment authDialog;
    /**
     * Set by onItemClick and read by the authorization and navigation steps that follow the
     * connection.
     */
    Device currentDevice;
    int currentPosition;
    /**
     * Kept so that a successful reply can be saved in authStore against the device serial.
     */
    String submittedCode;
    /**
     * Set only by a user tap and cleared by openDeviceScreen, so a screen opens only for a
     * connection the user started.
     */
    boolean pendingOpen;
    /**
     * Set once DeviceActivity is launched, so later service-discovered or data broadcasts do not
     * run authorization again. onResume clears it.
     */
    boolean authorizationDone;
    boolean bound = false;
    final int requestCode = 1;
    /**
     * Set by onActivityResult, which runs before onResume when DeviceActivity returns. It makes
     * onResume skip notifyRunning once, and onPause clears it.
     */
    boolean resultReceived = false;


    public MainActivity() {
    }

    /**
     * Also stops the service, so the next bind creates a new instance. The bound guard makes extra
     * calls harmless.
     */
    public void unbindBleService() {
        if (bound) {
            unbindService(serviceConnection);
            stopService(new Intent(this, BluetoothLeService.class));
            bound = false;
        }
    }

    /**
     * bound is set before the connection exists. bleService stays null until onServiceConnected
     * runs, so callers must check it.
     */
    public void bindBleService() {
        bound = true;
        Intent serviceIntent = new Intent(this, BluetoothLeService.class);
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            BluetoothLeService.LocalBinder binder = (BluetoothLeService.LocalBinder) service;
            bleService = binder.getService();

            // If the service cannot initialize, the activity closes.
            if (!bleService.initialize()) {
                finish();

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bleService = null;
        }
    };

    private final BroadcastReceiver bleStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to STATE_OFF and is handled as Bluetooth switched off.
            // Intermediate states such as turning on are ignored by the switch.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            Log.d(TAG, BluetoothAdapter.EXTRA_STATE + ": " + state);

            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    // Devices found earlier are dropped because they cannot be reached while the
                    // adapter is off.
                    ACApplication.devices.clear();
                    deviceAdapter.notifyDataSetChanged();
                    setScanning(false);

                    bleDisabledView.setVisibility(View.VISIBLE);
                    break;
                case BluetoothAdapter.STATE_ON:
                    setScanning(true);

                    bleDisabledView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the fact of a return is recorded. The request and result codes are ignored.
        resultReceived = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupToolbar();
        loadingBar = (ProgressBar) findViewById(R.id.progressBar2);
        loadingBar.setVisibility(View.GONE);
        statusView = (TextView) findViewById(R.id.textView);
        progressHelper = new ProgressDialogHelper(this);
        deviceStore = new DatabaseHelper(this);
        deviceStoreHelper = new DbLoader(deviceStore);
        authStore = new SerialTable(deviceStore);
        reloadLayout = (LinearLayout) findViewById(R.id.reloadID);

        deviceRecyclerView = (RecyclerView) findViewById(R.id.items_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        deviceRecyclerView.setLayoutManager(layoutManager);
        deviceAdapter = new DeviceListAdapter(ACApplication.devices, this);
        deviceRecyclerView.setAdapter(deviceAdapter);
        scanProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        bleDisabledView = findViewById(R.id.mBleDisabledView);
        findViewById(R.id.mBleEnableAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Enable bluetooth");
                enableBluetooth();
                bleDisabledView.setVisibility(View.GONE);
            }
        });
        // This call also fills bluetoothManager and bluetoothAdapter, which enableBluetooth and
        // setScanning use later.
        if (isBluetoothEnabled() == false) {
            bleDisabledView.setVisibility(View.VISIBLE);
        }
        locationDisabledView = findViewById(R.id.mLocationDisabledView);
        findViewById(R.id.mLocationEnableAction).setOnClickListener(new View.OnClickListener() { //enable-location-activity
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If that package is not installed, the lookup returns null and the tap does
                // nothing.
                Intent mStartActivity = getPackageManager().getLaunchIntentForPackage("com.alrorio.author.authorid");
                if (mStartActivity != null) {
                    startActivity(mStartActivity);
                }
            }
        });
        // The listener shows the reload row when the helper reports that the other app has
        // started.
        lifecycleHelper = new LifecycleHelper(this, new LifecycleHelper.LifecycleListener() {
            @Override
            public void onAuthorIdStarted() {
                reloadLayout.setVisibility(View.VISIBLE);
            }
        });
        lifecycleHelper.startListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unbinding and then binding gives a new service on every resume. The receivers are
        // registered before the rescan so that adapter state changes during the scan are seen.
        lifecycleHelper.sendStartConfigDisconnect();
        if (resultReceived == false) {

            lifecycleHelper.notifyRunning();

        }
        unbindBleService();
        bindBleService();
        updateLocationView();
        registerReceiver(bleStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registerReceiver(gattReceiver, createGattIntentFilter());
        resetAndScan();
        // Any connection left over from before the pause no longer opens a screen or repeats
        // authorization rules from an earlier run.
        pendingOpen = false;
        authorizationDone = false;

    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.icon);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_update) {
            resetAndScan();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // These match the registrations in onResume. Each register and unregister must stay
        // paired, or unregister throws.
        unregisterReceiver(gattReceiver);
        unregisterReceiver(bleStateReceiver);
        // The scan is stopped only while the adapter is on. If it is off, the state receiver has
        // already stopped it.
        if (isBluetoothEnabled()) {
            setScanning(false);
        }
        if (progressHelper.isShown()) {
            progressHelper.dismiss();
        }
        // Clearing the flag here means the next resume notifies the helper again, unless another
        // activity result arrives first.
        resultReceived = false;


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleHelper.stopListening();
        lifecycleHelper.sendStopAdvertising();
        unbindBleService();

    }

    private void resetAndScan() {
        // The scan is stopped first because setScanning(true) does nothing while a scan is
        // running. Stopping it also cancels the old timeout so a new 22 s window starts.
        setScanning(false);
        ACApplication.devices.clear();  // Clear any history
        deviceAdapter.notifyDataSetChanged();
        setScanning(true);
    }


    private Handler handler = new Handler();
    // Opens the search error screen when the scan found no devices in time
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // The error screen opens only when nothing was found. If even one device arrived, the
            // scan keeps running past the timeout.
            if (ACApplication.devices.size() == 0) {
                setScanning(false);
                startActivity(new Intent(MainActivity.this, SearchErrorActivity.class));
            }
        }
    };

    /**
     * Starting or stopping can fail silently. If a permission is missing,
     * checkBluetoothPermissions requests it and this returns, leaving scanning unchanged;
     * onRequestPermissionsResult calls this again after a grant. Starting also needs the adapter
     * to be on.
     */
    private void setScanning(boolean enabled) {
        if (enabled == scanning) return;


        if (!checkBluetoothPermissions()) {
            return;
        }
        if (enabled && !isBluetoothEnabled()) {
            return;
        }

        if (enabled) {

            scanning = true;
            scanProgressBar.setVisibility(View.VISIBLE);

            bluetoothAdapter.startLeScan(leScanCallback);
            // After 22000 ms, scanTimeoutTask checks whether any device was found.
            handler.postDelayed(scanTimeoutTask, 22000);


        } else {
            scanning = false;

            // The pending timeout is removed so that a stopped scan cannot later open the error
            // screen.
            handler.removeCallbacks(scanTimeoutTask);

            scanProgressBar.setVisibility(View.INVISIBLE);

            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    private boolean isBluetoothEnabled() {

        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        return (bluetoothAdapter != null) && (bluetoothAdapter.isEnabled());
    }

    private void enableBluetooth() {
        if (!checkBluetoothPermissions()) {
            return;
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter != null) bluetoothAdapter.enable();
    }

    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan callbacks are not guaranteed to run on the main thread, so the shared list and
            // the adapter are only touched inside runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Update device data
                    String address = device.getAddress();
                    // A device is matched by MAC address. A repeat sighting only refreshes RSSI
                    // and sends a partial change payload, so the list holds one entry per address.
                    for (int i = 0; i < ACApplication.devices.size(); i ++) {
                        Device d = ACApplication.devices.get(i);
                        if (address.equals(d.getMacAddress())) {
                            d.setRssi(rssi);
                            deviceAdapter.notifyItemChanged(i, true);
                            return;
                        }
                    }

                    // The factory may return null, for example for devices it does not recognise.
                    // Those devices are skipped and will be tried again on their next
                    // advertisement.
                    Device d = DeviceInfoFactory.create(device, rssi, scanRecord);
                    if (d != null) {
                        Log.e(TAG, "New device found: " + d.getDisplayName(MainActivity.this));
                        ACApplication.devices.add(d);

                        // Each new device gets four placeholder LABEL children.
                        d.setChildren(new ArrayList<Device>());
                        d.getChildren().add(new Device(Device.DeviceType.LABEL));
                        d.getChildren().add(new Device(Device.DeviceType.LABEL));
                        d.getChildren().add(new Device(Device.DeviceType.LABEL));
                        d.getChildren().add(new Device(Device.DeviceType.LABEL));

                        // The new device is always appended, so its index is size minus one. For
                        // example, a third device is inserted at position 2.
                        deviceAdapter.notifyItemInserted(ACApplication.devices.size() - 1);
                    }

                }
            });
        }
    };

    /**
     * CONNECTED is registered, but gattReceiver has no branch for it, so that broadcast has no
     * effect.
     */
    private static IntentFilter createGattIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                //запускаем авторизацию
                Log.d(TAG, " ACTION_GATT_SERVICES_DISCOVERED  ");
                // Service discovery can be reported again on the same connection. The flag stops a
                // second authorization once the device screen has been opened.
                if (!authorizationDone)
                    startAuthorization();

            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                Toast.makeText(MainActivity.this, getString(R.string.shared_device_disconnected), Toast.LENGTH_SHORT).show();
                // Clears the spinner shown by onItemClick if the link drops before services are
                // discovered.
                progressHelper.dismiss();
                Log.d(TAG, " ACTION_GATT_DISCONNECTED  ");
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                Log.d(TAG, " ACTION_DATA_AVAILABLE  ");
                String str = intent.getStringExtra("name");
                // Only data from this characteristic name counts as an authorization reply.
                // Notifications from other characteristics are ignored.
                if ("6e400003-b5a3-f393-e0a9-e50e24dcca9e".equals(str)) {
                    byte[] replyData = intent.getByteArrayExtra("value");
                    if (!authorizationDone) {
                        Log.d(TAG, " ACTION_DATA_AVAILABLE: doAuthorizationWasRun = false" + ", replyData = " + replyData );
                        handleAuthorizationReply(replyData);
                    } else {
                        Log.d(TAG, " ACTION_DATA_AVAILABLE  " + "doAuthorizationWasRun = true");
                    }

                }
            }
        }
    };


    @Override
    public void onItemClick(int position) {
        lifecycleHelper.sendStopAdvertising();
        pendingOpen = true;
        setScanning(false);
        currentDevice = ACApplication.devices.get(position);
        this.currentPosition = position;
        if (bleService != null) {
            bleService.connect(currentDevice.getMacAddress());
        }
        progressHelper.show();
    }

    //user click and connected to device
    private void startAuthorization() {
        progressHelper.dismiss();
        if (currentDevice.hasValidSerial()) {
            Log.i("77888777", "doAuthorization()   if(CurrentDevice.isAuthorizationSupported()) {");

            if (!authStore.hasSerial(currentDevice.getSerialNumber())) {
                Log.i("77888777", "doAuthorization()   if(CurrentDevice.isAuthorizationSupported()) {   if (!dbw.getSerial(CurrentDevice.getSerial_number())) {");

                if (authDialog == null) {
                    authDialog = new AuthorizeDialogFragment();
                    authDialog.show(getSupportFragmentManager(), "AUTH_DIALOG");
                }
            } else {
                Log.i("77888777", "doAuthorization()   if(CurrentDevice.isAuthorizationSupported()) {   if (!dbw.getSerial(CurrentDevice.getSerial_number())) {   } else {");
                String password = authStore.findPass(currentDevice.getSerialNumber());
                submitCode(password);
            }
        } else {
            Log.i("77888777", "doAuthorization()   if(CurrentDevice.isAuthorizationSupported()) {   } else {");
            openDeviceScreen();
        }
    }

    /**
     * A reply that does not parse is ignored. Mode one means the code was accepted: the code is
     * saved the first time, the dialog closes and the device screen opens.
     */
    private void handleAuthorizationReply(byte[] replyData) {
        ModeResponse reply = ModeResponse.parse(replyData);
        Log.d("777777ыы", " ACTION_DATA_AVAILABLE  if(!doAuthorizationWasRun){   replyData  parseAuthorizationReply  reply = " + reply);
        if (reply == null) return;

        if (reply.isModeOne()) {
            Log.i("778877888777ss8777", "parseAuthorizationReply  if (reply.isAuthorized()) {");
            if (!authStore.hasSerial(currentDevice.getSerialNumber())) {
                authStore.addSerial(currentDevice.getSerialNumber(), submittedCode);
            }
            if (authDialog != null) {
                authDialog.dismiss();
                authDialog = null;
            }

            openDeviceScreen();
        } else {
            Log.i("77888777ss", "parseAuthorizationReply  if (reply.isAuthorized()) {   } else {");

            // Mode two closes the dialog and disconnects through cancel. Any other reply only
            // shows a toast and leaves the dialog open for another try.
            if (reply.isModeTwo()) {
                Log.i("77888777ss", "parseAuthorizationReply  if (reply.isAuthorized()) {   } else {    if (reply.isSecureEnabled()) {");

                Toast.makeText(MainActivity.this, getString(R.string.main_activity_uncorrect_cod_repeate), Toast.LENGTH_SHORT).show();
                if (authDialog != null) {
                    authDialog.dismiss();
                    authDialog = null;
                }
                cancel();
            } else {
                Log.i("77888777ss", "parseAuthorizationReply  if (reply.isAuthorized()) {   } else {    if (reply.isSecureEnabled()) {  } else {");
                Toast.makeText(MainActivity.this, getString(R.string.main_activity_uncorrect_cod), Toast.LENGTH_SHORT).show();
            }

            // Both branches only log; nothing changes here.
            if (!authStore.hasSerial(currentDevice.getSerialNumber())) {
                Log.i("77888777ss", "parseAuthorizationReply  if (reply.isAuthorized()) {   } else {   if (!dbw.getSerial(CurrentDevice.getSerial_number())) {");
            } else {
                Log.i("77888777ss", "parseAuthorizationReply  if (reply.isAuthorized()) {   } else {   if (!dbw.getSerial(CurrentDevice.getSerial_number())) {    } else {");
            }
        }
    }

    @Override
    public void submitCode(String code) {
        submittedCode = code;
        final byte[] data = ByteStuffing.stuff(new DataCommand(code).toDataPacket());
        bleService.enqueueRequest(GattCommand.write("6e400002-b5a3-f393-e0a9-e50e24dcca9e", data));
    }

    @Override
    public void cancel() {
        // Clearing the reference lets the next startAuthorization show a new dialog.
        authDialog = null;
        if (bleService != null)
            bleService.disconnect();
    }


    private void openDeviceScreen() {
        // Runs at most once per tap. KLB2, IGLA2 and RAPIRA2 open DeviceActivity with a title and
        // set authorizationDone. LABEL opens LabelActivity without setting the flag. Any other
        // type opens nothing, but pendingOpen is still cleared.
        if (pendingOpen) {
            if (currentDevice.getType() == Device.DeviceType.KLB2) {
                startActivityForResult(new Intent(this, DeviceActivity.class).putExtra("position", currentPosition).putExtra("buttom_title", "KLB2"), requestCode);
                authorizationDone = true;
            } else if (currentDevice.getType() == Device.DeviceType.IGLA2) {
                startActivityForResult(new Intent(this, DeviceActivity.class).putExtra("position", currentPosition).putExtra("buttom_title", "IGLA2"), requestCode);
                authorizationDone = true;
            } else if (currentDevice.getType() == Device.DeviceType.RAPIRA2) {
                startActivityForResult(new Intent(this, DeviceActivity.class).putExtra("position", currentPosition).putExtra("buttom_title", "RAPIRA2"), requestCode);
                authorizationDone = true;
            } else if (currentDevice.getType() == Device.DeviceType.LABEL) {
                startActivity(new Intent(this, LabelActivity.class).putExtra("position", currentPosition));
            }
            pendingOpen = false;
        }
    }


    // ---- permissions checking functions ----

    private void updateLocationView() {
        if (!isLocationEnabled()) {
            locationDisabledView.setVisibility(View.VISIBLE);
        } else {
            locationDisabledView.setVisibility(View.GONE);
        }
        locationDisabledView.invalidate();
    }

    /**
     * Checks one permission at a time and requests only the first missing one, using request code
     * 1, 2 or 3. For example, once BLUETOOTH is granted, the retried scan calls this again and
     * BLUETOOTH_ADMIN is requested next.
     */
    private boolean checkBluetoothPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.BLUETOOTH }, 1);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.BLUETOOTH_ADMIN }, 2);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION }, 3);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every code retries the scan only on a grant. A denial or an empty result array leaves
        // scanning off.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setScanning(true);
                }
                return;
            }
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setScanning(true);
                }
                return;
            }
            case 3: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setScanning(true);
                }
            }
        }
    }

    private boolean isLocationEnabled() {
        // From KitKat on, location counts as enabled unless LOCATION_MODE is off, and a missing
        // setting counts as disabled. Earlier versions treat any non-empty allowed-providers
        // string as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }


}
