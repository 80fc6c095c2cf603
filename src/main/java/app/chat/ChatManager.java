/*
 * Keeps one MQTT chat connection per process and passes incoming messages on to registered
 * ChatListeners. Settings are first requested through PushRegistry. onConfigLoaded stores the
 * ChatConfig and calls connect, whose callback subscribes to the config topic and, once
 * subscribeTo has chosen an area and group, to that group's topic. After a failed connect the code
 * moves through the config's ports by retryCount, and the static connecting flag keeps a connect
 * and a disconnect from overlapping. Chat messages that no listener takes, and some announcements,
 * are raised again as NEW_CHAT_MESSAGE events through ListenerRegistry.
 */
package app.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.beans.ServerExperiments;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.UUID;

import app.data.SecurePrefs;
import app.event.listeners.ActionType;
import app.event.listeners.ListenerRegistry;
import app.event.listeners.ResultInterceptor;
import app.model.ChatConfig;
import app.sync.MessageStorage;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.Logger;

import app.broker.MqttClient;

import app.network.PushRegistry;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import org.eclipse.paho.client.mqttv3.MqttException;

public class ChatManager implements ResultInterceptor, PushRegistry.PushListener {

    private static final String TAG = StringDecoder.decode(-451701544735340L);

    /**
     * Kept in insertion order with no duplicates (see addListener), and every loop below skips
     * null entries.
     */
    private final ArrayList<ChatListener> listeners = new ArrayList<>();

    /**
     * Null until onConfigLoaded delivers settings, and set back to null by release. reconnect uses
     * this to choose between connecting and fetching settings again.
     */
    private ChatConfig config;
    /**
     * Created lazily in connect. After a failed connect it is closed and set to null, so the next
     * attempt builds a new client for the next port.
     */
    private MqttClient mqttClient;

    /**
     * Private, so use getInstance. The id given to the broker gets a random UUID suffix, so each
     * instance connects with its own id. MessageStorage gets the caller's clientId unchanged,
     * because here the parameter shadows the field.
     */
    private ChatManager(Activity activity, String userName, String clientId) {
        this.activity = activity;
        this.appKey = userName;
        this.clientId = clientId + UUID.randomUUID().toString();

        ListenerRegistry.register(this);
        this.storage = new MessageStorage(activity, clientId, userName);
        registerForPush();
    }

    /**
     * Parses the payload once per non-null listener, so each listener gets its own MsgChat object.
     * A payload that parses to null is dropped.
     */
    private void dispatchGroupMessage(final String s, final MqttMessage mqttMessage) {
        for (ChatListener chatListener : listeners) {
            if (chatListener != null) {
                MsgChat msgChat = JsonResponseParser.parseChatMessage(new String(mqttMessage.getPayload()));
                if (msgChat != null) {
                    chatListener.onGroupMessage(msgChat);
                }
            }
        }
    }

    /**
     * Routes a message from the config topic by its type: 0 is a chat message and 3 is an
     * announcement. Any other type, or a payload that cannot be parsed, is ignored.
     */
    private void handleIncomingMessage(String topic, MqttMessage mqttMessage) {
        Logger.debug(StringDecoder.decode(-451838983688812L), new String(mqttMessage.getPayload()));
        MsgChat msgChat = JsonResponseParser.parseChatMessage(new String(mqttMessage.getPayload()));
        if (msgChat != null) {
            if (msgChat.getType() == 0) {
                // Caching is decided per broker client id, which is the one with the UUID suffix.
                final boolean serverCache = ServerExperiments.getInstace(activity).getCacheChat(clientId);
                if (serverCache) {
                    //Guardamos en la BD local
                    storage.saveMessage(msgChat);
                    // The area id is saved as a group only when no listener's getGroupId equals
                    // it.
                    if (isNewGroup(msgChat.getAreaId())) {
                        ArrayList groupIds = new ArrayList<>();
                        groupIds.add(msgChat.getAreaId());
                        storage.saveGroupIds(groupIds);
                    }
                }
                boolean handled = false;
                //Primero se lo tragan los listeners activos...
                for (ChatListener listener : listeners) {
                    if (listener != null) {
                        // Each listener's answer overwrites the one before it, so handled reflects
                        // only the last non-null listener.
                        handled = listener.onChatMessage(msgChat, false);
                    }
                }
                //si nadie lo usa, entonces lo mandamos como evento
                if (!handled) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(StringDecoder.decode(-451770264212076L), msgChat);
                    ListenerRegistry.dispatch(ActionType.NEW_CHAT_MESSAGE, bundle);
                }
            }
            // Si es de tipo 3... Es anuncio de chat
            else if (msgChat.getType() == 3) {
                boolean handled = false;
                //Primero se lo tragan los listeners activos...
                for (ChatListener listener : listeners) {
                    if (listener != null) {
                        handled = listener.onAnnouncement(msgChat);
                    }
                }
                //si nadie lo usa, entonces lo mandamos como evento
                if (!handled && msgChat.getAnnouncement() != null && msgChat.getAnnouncement().getType() == 10) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(StringDecoder.decode(-451735904473708L), msgChat);
                    ListenerRegistry.dispatch(ActionType.NEW_CHAT_MESSAGE, bundle);
                }
            }
        }
    }

    /**
     * Null entries in the list are skipped here, as in isNewGroup.
     */
    private void notifyConnectionState(boolean conectado) {
        for (ChatListener listener : listeners) {
            if (listener != null) {
                listener.onConnectionChanged(conectado);
            }
        }
    }

    /**
     * Subscribes to the config topic with QoS 0. connected is set, and listeners notified, only
     * from the subscription callback. A NullPointerException, such as when mqttClient or config is
     * null, is logged and not passed on.
     */
    private void subscribe() {
        try {
            mqttClient.subscribe(config.getTopic(), 0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken mqttToken) {
                    Logger.debug(StringDecoder.decode(-451632825258604L), StringDecoder.decode(-451564105781868L));
                    connected = true;
                    notifyConnectionState(connected);

                }

                @Override
                public void onFailure(IMqttToken mqttToken, Throwable exception) {
                    Logger.debug(StringDecoder.decode(-451546925912684L), StringDecoder.decode(-451478206435948L));
                    connected = false;
                    notifyConnectionState(connected);
                }
            });

            // Payloads on the config topic are handed to handleIncomingMessage.
            mqttClient.addMessageListener(config.getTopic(), 0, (topic, message) -> {
                handleIncomingMessage(topic, message);
            });
            // Subscribes again to the group chosen earlier with subscribeTo, so a reconnect also
            // restores the group topic.
            if (areaId != null && groupId != null) {
                subscribeTo(areaId, groupId);
            }
        } catch (NullPointerException ex) {
            System.err.println(StringDecoder.decode(-452955675185772L));
            Logger.error(StringDecoder.decode(-452822531199596L), StringDecoder.decode(-452753811722860L), ex);
        }
    }

    /**
     * Keeps the singleton but drops its config, so the next reconnect fetches fresh settings
     * instead of reusing the old ones.
     */
    public static void release() {
        if (instance != null) {
            disconnectCurrent();
            instance.config = null;
        }
    }

    /**
     * Null listeners are skipped, and a null group id never matches a non-null area id.
     */
    private boolean isNewGroup(String areaId) {
        boolean newGroup = true;
        for (ChatListener chatListener : listeners) {
            if (chatListener != null && TextUtils.equals(chatListener.getGroupId(), areaId)) {
                newGroup = false;
            }
        }
        return newGroup;
    }

    /**
     * Process-wide singleton created by the first getInstance call. Later calls ignore their
     * arguments.
     */
    private static ChatManager instance;

    private final Activity activity;

    public boolean isConnected() {
        return connected;
    }

    private boolean connected = false;

    private final String clientId;
    private final String appKey;

    /**
     * A later call that finds the instance disconnected triggers reconnect, unless a connect or
     * disconnect is already in flight.
     */
    public static ChatManager getInstance(final Activity activity, final String userName,
                                          final String clientId) {
        if (instance == null) {
            instance = new ChatManager(activity, userName, clientId);
        } else if (!instance.isConnected() && !connecting) {
            instance.reconnect();
        }
        return instance;
    }

    private final MessageStorage storage;

    /**
     * Duplicates are detected with equals, so a listener added twice still gets each callback only
     * once.
     */
    public void addListener(final ChatListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(final ChatListener listener) {
        listeners.remove(listener);
    }

    /**
     * Remembers the pair so that subscribe can restore the group after a reconnect and publish can
     * build its topic from the same ids. Both ids go through AppUtils.hashToHex before they are
     * joined into the topic.
     */
    public void subscribeTo(String areaId, String groupId) {
        this.areaId = areaId;
        this.groupId = groupId;
        final String topic = StringDecoder.decode(-452685092246124L) + AppUtils.hashToHex(areaId) + StringDecoder.decode(-452637847605868L) + AppUtils.hashToHex(groupId);
        try {

            mqttClient.subscribe(topic, 0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken mqttToken) {
                    Logger.debug(StringDecoder.decode(-460523407561324L), StringDecoder.decode(-460454688084588L));
                }

                @Override
                public void onFailure(IMqttToken mqttToken, Throwable exception) {
                    Logger.debug(StringDecoder.decode(-460373083705964L), StringDecoder.decode(-460304364229228L));
                }
            });
            // Messages on the group topic go to dispatchGroupMessage, which calls onGroupMessage
            // rather than onChatMessage.
            mqttClient.addMessageListener(topic, 0, (publishedTopic, mqttMessage) -> {
                dispatchGroupMessage(publishedTopic, mqttMessage);
            });
        } catch (

                NullPointerException ex) {
            System.err.println(StringDecoder.decode(-452629257671276L));
            Logger.error(StringDecoder.decode(-452496113685100L), StringDecoder.decode(-451327882580588L), ex);
        }
    }

    /*
    Handler para asegurar sólo una conexión activa
     */
    private static boolean connecting = false;
    private String areaId;
    private String groupId;
    /**
     * Index of the port being tried. It goes up after each failed connect and returns to 0 when
     * the ports run out. connect also resets it when it exceeds the port count.
     */
    private int retryCount = 0;

    MqttCallbackExtended connectionListener = new MqttCallbackExtended() {

        @Override
        public void connectionLost(final Throwable throwable) {
            // Clearing connecting as well lets the next getInstance call start a reconnect.
            connected = false;
            connecting = false;
            Logger.debug(StringDecoder.decode(-465999490863724L), StringDecoder.decode(-465930771386988L));
        }

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // On a first connect, connectCallback makes the subscription. Subscribing here only on
            // reconnect avoids subscribing twice.
            connected = true;
            if (reconnect) {
                Logger.debug(StringDecoder.decode(-465136202437228L), StringDecoder.decode(-466166994588268L));
                subscribe();
            } else {
                Logger.debug(StringDecoder.decode(-466145519751788L), StringDecoder.decode(-466076800275052L));
            }
            notifyConnectionState(connected);

            // Saves the port of the entry at index retryCount, the same index connect passed to
            // buildUrl.
            if (config != null) {
                SecurePrefs.saveAccountName(activity, config.getPortChat(retryCount)
                        .getPort());
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage mqttMessage) {
            Logger.debug(StringDecoder.decode(-465831987139180L), StringDecoder.decode(-465763267662444L));
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken mqttDelivery) {
            Logger.debug(StringDecoder.decode(-465681663283820L), StringDecoder.decode(-464513432179308L));
        }

    };

    IMqttActionListener connectCallback = new IMqttActionListener() {

        @Override
        public void onSuccess(final IMqttToken iMqttToken) {
            Logger.debug(StringDecoder.decode(-464204194533996L), StringDecoder.decode(-464135475057260L));

            connected = true;
            connecting = false;
            // We are connected
            DisconnectedBufferOptions mqttPublishOptions = new DisconnectedBufferOptions();
            // While the client is disconnected, up to 100 published messages are held in memory
            // and not persisted. With deleteOldestMessages off, further publishes are refused once
            // the buffer is full.
            mqttPublishOptions.setBufferEnabled(true);
            mqttPublishOptions.setBufferSize(100);
            mqttPublishOptions.setPersistBuffer(false);
            mqttPublishOptions.setDeleteOldestMessages(false);

            try {
                if (mqttClient != null) {
                    mqttClient.setBufferOptions(mqttPublishOptions);
                    //Get the default topic
                    subscribe();
                }
            } catch (NullPointerException ex) {
                Logger.error(StringDecoder.decode(-464101115318892L), StringDecoder.decode(-464032395842156L), ex);
            }
        }

        @Override
        public void onFailure(final IMqttToken iMqttToken, final Throwable throwable) {
            // connecting is cleared first so that the guard in connect does not block the connect
            // calls below.
            connecting = false;
            try {
                // In Paho, 32100 means the client is already connected and 32110 means a connect
                // is already in progress. Either one is reported to listeners as connected.
                if (((MqttException) throwable).getReasonCode() == 32100 || ((MqttException) throwable).getReasonCode() == 32110) {
                    connected = true;
                    notifyConnectionState(connected);
                } else if (!(((MqttException) throwable).getReasonCode() == 0 && throwable.getCause() != null && throwable.getCause().getMessage() != null && !throwable.getCause()
                        .getMessage()
                        .contains(StringDecoder.decode(-465067482960492L))) && ((MqttException) throwable).getReasonCode() != 32109) {
                    // Other errors are ignored
                } else {
                    // This retry branch runs for Paho reason code 32109 (connection lost), or for
                    // code 0 when the cause's message lacks the decoded text. Every other code
                    // goes to the empty branch above and changes nothing except connecting.
                    retryCount++;
                    connected = false;
                    notifyConnectionState(connected);
                    if (mqttClient != null) {
                        // Moves to the next port while one remains. With three ports, the first
                        // two failures raise retryCount to 1 and then 2, and each builds a new
                        // client on buildUrl(1) and then buildUrl(2). The third failure makes it
                        // 3, which is not below 3, so the client is dropped and retryCount returns
                        // to 0.
                        if (config != null && config.getPortCount() > retryCount) {
                            mqttClient.close();
                            mqttClient = null;
                            connect();
                        } else {
                            mqttClient.close();
                            mqttClient = null;
                            retryCount = 0;
                        }
                    }
                }
            } catch (ClassCastException ex) {
                // Reached when the throwable is not an MqttException, and retries through the
                // ports in the same way.
                retryCount++;
                connected = false;
                notifyConnectionState(connected);
                if (mqttClient != null) {
                    if (config.getPortCount() > retryCount) {
                        mqttClient.close();
                        mqttClient = null;
                        connect();
                    } else {
                        mqttClient.close();
                        mqttClient = null;
                        retryCount = 0;
                    }
                }
            }
        }
    };

    /**
     * Without a config, the settings are fetched again, and onConfigLoaded then connects.
     */
    private void reconnect() {
        if (config != null) {
            connect();
        } else {
            registerForPush();
        }
    }

    /**
     * Does nothing unless the config has both a user name and a password. Callers must make sure
     * config is not null.
     */
    private void connect() {

        if (!TextUtils.isEmpty(config.getPassword()) && !TextUtils.isEmpty(config.getUserName())) {
            if (mqttClient == null) {
                // A retryCount past the port count restarts at the first port.
                if (retryCount > config.getPortCount()) {
                    retryCount = 0;
                }
                // When the system property mqtt.broker.uri is set, it replaces the URL built for
                // the current port.
                String url = System.getProperty("mqtt.broker.uri", config.buildUrl(retryCount));
                mqttClient = new MqttClient(activity, url, clientId);
            }

            // The callback is set even when an existing client is reused, so connectionLost and
            // connectComplete reach this instance.
            mqttClient.setCallback(connectionListener);

            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(config.getUserName());
            options.setPassword(config.getPassword().toCharArray());
            // Uses a clean session, no automatic reconnect and a 10-second keep-alive. Reconnects
            // come instead from getInstance and from the port loop in connectCallback.
            options.setCleanSession(true);
            options.setAutomaticReconnect(false);
            options.setKeepAliveInterval(10);
            try {
                // If a connect or disconnect is already in flight, this call does nothing beyond
                // setting the callback.
                if (!connecting) {
                    mqttClient.connect(options, null, connectCallback);
                    connecting = true;
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(-451959242773100L), StringDecoder.decode(-452990034924140L), e);
                // A connect call that throws moves on to the next port while any remain, as a
                // failed connect does. Otherwise it stops until the next reconnect.
                retryCount++;
                mqttClient.close();
                mqttClient = null;
                if (config.getPortCount() > retryCount) {
                    connect();
                } else {
                    retryCount = 0;
                }
            }
        }
    }

    /**
     * Static helper that acts on the singleton. It does nothing before the first getInstance call.
     */
    public static void disconnectCurrent() {
        if (instance != null) {
            instance.disconnect();
        }

    }

    /**
     * Publishes to the group topic built from areaId and groupId, so subscribeTo must be called
     * first. The payload bytes use the platform default charset, and any failure, including a null
     * client, is only logged.
     */
    public void publish(String msg) {
        final String topic = StringDecoder.decode(-450984285196908L) + AppUtils.hashToHex(areaId) + StringDecoder.decode(-451005760033388L) + AppUtils.hashToHex(groupId);

        try {
            mqttClient.publish(topic, new MqttMessage(msg.getBytes()));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(-450997170098796L), StringDecoder.decode(-450928450622060L), e);
        }
    }

    private boolean loadingSettings = false;

    /**
     * Called by PushRegistry with the fetched settings. A null config leaves the old state in
     * place but still clears loadingSettings, so a later request can go out.
     */
    @Override
    public void onConfigLoaded(ChatConfig chatConfig) {
        if (chatConfig != null) {
            this.config = chatConfig;
            // The value read from SecurePrefs.getSavedToken becomes the selected port before
            // connecting.
            config.setSelectedPort(SecurePrefs.getSavedToken(activity));
            connect();
        }
        loadingSettings = false;
    }

    @Override
    public boolean handle(ActionType actionType, Bundle bundle) {
        // A chat refresh event is always consumed here, but settings are fetched again only if
        // none are loaded yet.
        if (actionType == ActionType.CHAT_REFRESH) {
            if (config == null) {
                registerForPush();
            }
            return true;
        }
        return false;
    }

    @Override
    public void failureCall(HappyException e) {
        Logger.error(StringDecoder.decode(-450842551276140L), StringDecoder.decode(-451873343427180L), e);
        loadingSettings = false;
    }

    private void registerForPush() {
        // A request goes out only when a SecurePrefs flag is set, and loadingSettings blocks a
        // second request while one is pending.
        if (SecurePrefs.getBoolean(activity, StringDecoder.decode(-451989307544172L))) {
            if (!loadingSettings) {
                String json = JsonBodyBuilder.buildChatSettingsRequest(
                        appKey, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
                loadingSettings = true;
                PushRegistry.request(json, this);
            }
        }
    }

    /**
     * Skipped while a connect or disconnect is in flight. connecting stays true until the
     * disconnect callback runs, which keeps connect from starting in the meantime.
     */
    public void disconnect() {
        if (mqttClient != null && !connecting && mqttClient.isConnected()) {
            mqttClient.disconnect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken mqttToken) {
                    connecting = false;
                }

                @Override
                public void onFailure(IMqttToken mqttToken, Throwable exception) {
                    connecting = false;
                }
            });
            connecting = true;
        }
    }

    /**
     * Unsubscribes from the topic built from the two ids with hashToHex. Failures, including a
     * null client, are logged.
     */
    public void sendToTopic(String topicId, String courseID) {
        final String topic = StringDecoder.decode(-451310702711404L) + AppUtils.hashToHex(topicId) + StringDecoder.decode(-451263458071148L) + AppUtils.hashToHex(courseID);

        try {
            mqttClient.unsubscribe(topic);
        } catch (Exception e) {
            System.err.println(StringDecoder.decode(-451254868136556L));
            Logger.error(StringDecoder.decode(-451113134215788L), StringDecoder.decode(-451044414739052L), e);
        }
    }
}
