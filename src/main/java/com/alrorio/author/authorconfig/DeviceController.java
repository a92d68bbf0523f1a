/*
 * Polls one tag through the bound BluetoothLeService. Every pollIntervalMs the poll runnable calls
 * processNextTag, which, once the previous cycle has finished, writes the tag index to 6c460002
 * and queues reads of 6c460003, 6c460004 and 6c460005. dataReceiver stores the three answers in
 * the matching child Device and, when all have arrived, reports the index to the StatusListener
 * and opens the next cycle. An 8-second CountDownTimer, restarted on each answer, reissues the
 * same requests through restartTagProcessing if a cycle stalls. setService must be called first,
 * or every cycle is skipped.
 */
package com.alrorio.author.authorconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import com.alrorio.author.authorconfig.model.Device;
import com.alrorio.author.authorconfig.model.GattCommand;

public final class DeviceController {
    private BluetoothLeService service;
    /** Polling interval to track current rssi, charge, etc. */
    private final int pollIntervalMs = 1000;
    /** Index of the first tag. */
    private final int initialIndex = 0;


    private Context context;
    private String TAG = DeviceController.class.getSimpleName();
    private Device tagRecord;
    private StatusListener tagListener;
    private int totalTags;

    /** Handler to run the polling task */
    private Handler handler = new Handler();
    /**
     * Runs one poll step and reschedules itself on the handler, so it repeats until stopTagReading
     * removes it.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            processNextTag();
            handler.postDelayed(this, pollIntervalMs);
        }
    };

    /**
     * Time left on the timeout, updated every 100 ms tick; 0 means it is stopped or has finished.
     */
    public long getRemainingMs() {
        return remainingMs;
    }

    /**
     * Starts the countdown only when none is running, so a call during a running countdown does
     * not restart it.
     */
    public void startTimeout(){
        if(getRemainingMs()==0){
            timeoutTimer.start();
        }else {
            Log.i("onTick"," StartWorkingDetector  if(WorkingDetectorState()==0){  } else {");
        }}
    /**
     * Zeroes remainingMs as well as cancelling, so a following startTimeout can start a fresh 8 s.
     */
    public void stopTimeout(){
        remainingMs = 0;
        timeoutTimer.cancel();
    }

    long remainingMs=0;
    /**
     * 8000 ms in total, with a tick every 100 ms.
     */
    CountDownTimer timeoutTimer = new CountDownTimer(8000,100) {
        @Override
        public void onTick(long millisUntilFinished) {
            remainingMs = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            // Zeroed before restartTagProcessing, so the startTimeout inside it sees no running
            // countdown and starts a new one.
            remainingMs = 0;
            restartTagProcessing();
        }
    };
    public DeviceController(Context ctx, Device record, StatusListener listener) {
        context = ctx;
        tagRecord = record;
        tagListener = listener;
    }

    public void setService(BluetoothLeService service) {
        this.service = service;
    }

    public interface StatusListener {
        public void onTagComplete(int idx);
    }

    /**
     * Handles ACTION_DATA_AVAILABLE from the service; the service sends an int "value" for each of
     * these three UUIDs.
     */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                try {

                    final String name = intent.getStringExtra("name");

                    if ("6c460004-7d38-4ea4-b668-95d688024249".equals(name)) {
                        batteryLevel = intent.getIntExtra("value", 0);
                      // Values go into the child at currentIndex, which is 0 in every cycle.
                      tagRecord.getChildren().get(currentIndex).setCharge(batteryLevel);
                        batteryReceived = true;
                    }
                    else if ("6c460003-7d38-4ea4-b668-95d688024249".equals(name)) {
                        rssiValue = intent.getIntExtra("value", 0);
                        tagRecord.getChildren().get(currentIndex).setRssi(rssiValue);
                        rssiReceived = true;
                    }
                    else if ("6c460005-7d38-4ea4-b668-95d688024249".equals(name)) {
                        labelType = intent.getIntExtra("value", 0);
                        tagRecord.getChildren().get(currentIndex).setLabelType(labelType);
                        typeReceived = true;
                    }

                    // Each answer restarts a running timeout: stop zeroes remainingMs, so start
                    // begins a full 8 s again. With 7.2 s left, the deadline moves to 8 s after
                    // this answer.
                    if( getRemainingMs()>0){
                        stopTimeout();
                        startTimeout();
                    }else {
                        Log.i("onTick"," <====== WorkingDetectorState()    if(WorkingDetectorState()>0){    } else { ");
                    }
                    if (allDataReceived()) {
                        // A zero RSSI also forces the stored charge to 0 before the tag is
                        // reported.
                        if (rssiValue == 0) {
                            batteryLevel = 0;
                            tagRecord.getChildren().get(currentIndex).setCharge(batteryLevel);
                        }
                        tagListener.onTagComplete(currentIndex);
                        // Lets the next poll tick start a new cycle.
                        readyForNext = true;
                    }
                }
                catch(Exception e) {
                    // dump data
                }
            }
        }
    };


    /**
     * Registers the receiver and runs the first poll step at once; the currentIndex set here is
     * replaced by initialIndex when that step starts a cycle.
     */
    public void startTagReading(int tagsCount) {
        Log.d(TAG, "Setting TagsCount: " + String.valueOf(tagsCount));
        currentIndex = tagsCount;
        totalTags = tagsCount;

        // attach rx receiver
        IntentFilter filter = new IntentFilter("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        context.registerReceiver(dataReceiver, filter);


        pollRunnable.run();
    }



    /**
     * Undoes startTagReading; commands already queued in the service still run.
     */
    public void stopTagReading() {
        // stop timeout and clear its remaining time, so the next start counts down again
        stopTimeout();
        // stop polling
        handler.removeCallbacks(pollRunnable);
        // detach rx receiver
        try {
            context.unregisterReceiver(dataReceiver);
        } catch (Exception e) {
            // receiver was not registered
        }
    }

    // Current tag index and the values received for it
    private int currentIndex = Integer.MAX_VALUE;
    /**
     * Last values received in the current cycle.
     */
    private int batteryLevel = 0;
    private int labelType = 0;
    private int rssiValue = 0;
    /**
     * Set by dataReceiver and cleared at the start of each cycle; allDataReceived needs all three.
     */
    private boolean rssiReceived;
    private boolean typeReceived;
    private boolean batteryReceived;


    private boolean allDataReceived() {
        return rssiReceived && batteryReceived && typeReceived;
    }

    private void resetReceivedFlags() {
        typeReceived = false;
        batteryReceived = false;
        rssiReceived = false;
    }

    /**
     * True at first so the first poll starts a cycle; false while a cycle waits for its three
     * answers.
     */
    private boolean readyForNext = true;
    /**
     * Does nothing while a cycle is pending, so polling every second never stacks requests; a
     * stalled cycle is repeated only when the timeout finishes.
     */
    public void processNextTag() {

        if (service == null)
            return;

        if (readyForNext) {
           startTimeout();

            readyForNext = false;

            resetReceivedFlags();

            currentIndex = initialIndex;

            Log.d(TAG, "---------------------");
            Log.d(TAG, "Processing next tag: " + String.valueOf(currentIndex));

            // The index write is queued ahead of the three reads and the service runs commands in
            // order; (byte) keeps the low 8 bits of an index that is 0 here.
            service.enqueueRequest(GattCommand.write("6c460002-7d38-4ea4-b668-95d688024249", new byte[]{(byte) currentIndex}));

            service.enqueueRequest(GattCommand.read("6c460003-7d38-4ea4-b668-95d688024249"));
            service.enqueueRequest(GattCommand.read("6c460004-7d38-4ea4-b668-95d688024249"));

            service.enqueueRequest(GattCommand.read("6c460005-7d38-4ea4-b668-95d688024249"));
        }
    }

    /**
     * Called when the timeout finishes; repeats the cycle without checking readyForNext.
     */
    public void restartTagProcessing() {

        if (service == null)
            return;

        // start countdown
         startTimeout();

        readyForNext = false;

        resetReceivedFlags();

        currentIndex = initialIndex;

        service.enqueueRequest(GattCommand.write("6c460002-7d38-4ea4-b668-95d688024249", new byte[]{(byte) currentIndex}));
        service.enqueueRequest(GattCommand.read("6c460003-7d38-4ea4-b668-95d688024249"));
        service.enqueueRequest(GattCommand.read("6c460004-7d38-4ea4-b668-95d688024249"));
        service.enqueueRequest(GattCommand.read("6c460005-7d38-4ea4-b668-95d688024249"));
    }

}
