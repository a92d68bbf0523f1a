/*
 * Bound service that owns one GATT connection and runs every read, write and notification-enable
 * through a single-slot queue. enqueueRequest appends a GattCommand, processNextRequest starts it
 * only while busy is false, and each completion callback clears busy and pulls the next one. busy
 * starts true and is set true again on disconnect, so requests wait until onServicesDiscovered has
 * rebuilt characteristicMap and released the queue. Values that are read or notified go out from
 * broadcastUpdate as ACTION_DATA_AVAILABLE intents keyed by characteristic UUID. When isPhone is
 * set, a once-a-second timer supplies the phone-measured RSSI that the LABEL_RSSI broadcast
 * carries.
 */
package com.alrorio.author.authorconfig;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alrorio.author.authorconfig.codec.ByteStuffing;
import com.alrorio.author.authorconfig.model.GattCommand;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BluetoothLeService extends Service {
    private final static String TAG = BluetoothLeService.class.getSimpleName();

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Current connection: set by connect, cleared only by close, and read by the RSSI timer and
     * every request method.
     */
    private BluetoothGatt bluetoothGatt;
    private String deviceAddress;
    private int connectionState = STATE_DISCONNECTED;
    /**
     * Characteristics from the last successful discovery, keyed by UUID.toString(), which is
     * lower-case with dashes; a GattCommand.uuid must use that exact form to be found.
     */
    private HashMap<String, BluetoothGattCharacteristic> characteristicMap = new HashMap<>();
    /**
     * Created on each connection and cancelled on disconnect; its task calls readRemoteRssi only
     * while isPhone is true.
     */
    private Timer rssiTimer;

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    /**
     * Pending GattCommands in arrival order; touched only inside the synchronized enqueueRequest
     * and processNextRequest.
     */
    private final Queue<GattCommand> requestQueue = new LinkedList<GattCommand>();
    /**
     * True while a GATT operation is outstanding or while there is no usable connection; Android
     * allows one GATT operation at a time, so the queue waits on this flag.
     */
    private volatile Boolean busy = true;

    /**
     * Appends the command and tries to start it at once; if an operation is already running, the
     * command waits and is started from a completion callback.
     */
    public synchronized void enqueueRequest(GattCommand request) {
        Log.d(TAG, "  enqueue  request " + request);
        Log.d(TAG, "  enqueue  mTaskQueue " + requestQueue.size());
        requestQueue.add(request);
        processNextRequest();
    }

    private synchronized void processNextRequest() {
        Log.d("TagInfoReceiverTask", "aaaaaaaa  nextRequest aaaaaaaa ");
        // Either an operation is in flight, whose callback will call back into this method, or the
        // link is not ready yet.
        if (busy) {
            return;
        }
        GattCommand request = requestQueue.poll();
        // An empty queue leaves busy false, so the next enqueueRequest starts its command
        // immediately.
        if (request == null) {
            return;
        }
        // A command for a characteristic absent from the last discovery is dropped after the
        // toast; busy stays false and the commands behind it stay queued until the next
        // enqueueRequest.
        if (!characteristicMap.containsKey(request.uuid) || characteristicMap.get(request.uuid) == null) {
            // GATT callbacks run on a binder thread, so the toast is shown from the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BluetoothLeService.this, getString(R.string.bluetoothleservice_service_disabled), Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        boolean result = false;
        // Claimed before the call is issued; if it were set afterwards, a completion callback that
        // ran first would clear busy only to have it set again, and the queue would stall.
        busy = true;
        switch (request.type) {
            case READ:
                Log.d(TAG, "  enqueue  request  type " + request.type);
                result = readCharacteristic(characteristicMap.get(request.uuid));
                Log.d("TagInfoReceiverTask", "--------------------- > result = " + result);
                break;
            case WRITE:
                Log.d(TAG, "  enqueue  request  type " + request.type);
                // WRITE passes the UUID rather than the characteristic; writeCharacteristic does
                // its own map lookup.
                result = writeCharacteristic(request.uuid, request.payload);
                break;
            case ENABLE_NOTIFICATIONS:
                Log.d(TAG, "  enqueue  request  type " + request.type);
                result = setNotification(characteristicMap.get(request.uuid), true);
                break;
        }
        // A false return means no callback will arrive for this command, so the slot is freed and
        // the next command is tried; each consecutive failure adds one level of recursion.
        if (!result) {
            busy = false;
            processNextRequest();
        }
    }

    /**
     * Latest RSSI measured by the phone through readRemoteRssi; it holds 100 until the first
     * reading arrives and is sent in place of the LABEL_RSSI value when isPhone is true.
     */
    int rssi = 100;
    /**
     * Every completion callback for a queued operation clears busy and calls processNextRequest;
     * onCharacteristicChanged does not, since notifications are not replies to queued commands.
     */
    private final BluetoothGattCallback gattCallback =
            new BluetoothGattCallback() {
                @Override
                public void onReadRemoteRssi(BluetoothGatt gatt, int rssiV, int status) {
                    Log.i("rssi = ", "rssi = " + rssiV);
                    rssi = rssiV;
                }

                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                                    final int newState) {
                    // newState is a new LE device state
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        connectionState = STATE_CONNECTED;
                        broadcastAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
                        Log.d(TAG, "Connected to GATT server.");
                        // discoverServices() is called inside this log message, so deleting the
                        // log line would also stop service discovery.
                        Log.d(TAG, "Attempting to start service discovery:" +
                                bluetoothGatt.discoverServices());
                        // The task runs every second but only reads the RSSI once isPhone is true;
                        // the result lands in onReadRemoteRssi and from there in the rssi field.
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (isPhone) {
                                    if (bluetoothGatt != null) {
                                        bluetoothGatt.readRemoteRssi();
                                    }
                                }
                            }
                        };

                        // read the remote RSSI every second
                        rssiTimer = new Timer();
                        // The first read comes one second after the connection, then one every
                        // 1000 ms until the disconnect branch cancels the timer.
                        rssiTimer.schedule(timerTask, 1000, 1000);
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        connectionState = STATE_DISCONNECTED;
                        // Blocks the queue while disconnected; commands enqueued now wait until
                        // the next successful discovery clears busy.
                        busy = true;
                        Log.d(TAG, "Disconnected from GATT server.");
                        broadcastAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
                        if (rssiTimer != null) {
                            rssiTimer.cancel();
                        }
                        // Reset so the flag is learned again from LABEL_TYPE on the next
                        // connection.
                        isPhone = false;
                    }
                }

                @Override
                // New services discovered
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // Rebuilt from scratch so characteristics from an earlier connection
                        // cannot be used.
                        characteristicMap.clear();
                        for (BluetoothGattService gattService : getServices()) {
                            for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                                characteristicMap.put(gattCharacteristic.getUuid().toString(), gattCharacteristic);
                            }
                        }
                        if (characteristicMap.containsKey("6e400002-b5a3-f393-e0a9-e50e24dcca9e")) {
                            BluetoothGattCharacteristic characteristic = characteristicMap.get("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
                            // The default write type is write with response, so
                            // onCharacteristicWrite fires and frees the queue slot.
                            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                        }
                        if (characteristicMap.containsKey("6e400003-b5a3-f393-e0a9-e50e24dcca9e")) {
                            // busy must be false before enqueueRequest, or the enable command
                            // would only be queued and never started.
                            busy = false;
                            enqueueRequest(GattCommand.enableNotifications("6e400003-b5a3-f393-e0a9-e50e24dcca9e"));
                        } else {
                            busy = false;
                        }
                        // Sent after the enable command has started, so listeners that enqueue
                        // their own commands line up behind it.
                        broadcastAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
                    } else {
                        // On failure busy stays true, so no queued command runs on this
                        // connection.
                        Log.d(TAG, "onServicesDiscovered received: " + status);
                    }
                }

                @Override
                // Result of a characteristic read operation
                public void onCharacteristicRead(BluetoothGatt gatt,
                                                 BluetoothGattCharacteristic characteristic,
                                                 int status) {
                    Log.d(TAG, "onCharacteristicRead");
                    broadcastUpdate("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
                    busy = false;
                    processNextRequest();
                }

                @Override
                public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    busy = false;
                    processNextRequest();
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt,
                                                    BluetoothGattCharacteristic characteristic) {
                    Log.d(TAG, "on char changed: success");
                    // Unsolicited notifications, such as those from 6e400003 once enabled, are
                    // broadcast the same way as reads and leave busy untouched.
                    broadcastUpdate("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
                }

                @Override
                public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    busy = false;
                    processNextRequest();
                }

                @Override
                public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    // Completes an ENABLE_NOTIFICATIONS command, whose last step is the descriptor
                    // write.
                    busy = false;
                    processNextRequest();
                }
            };

    /**
     * Set when 6c460005 reads as 1 and cleared on disconnect; it switches the RSSI timer on and
     * makes the 6c460003 broadcast carry the phone-measured rssi.
     */
    boolean isPhone = false;

    /**
     * Sends an intent with an action and no extras, used for connection and discovery events.
     */
    private void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * Builds an ACTION_DATA_AVAILABLE intent whose "name" extra is the characteristic UUID and
     * whose "value" extra is an int, a String or a byte[] depending on the characteristic;
     * receivers must read it with the matching getter. A characteristic not listed here is still
     * broadcast, with no extras.
     */
    private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);

        if (characteristic.getUuid().toString().equals("00002a19-0000-1000-8000-00805f9b34fb")) {
            Log.d("TagInfoReceiverTask", "< ---------------------  broadcastUpdate  BATTERY_LEVEL ");
            // BigInteger reads the bytes as a signed big-endian number: {0x00, 0x64} gives 100 and
            // {0xFF} gives -1.
            final int value = new BigInteger(characteristic.getValue()).intValue();
            intent.putExtra("name", "00002a19-0000-1000-8000-00805f9b34fb");
            intent.putExtra("value", value);
        } else if (characteristic.getUuid().toString().equals("00002a07-0000-1000-8000-00805f9b34fb")) {
            final int value = new BigInteger(characteristic.getValue()).intValue();
            intent.putExtra("name", "00002a07-0000-1000-8000-00805f9b34fb");
            intent.putExtra("value", value);
        } else if (characteristic.getUuid().toString().equals("00002a25-0000-1000-8000-00805f9b34fb")) {
            // Decoded with the platform default charset.
            final String value = new String(characteristic.getValue());
            intent.putExtra("name", "00002a25-0000-1000-8000-00805f9b34fb");
            intent.putExtra("value", value);
        } else if (characteristic.getUuid().toString().equals("00002a27-0000-1000-8000-00805f9b34fb")) {
            final String value = new String(characteristic.getValue());
            intent.putExtra("name", "00002a27-0000-1000-8000-00805f9b34fb");
            intent.putExtra("value", value);
        } else if (characteristic.getUuid().toString().equals("00002a26-0000-1000-8000-00805f9b34fb")) {
            final String value = new String(characteristic.getValue());
            intent.putExtra("name", "00002a26-0000-1000-8000-00805f9b34fb");
            intent.putExtra("value", value);
        } else if (characteristic.getUuid().toString().equals("6e400003-b5a3-f393-e0a9-e50e24dcca9e")) {
            intent.putExtra("name", "6e400003-b5a3-f393-e0a9-e50e24dcca9e");
            // Unstuffs the notification, then drops its first and last byte: an unstuffed length
            // of 5 yields the bytes at indices 1 to 3, and a length of 0, 1 or 2 yields an empty
            // array.
            byte[] rawData = ByteStuffing.unstuff(characteristic.getValue());
            byte[] raw = new byte[Math.max(rawData.length - 2, 0)];
            for (int i = 0; i < raw.length; i++) {
                raw[i] = rawData[i + 1];
            }
            intent.putExtra("value", raw);
        } else if (characteristic.getUuid().toString().equals("6c450002-7d38-4ea4-b668-95d688024249")) {
            final int value = new BigInteger(characteristic.getValue()).intValue();
            intent.putExtra("name", "6c450002-7d38-4ea4-b668-95d688024249");
            intent.putExtra("value", value);
        } else if (characteristic.getUuid().toString().equals("6c470002-7d38-4ea4-b668-95d688024249")) {
            final int value = new BigInteger(characteristic.getValue()).intValue();
            intent.putExtra("name", "6c470002-7d38-4ea4-b668-95d688024249");
            intent.putExtra("value", value);
        } else if (characteristic.getUuid().toString().equals("6c460004-7d38-4ea4-b668-95d688024249")) {
            Log.d("TagInfoReceiverTask", "< ---------------------  broadcastUpdate  LABEL_BATTERY_LEVEL ");
            final int value = new BigInteger(characteristic.getValue()).intValue();
            intent.putExtra("name", "6c460004-7d38-4ea4-b668-95d688024249");
            intent.putExtra("value", value);
        } else if (characteristic.getUuid().toString().equals("6c460002-7d38-4ea4-b668-95d688024249")) {
            Log.d("TagInfoReceiverTask", "< ---------------------  broadcastUpdate  LABEL_NUMBER ");
            final int value = new BigInteger(characteristic.getValue()).intValue();
            intent.putExtra("name", "6c460002-7d38-4ea4-b668-95d688024249");
            intent.putExtra("value", value);
        } else if (characteristic.getUuid().toString().equals("6c460003-7d38-4ea4-b668-95d688024249")) {
            Log.d("TagInfoReceiverTask", "< ---------------------  broadcastUpdate  LABEL_RSSI ");
            Log.d("rssi = ", "LABEL_RSSI isItPhone " + isPhone);
            // Without isPhone the characteristic's own bytes are decoded; with it the rssi field
            // from readRemoteRssi is sent instead, under the same name and also as an int.
            if (!isPhone) {
                final int value = new BigInteger(characteristic.getValue()).intValue();
                intent.putExtra("name", "6c460003-7d38-4ea4-b668-95d688024249");
                intent.putExtra("value", value);
            } else {
                intent.putExtra("name", "6c460003-7d38-4ea4-b668-95d688024249");
                intent.putExtra("value", rssi);
            }
        } else if (characteristic.getUuid().toString().equals("6c460005-7d38-4ea4-b668-95d688024249")) {
            Log.d("TagInfoReceiverTask", "< ---------------------  broadcastUpdate  LABEL_TYPE ");
            final int value = new BigInteger(characteristic.getValue()).intValue();
            intent.putExtra("name", "6c460005-7d38-4ea4-b668-95d688024249");
            intent.putExtra("value", value);
            // Only the value 1 changes isPhone, turning it on; nothing here turns it off, only a
            // disconnect does.
            if (value == 1) {
                Log.d("rssi = ", "LABEL_TYPE isItPhone " + isPhone);
                isPhone = true;
            } else {
                Log.d("rssi = ", "LABEL_TYPE isItPhone " + isPhone);
            }
        }

        sendBroadcast(intent);
    }

    /**
     * Lets a client in the same process take the service instance straight from the binder it
     * receives when binding.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private final IBinder binder = new LocalBinder();

    /**
     * Must succeed before connect, since connect and the request methods return false while
     * bluetoothAdapter is null; the manager is cached, but the adapter is fetched again on every
     * call.
     */
    public boolean initialize() {
        // Get a reference to BluetoothAdapter through BluetoothManager.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.d(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.d(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Starts an asynchronous connection: true only means the attempt began, and the outcome
     * arrives in onConnectionStateChange.
     */
    public boolean connect(final String address) {
        if (bluetoothAdapter == null || address == null) {
            Log.d(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.d(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        Log.d(TAG, "Trying to create a new connection.");
        deviceAddress = address;
        connectionState = STATE_CONNECTING;
        return true;
    }

    /**
     * Asynchronous; the cleanup of busy, the timer and isPhone happens when the STATE_DISCONNECTED
     * callback arrives.
     */
    public void disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.d(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.disconnect();
    }

    /**
     * Disconnects and releases the GATT client and drops the reference, so the request methods
     * return false until connect is called again.
     */
    public void close() {
        if (bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.disconnect();
        bluetoothGatt.close();
        bluetoothGatt = null;
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null || characteristic == null) {
            Log.d(TAG, "BluetoothAdapter not initialized");
            return false;
        }

        // Characteristics without the read property are refused with false, which lets
        // processNextRequest move on.
        boolean readable = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0;

        if (!readable) {
            Log.d(TAG, "property read = 0");
            return false;
        }

        // True only means the read was started; the value arrives in onCharacteristicRead.
        return bluetoothGatt.readCharacteristic(characteristic);
    }

    public boolean writeCharacteristic(String uuid, byte[] data) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.d(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        // The characteristic is looked up again by UUID, so WRITE commands depend on the last
        // discovery like the others.
        BluetoothGattCharacteristic characteristic = characteristicMap.get(uuid);
        if (characteristic == null) {
            Log.d(TAG, "char == null!");
            return false;
        }

        // The value is stored on the shared characteristic object and sent by the write that
        // follows.
        characteristic.setValue(data);

        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    public boolean setNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.d(TAG, "BluetoothAdapter not initialized");
            return false;
        }

        // A characteristic without the notify property cannot be enabled; false frees the queue
        // slot.
        boolean notifiable = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
        if (!notifiable) {
            Log.d(TAG, "property notify = 0");
            return false;
        }

        // Turns on local delivery to onCharacteristicChanged; the remote side starts notifying
        // only after the descriptor below is written.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID
                .fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            Log.d(TAG, "Enabling notifications");
            return bluetoothGatt.writeDescriptor(descriptor);
        }
        // Without that descriptor nothing is written and no callback follows, so false lets the
        // queue continue.
        return false;
    }

    /**
     * Null before connect or after close; otherwise the services from the last discovery.
     */
    public List<BluetoothGattService> getServices() {
        if (bluetoothGatt == null)
            return null;
        return bluetoothGatt.getServices();
    }

}
