// Stand-in for merlin's Connectable (the library is not served): told when the network comes back.
package com.novoda.merlin;

public interface Connectable {
    void onConnect();
}
