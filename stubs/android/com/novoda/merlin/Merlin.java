// Stand-in for merlin's Merlin (the library is not served): watches the device's connectivity
// broadcasts while bound and tells the registered callbacks, on the main thread, when the network
// comes and goes. Written from its callers: only what they call.
package com.novoda.merlin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class Merlin {

    private final Context context;
    private final boolean connectableCallbacks;
    private final boolean disconnectableCallbacks;
    private final boolean bindableCallbacks;
    private final List<Connectable> connectables = new ArrayList<>();
    private final List<Disconnectable> disconnectables = new ArrayList<>();
    private final List<Bindable> bindables = new ArrayList<>();
    private BroadcastReceiver receiver;
    private Boolean lastAvailable;

    private Merlin(Context context, Builder builder) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.connectableCallbacks = builder.connectable;
        this.disconnectableCallbacks = builder.disconnectable;
        this.bindableCallbacks = builder.bindable;
    }

    public void registerConnectable(Connectable connectable) {
        connectables.add(connectable);
    }

    public void registerDisconnectable(Disconnectable disconnectable) {
        disconnectables.add(disconnectable);
    }

    public void registerBindable(Bindable bindable) {
        bindables.add(bindable);
    }

    /** Starts watching; the bindables hear the current state at once. */
    public void bind() {
        lastAvailable = isAvailable();
        if (bindableCallbacks) {
            NetworkStatus status = new NetworkStatus(lastAvailable);
            for (Bindable bindable : new ArrayList<>(bindables)) {
                bindable.onBind(status);
            }
        }
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    onConnectivityChanged(isAvailable());
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void unbind() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void onConnectivityChanged(boolean available) {
        if (lastAvailable != null && lastAvailable == available) {
            return;
        }
        lastAvailable = available;
        if (available && connectableCallbacks) {
            for (Connectable connectable : new ArrayList<>(connectables)) {
                connectable.onConnect();
            }
        } else if (!available && disconnectableCallbacks) {
            for (Disconnectable disconnectable : new ArrayList<>(disconnectables)) {
                disconnectable.onDisconnect();
            }
        }
    }

    /**
     * Availability here is only the active network's connected flag; the library can also confirm
     * that a remote endpoint answers before reporting a connection, so a network without internet
     * access counts as available in this stub.
     */
    private boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static class Builder {

        private boolean connectable;
        private boolean disconnectable;
        private boolean bindable;

        public Builder withConnectableCallbacks() {
            connectable = true;
            return this;
        }

        public Builder withDisconnectableCallbacks() {
            disconnectable = true;
            return this;
        }

        public Builder withBindableCallbacks() {
            bindable = true;
            return this;
        }

        public Merlin build(Context context) {
            return new Merlin(context, this);
        }
    }
}
