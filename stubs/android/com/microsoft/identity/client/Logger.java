// Stand-in for MSAL (Microsoft sign-in, com.microsoft.identity.client), whose client library does
// not link in this build. Sign-in is a service that is not rebuilt here: creating the client fails
// with an MsalClientException, which the callers handle on their own error path.
package com.microsoft.identity.client;

/** The library's log: its messages go to the app's external logger, if one is set. */
public class Logger {

    public enum LogLevel {
        ERROR
    }

    public interface ILoggerCallback {
        void log(String tag, LogLevel logLevel, String message, boolean containsPII);
    }

    private static final Logger INSTANCE = new Logger();
    private ILoggerCallback externalLogger;

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void setExternalLogger(ILoggerCallback externalLogger) {
        this.externalLogger = externalLogger;
    }

    void log(String tag, LogLevel logLevel, String message) {
        if (externalLogger != null) {
            // Always passes false for containsPII, while MSAL sets it per message.
            externalLogger.log(tag, logLevel, message, false);
        }
    }
}
