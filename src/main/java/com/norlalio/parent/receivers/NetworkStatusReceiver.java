/*
 * Reacts to connectivity broadcasts by asking ConnectivityManager for the active network and
 * reducing it to a status string. When that string is Wi-Fi or mobile, it starts SyncService and
 * tells the shared static listener that the device is connected. A disconnect produces no call at
 * all.
 */
package com.norlalio.parent.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norlalio.parent.contracts.ConnectivityReceiverListener;
import com.norlalio.parent.services.SyncService;

/**
 * This class is used to listen the network change.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {
    /**
     * Static, so every instance of this receiver shares it; it stays set until some code reassigns
     * it, and a null value just skips the notification.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        String status = getConnectivityStatus(context);
        if (status.equals("TYPE_MOBILE") || status.equals("TYPE_WIFI")) {
            Intent syncService = new Intent(context, SyncService.class);
            context.startService(syncService);
            if (connectivityReceiverListener != null) {
                connectivityReceiverListener.onNetworkConnectionChanged(true);
            }
        }
    }

    /**
     * To get the latest connection status
     */
    public String getConnectivityStatus(Context context) {
        String status = "TYPE_NOT_CONNECTED";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network yields TYPE_NOT_CONNECTED, and an active network of any type other
        // than Wi-Fi or mobile falls through to the same value.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return status = "TYPE_WIFI";
            }
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return status = "TYPE_MOBILE";
            }
        } else {
            return status = "TYPE_NOT_CONNECTED";
        }
        return status;
    }
}
