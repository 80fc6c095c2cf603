/*
 * PythonHandler with a shared INSTANCE that owns a ProxyAdapter pointing back at itself; its
 * active flag starts true.
 */
package app.python;

import org.python.core.PyObject;

import app.python.handler.PythonHandler;
import app.python.proxy.PythonProxy;

public class PythonBridge implements PythonHandler {

    public static final PythonBridge INSTANCE = new PythonBridge();

    private final PythonProxy delegate = new ProxyAdapter(this);

    private static final Class pyObjectClass = PyObject.class;

    private boolean active = true;
}
