/*
 * Wraps a paho MqttAsyncClient for the chat and moves all of its asynchronous answers onto the
 * given activity's UI thread. Broker events arrive on paho's callback thread and are posted there.
 * The results of connect, subscribe and disconnect are posted there too, through the onUiThread
 * wrapper. An arriving message goes first to the listener stored for its exact topic, then to the
 * general callback set with setCallback, and either may be absent. Listeners are registered apart
 * from subscriptions, so a caller both subscribes and adds a listener for a topic.
 */
package app.broker;

import android.app.Activity;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat's connection to the MQTT broker (paho). Messages of a topic that has a message listener
 * go to that listener; the connection callback hears of every event.
 */
public class MqttClient {

    private final Activity activity;
    private final MqttAsyncClient client;
    /**
     * Keyed by exact topic string. The map is read on the UI thread while callers may change it
     * from any thread, hence the concurrent map. A listener stored under a wildcard filter is
     * found only if an arriving topic equals that filter text.
     */
    private final Map<String, IMqttMessageListener> messageListeners = new ConcurrentHashMap<>();
    /**
     * Read when each posted event runs, not when it arrives, so a callback set or cleared later
     * also applies to events still waiting in the UI queue.
     */
    private MqttCallbackExtended callback;

    public MqttClient(Activity activity, String serverUri, String clientId) {
        this.activity = activity;
        try {
            // Memory persistence keeps in-flight QoS 1 and 2 state only for the life of this
            // process. The checked MqttException is rethrown unchecked, so the constructor needs
            // no throws clause.
            client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            throw new IllegalArgumentException(e);
        }
        // Like the Android MQTT service the chat was written for, every event reaches the app on
        // the activity's UI thread (the chat's listeners update views).
        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                activity.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.connectComplete(reconnect, serverURI);
                    }
                });
            }

            @Override
            public void connectionLost(Throwable cause) {
                activity.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.connectionLost(cause);
                    }
                });
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                activity.runOnUiThread(() -> {
                    // The lookup runs on the UI thread, so a listener removed by unsubscribe
                    // before this runnable runs no longer receives the message.
                    IMqttMessageListener listener = messageListeners.get(topic);
                    try {
                        if (listener != null) {
                            listener.messageArrived(topic, message);
                        }
                        if (callback != null) {
                            callback.messageArrived(topic, message);
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                activity.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.deliveryComplete(token);
                    }
                });
            }
        });
    }

    /** The listener, answered on the activity's UI thread. */
    private IMqttActionListener onUiThread(IMqttActionListener listener) {
        // A null listener stays null, so paho gets no listener and nothing is posted.
        return listener == null ? null : new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                activity.runOnUiThread(() -> listener.onSuccess(token));
            }

            @Override
            public void onFailure(IMqttToken token, Throwable cause) {
                activity.runOnUiThread(() -> listener.onFailure(token, cause));
            }
        };
    }

    public void setCallback(MqttCallbackExtended callback) {
        this.callback = callback;
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener listener) throws MqttException {
        return client.connect(options, userContext, onUiThread(listener));
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public void subscribe(String topic, int qos, Object userContext, IMqttActionListener listener) {
        try {
            client.subscribe(topic, qos, userContext, onUiThread(listener));
        } catch (MqttException e) {
            // A synchronous failure is reported at once, on the calling thread and with a null
            // token, rather than posted to the UI thread like asynchronous results.
            if (listener != null) {
                listener.onFailure(null, e);
            }
        }
    }

    /**
     * Stores or replaces the one listener for this topic without subscribing, so messages reach it
     * only after a matching subscribe.
     */
    public void addMessageListener(String topic, int qos, IMqttMessageListener listener) {
        messageListeners.put(topic, listener);
    }

    public void unsubscribe(String topic) throws MqttException {
        // The listener is removed first, so it is gone even when the unsubscribe call throws.
        messageListeners.remove(topic);
        client.unsubscribe(topic);
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message) throws MqttException {
        return client.publish(topic, message);
    }

    public void setBufferOptions(DisconnectedBufferOptions options) {
        client.setBufferOpts(options);
    }

    public void disconnect(Object userContext, IMqttActionListener listener) {
        try {
            client.disconnect(userContext, onUiThread(listener));
        } catch (MqttException e) {
            if (listener != null) {
                listener.onFailure(null, e);
            }
        }
    }

    public void close() {
        try {
            client.close();
        } catch (MqttException e) {
            // A client that is still connected stays open.
        }
    }
}
