// Stand-in for merlin's Disconnectable (the library is not served): told when the network goes.
package com.novoda.merlin;

public interface Disconnectable {
    void onDisconnect();
}
