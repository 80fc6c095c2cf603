/*
 * PythonProxy subclass that keeps a reference to its owning PythonBridge.
 */
package app.python;

import app.python.proxy.PythonProxy;

class ProxyAdapter extends PythonProxy {

    private final PythonBridge owner;

    ProxyAdapter(PythonBridge owner) {
        this.owner = owner;
    }

}
