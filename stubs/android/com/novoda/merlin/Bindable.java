// Stand-in for merlin's Bindable (the library is not served): told the network state on bind.
package com.novoda.merlin;

public interface Bindable {
    void onBind(NetworkStatus networkStatus);
}
