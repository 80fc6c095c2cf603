/*
 * Runs the ChatManager singleton end to end. Setup resets app statics, gets the manager, and
 * registers a dynamic-proxy ChatListener that records announcements and connection changes as
 * strings in heard. It then feeds a ChatConfig naming a unique topic and waits for
 * "connected:true". Each test publishes raw payloads through a separate Paho client and waits,
 * pumping the main looper, until the expected entry appears. Teardown disconnects and polls
 * ChatManager's static connecting flag through reflection.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.MsgChat;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.model.ChatConfig;
import support.AppStatics;

/**
 * The realtime chat against the local broker (mqtt.broker.uri): ChatManager connects with the
 * settings the server would send and routes what arrives on the settings' topic to its listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatManagerTest {

    /**
     * System.nanoTime gives each test-class load its own topic, so messages that other runs
     * publish on the same broker don't reach this subscriber.
     */
    private static final String TOPIC = "chat/test/" + System.nanoTime();
    /**
     * The listener writes to this list while await reads it. A copy-on-write list lets both use it
     * without a ConcurrentModificationException.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private ChatManager manager;

    @Before
    public void connect() throws Exception {
        AppStatics.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = ChatManager.getInstance(activity, "ana", "client-");
        // The proxy implements ChatListener without spelling out each method. It records only
        // onAnnouncement and onConnectionChanged, answers any boolean-returning method with true,
        // and returns null for every other method.
        manager.addListener((ChatListener) Proxy.newProxyInstance(ChatListener.class.getClassLoader(), new Class<?>[]{ChatListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onAnnouncement")) {
                        heard.add("announcement:" + ((MsgChat) args[0]).getMessage());
                    } else if (method.getName().equals("onConnectionChanged")) {
                        heard.add("connected:" + args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
        // The secure credentials are empty and the topic is the unique TOPIC. The manager is
        // expected to connect once this config arrives.
        manager.onConfigLoaded(new Gson().fromJson("{\"username\":\"ana\",\"password\":\"pw\",\"secure_username\":\"\","
                + "\"secure_password\":\"\",\"topic\":\"" + TOPIC + "\"}", ChatConfig.class));
        await("connected:true");
    }

    @After
    public void disconnect() throws Exception {
        manager.disconnect();
        // The client answers on the UI thread: run the main looper until the disconnect is done.
        java.lang.reflect.Field connecting = ChatManager.class.getDeclaredField("connecting");
        connecting.setAccessible(true);
        for (int i = 0; i < 100 && connecting.getBoolean(null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private void await(String entry) throws InterruptedException {
        // Waits about 10 seconds at most. Idling the main looper after each sleep lets callbacks
        // posted to the UI thread reach the listener. The assertion message prints everything
        // heard so far.
        for (int i = 0; i < 100 && !heard.contains(entry); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(heard + " lacks " + entry, heard.contains(entry));
    }

    private static void publish(String payload) throws Exception {
        // A separate synchronous Paho client with in-memory persistence and a unique id, so
        // publishing doesn't go through the manager under test.
        MqttClient sender = new MqttClient(System.getProperty("mqtt.broker.uri"), "sender-" + System.nanoTime(), new MemoryPersistence());
        sender.connect();
        sender.publish(TOPIC, new MqttMessage(payload.getBytes()));
        sender.disconnect();
        sender.close();
    }

    @Test
    public void anAnnouncementPublishedOnTheChatTopicReachesTheOpenChat() throws Exception {
        publish("{\"guid\":\"g1\",\"type\":3,\"message\":\"joined\"}");

        await("announcement:joined");
    }

    @Test
    public void messagesOfOtherTypesAndBrokenPayloadsAreDropped() throws Exception {
        // Type 7 is not an announcement and "not json" can't be parsed. The type-3 message is
        // published after both, so once "after" is heard the first two have been handled, and only
        // one announcement may be counted.
        publish("{\"guid\":\"g2\",\"type\":7,\"message\":\"other\"}");
        publish("not json");
        publish("{\"guid\":\"g3\",\"type\":3,\"message\":\"after\"}");

        await("announcement:after");
        assertEquals(1, heard.stream().filter(h -> h.startsWith("announcement:")).count());
    }
}
