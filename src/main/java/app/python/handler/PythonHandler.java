package app.python.handler;

/**
 * Marks an object that handles the app's embedded Python runtime.
 */
public interface PythonHandler {
}
