/*
 * Exchanges broadcasts with another component. The send methods broadcast action
 * com.alrorio.author.authorid.config with a "request" extra naming the command. Between
 * startListening and stopListening, a receiver on com.alrorio.author.authorid.id calls
 * onAuthorIdStarted when the "authorid" extra equals IAmWorking.
 */
package com.alrorio.author.authorconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public final class LifecycleHelper {

    private static final String TAG = LifecycleHelper.class.getSimpleName();
    public interface LifecycleListener {
        public void onAuthorIdStarted();
    }

    private LifecycleListener listener;
    private Context context;

    public LifecycleHelper(Context ctx, LifecycleListener listener) {
        context = ctx;
        this.listener = listener;
    }

    public void notifyRunning() {
        sendRequest("is_running");
    }

    public void sendStartConfigDisconnect() {
        sendRequest("start_config_disconnect_advertising");
    }

    public void sendStopAdvertising() {
        sendRequest("stop_advertising");
    }

    /**
     * All three commands share this action; only the request string differs.
     */
    private void sendRequest(String requestMessage) {
        Intent requestIntent = new Intent();
        requestIntent.setAction("com.alrorio.author.authorid.config");
        requestIntent.putExtra("request", requestMessage);
        context.sendBroadcast(requestIntent);
    }

    private BroadcastReceiver authorIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("authorid");
            // Any other or missing message is ignored.
            if (message != null && message.equals("IAmWorking")) {
                Log.d(TAG, "AuthorID application started");
                listener.onAuthorIdStarted();
            }
        }
    };

    public void startListening() {
        IntentFilter filter = new IntentFilter("com.alrorio.author.authorid.id");
        context.registerReceiver(authorIdReceiver, filter);
    }

    /**
     * Must follow startListening, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    public void stopListening() {
        context.unregisterReceiver(authorIdReceiver);
    }

}
