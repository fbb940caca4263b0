package com.norlalio.parent.contracts;

/**
 * Told by NetworkStatusReceiver when the network comes back.
 */
public interface ConnectivityReceiverListener {
    void onNetworkConnectionChanged(boolean isConnected);
}
