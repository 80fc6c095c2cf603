/*
 * Runs app.broker.MqttClient, built from a Context, a broker URI and a client id, against a live
 * MQTT broker. Class setup takes the URI from the mqtt.broker.uri system property, or else starts
 * a local mosquitto process on a free port and waits until it accepts connections; teardown kills
 * only a process it started. Each test connects through connected(), subscribes, publishes and
 * then waits on latches while pumping the Robolectric main looper, because callbacks arrive on the
 * UI thread. The tests cover routing to a per-topic listener and the fallback to the
 * connection-wide callback.
 */
package app.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The chat's MQTT layer against a real broker: the one named by mqtt.broker.uri, else a mosquitto
 * started for these tests on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MqttClientTest {

    /**
     * Set only when this class started mosquitto itself. It stays null when an external broker URI
     * is given, so stopBroker leaves that broker alone.
     */
    private static Process broker;
    private static String brokerUri;

    @BeforeClass
    public static void startBroker() throws Exception {
        brokerUri = System.getProperty("mqtt.broker.uri");
        if (brokerUri == null) {
            int port;
            // Binding port 0 lets the OS pick a free port. The socket is closed again before
            // mosquitto is launched on that port.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true).start();
            brokerUri = "tcp://127.0.0.1:" + port;
            // Polls up to 50 times, 100 ms apart, about 5 seconds, until a TCP connect succeeds.
            // If it never succeeds, setup carries on and the connect assertion in connected()
            // fails instead.
            for (int i = 0; i < 50; i++) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception notYet) {
                    Thread.sleep(100);
                }
            }
        }
    }

    @AfterClass
    public static void stopBroker() {
        if (broker != null) {
            broker.destroy();
        }
    }

    /** Events come on the UI thread: the main looper runs while waiting. */
    private static boolean await(CountDownLatch latch) throws InterruptedException {
        // Up to 100 rounds of a 100 ms wait, about 10 seconds. After each wait the main looper is
        // idled, so callbacks posted to the UI thread can run and count the latch down. On timeout
        // it returns false instead of throwing, and the caller makes the assertion.
        for (int i = 0; i < 100 && latch.getCount() > 0; i++) {
            latch.await(100, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
        }
        return latch.getCount() == 0;
    }

    private static MqttClient connected(String clientId) throws Exception {
        // The activity is created without setup() and serves only as the client's first
        // constructor argument.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MqttClient client = new MqttClient(activity, brokerUri, clientId);
        CountDownLatch done = new CountDownLatch(1);
        // onFailure does nothing, so a failed connect shows up as the latch timing out and the
        // assertion below failing, with the broker URI in its message.
        client.connect(new MqttConnectOptions(), null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                done.countDown();
            }

            @Override
            public void onFailure(IMqttToken token, Throwable cause) {
            }
        });
        assertTrue("connects to " + brokerUri, await(done));
        return client;
    }

    @Test
    public void aMessagePublishedToAGroupTopicReachesThatTopicsListener() throws Exception {
        // Each test uses its own client id, since an MQTT broker drops an existing session when
        // another client connects with the same id.
        MqttClient client = connected("chat-test-1");
        CountDownLatch arrived = new CountDownLatch(1);
        List<String> payloads = new ArrayList<>();
        CountDownLatch subscribed = new CountDownLatch(1);
        client.subscribe("chat/area/group", 0, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                subscribed.countDown();
            }

            @Override
            public void onFailure(IMqttToken token, Throwable cause) {
            }
        });
        // Records the payload, then whether the callback ran on the main looper, in that order;
        // they are read back as indexes 0 and 1 below.
        client.addMessageListener("chat/area/group", 0, (topic, message) -> {
            payloads.add(new String(message.getPayload()));
            payloads.add(String.valueOf(Looper.myLooper() == Looper.getMainLooper()));
            arrived.countDown();
        });
        // Publishing waits for the subscription to be confirmed; otherwise a QoS 0 message could
        // reach the broker before the subscription exists and be lost.
        assertTrue(await(subscribed));

        client.publish("chat/area/group", new MqttMessage("{\"message\":\"hello\"}".getBytes()));

        assertTrue(await(arrived));
        assertEquals("{\"message\":\"hello\"}", payloads.get(0));
        assertEquals("on the UI thread", "true", payloads.get(1));
        client.disconnect(null, null);
    }

    @Test
    public void aTopicWithoutItsOwnListenerGoesOnlyToTheConnectionCallback() throws Exception {
        MqttClient client = connected("chat-test-2");
        List<String> groupPayloads = new ArrayList<>();
        CountDownLatch other = new CountDownLatch(1);
        // The connection-wide callback gets messages for topics that have no listener of their
        // own. Only chat/config counts its latch down.
        client.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
            }

            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                if (topic.equals("chat/config")) {
                    other.countDown();
                }
            }

            @Override
            public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
            }
        });
        // This listener is for a different topic that is never subscribed, so it must receive
        // nothing from the chat/config publish.
        client.addMessageListener("chat/area/group", 0, (topic, message) -> groupPayloads.add(topic));
        CountDownLatch subscribed = new CountDownLatch(1);
        client.subscribe("chat/config", 0, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                subscribed.countDown();
            }

            @Override
            public void onFailure(IMqttToken token, Throwable cause) {
            }
        });
        assertTrue(await(subscribed));

        client.publish("chat/config", new MqttMessage("x".getBytes()));

        assertTrue(await(other));
        // Checked only after the connection callback has already seen the message.
        assertTrue(groupPayloads.isEmpty());
        client.disconnect(null, null);
    }
}
