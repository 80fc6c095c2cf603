// Stand-in for merlin's NetworkStatus (the library is not served): whether a network is available.
package com.novoda.merlin;

public class NetworkStatus {

    private final boolean available;

    NetworkStatus(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
