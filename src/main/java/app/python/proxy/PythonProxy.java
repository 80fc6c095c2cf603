package app.python.proxy;

/**
 * Base of the objects that stand for a Python handler inside the runtime.
 */
public abstract class PythonProxy {
}
