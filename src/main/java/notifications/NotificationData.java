/*
 * Holds the values of one push message; each is set once by the constructor and only read
 * afterwards, since no field has a setter.
 */
package notifications;

/**
 * One push message as shown by FcmMessageListenerService; the list of shown ones is kept as JSON
 * so that later messages can be grouped with them.
 */
public class NotificationData {
    private String code;
    private String title;
    private String content;
    private String id;
    private String type;
    private String payload;
    private String sound;
    /**
     * The only non-String value; it is stored and returned as given, with no range enforced.
     */
    private int displayMode;
    private String extraA;
    private String extraB;

    /**
     * Stores every argument as given, with no null or range checks; the first seven and last two
     * arguments are Strings, so swapped arguments still compile and silently land in the wrong
     * getter.
     */
    public NotificationData(String code, String title, String content, String id, String type, String payload,
                            String sound, int displayMode, String extraA, String extraB) {
        this.code = code;
        this.title = title;
        this.content = content;
        this.id = id;
        this.type = type;
        this.payload = payload;
        this.sound = sound;
        this.displayMode = displayMode;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getPayload() {
        return payload;
    }

    public String getSound() {
        return sound;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public String getExtraA() {
        return extraA;
    }

    public String getExtraB() {
        return extraB;
    }
}
