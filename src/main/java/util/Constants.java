package util;

import com.apuntmedia.somapunt.R;

/**
 * Constants shared by the chat screens.
 */
public class Constants {

    /**
     * The view id of an audio message inside a chat row.
     */
    public static final int AUDIO_MESSAGE_ID = R.id.audio_message;
}
