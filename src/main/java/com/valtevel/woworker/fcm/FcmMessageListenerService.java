/*
 * Receives Firebase data messages, turns them into stacked system notifications, and reports
 * refreshed push tokens to a backend. onMessageReceived reads fields from the data map, reloads
 * the list of shown notifications from SecurePrefs and calls showNotification. That method clears
 * all notifications, validates the message, appends it and reposts either one notification or
 * every child plus a group summary, then saves the list back. onNewToken rotates the stored
 * current and previous tokens per worker and sends both through ApiClient, whose result comes back
 * to successCall or failureCall.
 */
package com.valtevel.woworker.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.apuntmedia.somapunt.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valtevel.woworker.ui.splash.SplashActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.UserSession;

import app.network.ApiClient;

import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

import notifications.NotificationData;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import app.data.SecurePrefs;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.event.listeners.ActionType;
import app.event.listeners.ListenerRegistry;
import app.lifecycle.LifecycleRegistry;
import validation.ValidatorRegistry;

import com.google.gson.Gson;

public class FcmMessageListenerService extends FirebaseMessagingService
    implements ApiClient.ApiCallback {

  private static final String logTag = StringDecoder.decode(-558616165634668L);
  /**
   * Shared by every child notification and by the summary, so the system bundles them into one
   * group.
   */
  String groupKey = StringDecoder.decode(-547951761838700L);

  /* Notificaciones mostradas, agrupadas cuando hay más de una */
  private ArrayList<NotificationData> pendingNotifications = new ArrayList<>();

  /**
   * StringTokenizer treats every character of the delimiter string as a separator and skips runs
   * of them, so the list never holds empty entries.
   */
  private ArrayList<String> splitTokens(String text) {
    ArrayList<String> items = new ArrayList<>();
    StringTokenizer tokenizer =
        new StringTokenizer(
            text,
            StringDecoder.decode(-547646819160684L)
        );
    while (tokenizer.hasMoreTokens()) {
      items.add(tokenizer.nextToken());
    }
    return items;
  }

  private void showNotification(String code, String title, String content, String id, String type,
      String payload, String sound, int displayMode, String extraA, String extraB) {

    // Everything is cleared first because the whole stack, earlier entries included, is reposted
    // below from pendingNotifications.
    cancelAllNotifications();

    /* Validación de datos */
    boolean invalid = ValidatorRegistry.validateAll(id, code, displayMode);
    if (invalid && String.valueOf(22).equals(code)) {
      /* El código 22 solo se muestra si ningún listener lo consume */
      Bundle dispatchExtras = new Bundle();
      dispatchExtras.putString(StringDecoder.decode(-548213754843756L), id);
      invalid = !ListenerRegistry.dispatch(ActionType.NOTIFICATION_RECEIVED, dispatchExtras);
    }

    if (invalid) {

      NotificationManager manager =
          (NotificationManager)
              getSystemService(StringDecoder.decode(-548209459876460L));
      String channelId = getChannelId(sound);

      PendingIntent contentIntent =
          buildContentIntent(code, id, type, payload, displayMode, extraA, extraB);

      // The new entry is appended before the size check, so a second message makes the size 2 and
      // switches to the grouped branch.
      pendingNotifications.add(
          new NotificationData(
              code, title, content, id, type, payload, sound, displayMode, extraA, extraB
          )
      );

      Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      int color = getNotificationColor();

      NotificationCompat.Builder builder;
      if (pendingNotifications.size() > 1) {
        // Children take ids 1 to n, leaving id 0 for the summary or single notification posted
        // below, and each repost overwrites the same ids. With three stored entries they are
        // posted as 1, 2 and 3, then the summary as 0.
        for (int n = 0; n < pendingNotifications.size(); ++n) {
          NotificationData entry = pendingNotifications.get(n);
          Notification rawNotification =
              buildNotification(
                  entry,
                  StringDecoder.decode(-548110675628652L),
                  color
              );
          manager.notify(n + 1, rawNotification);
        }

        NotificationData lastEntry = pendingNotifications.get(pendingNotifications.size() - 1);
        // The list holds at least two entries here, so size - 2 is in range; the inbox lines show
        // only the two latest contents while the title text counts them all.
        NotificationData before = pendingNotifications.get(pendingNotifications.size() - 2);

        builder =
            new NotificationCompat.Builder(this, channelId)
                .setContentTitle(title)
                .setContentText(
                    pendingNotifications.size()
                        + StringDecoder.decode(-560140879024748L)
                        + LanguageManager.getString(StringDecoder.decode(-560166648828524L)).toLowerCase())
                .setSmallIcon(R.drawable.icon_noti)
                .setStyle(
                    new NotificationCompat.InboxStyle()
                        .addLine(before.getContent())
                        .addLine(lastEntry.getContent())
                        .setBigContentTitle(pendingNotifications.size()
                            + StringDecoder.decode(-560067864580716L)
                            + LanguageManager.getString(StringDecoder.decode(-560093634384492L)).toLowerCase())
                        .setSummaryText(LanguageManager
                            .getString(StringDecoder.decode(-560012030005868L))))
                .setGroup(groupKey)
                .setColor(color)
                .setContentIntent(contentIntent)
                .setGroupSummary(true);
      } else {
        // With a single entry there is no group: the full text is shown expanded and the
        // notification dismisses itself when tapped.
        builder =
            new NotificationCompat.Builder(this, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.icon_noti)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setAutoCancel(true)
                .setColor(color)
                .setContentIntent(contentIntent);
      }

      // Any non-null sound value, whatever its content, selects the device's default notification
      // sound, while null mutes it; on Android O and later the channel from getChannelId also
      // follows this.
      if (sound != null) {
        builder.setSound(soundUri);
      } else {
        builder.setSound(null);
      }

      // Id 0 is reused for every single or summary notification, so each new one replaces the one
      // before.
      manager.notify(0, builder.build());

      // resumeAll is posted to the main looper, so it runs on the main thread rather than on the
      // thread that delivered the message.
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(
          () -> LifecycleRegistry.resumeAll()
      );

      // Guarda la lista de notificaciones mostradas
      Gson gsonNotification = new Gson();
      // Written under the same key that onMessageReceived reads, so the stack carries over to
      // later service instances, where the field starts empty.
      SecurePrefs.putString(getApplicationContext(),
          StringDecoder.decode(-559934720594540L),
          gsonNotification.toJson(pendingNotifications));

    }
  }

  private void cancelAllNotifications() {
    try {
      // A SecurityException from the manager is logged and swallowed, so showNotification still
      // goes on to post.
      NotificationManager manager = (NotificationManager) getBaseContext()
          .getSystemService(StringDecoder.decode(-559054252298860L));
      manager.cancelAll();
    } catch (SecurityException ex) {
      Logger.logError(StringDecoder.decode(-558972647920236L),
          StringDecoder.decode(-558895338508908L),
          ex);
    }
  }

  private PendingIntent buildContentIntent(String code, String id, String threadId, String from,
      int displayMode, String extraA, String extraB) {
    // Tapping opens SplashActivity with the message fields as extras; SINGLE_TOP with CLEAR_TOP
    // reuses a running instance and clears the activities above it.
    Intent contentIntent = new Intent(getApplicationContext(), SplashActivity.class);
    contentIntent.putExtra(StringDecoder.decode(-560475886473836L), id);
    contentIntent.putExtra(StringDecoder.decode(-560385692160620L), code);
    contentIntent.putExtra(StringDecoder.decode(-560407166997100L), threadId);
    contentIntent.putExtra(StringDecoder.decode(-560372807258732L), from);
    contentIntent.putExtra(StringDecoder.decode(-560329857585772L), true);

    // displayMode and the two optional extras are added only when set, so the receiving activity
    // must treat their absence as the default.
    if (displayMode == 1) {
      contentIntent.putExtra(StringDecoder.decode(-560243958239852L), displayMode);
    }

    if (!TextUtils.isEmpty(extraA)) {
      contentIntent.putExtra(StringDecoder.decode(-560231073337964L), extraA);
    }

    if (!TextUtils.isEmpty(extraB)) {
      contentIntent.putExtra(StringDecoder.decode(-559101496939116L), extraB);
    }

    contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

    // The request code keeps pending intents for different messages apart, since Android does not
    // compare extras when matching PendingIntents. An empty id is first replaced by a fixed
    // default; an id such as 1234 gives request code 1234, while a non-numeric one falls back to
    // the numeric code.
    if (TextUtils.isEmpty(id)) {
      id = StringDecoder.decode(-559062842233452L);
    }
    PendingIntent pendingIntent;
    try {
      pendingIntent = PendingIntent.getActivity(this,
          Integer.parseInt(id),
          contentIntent,
          getPendingIntentFlags());
    } catch (NumberFormatException n){
      pendingIntent = PendingIntent.getActivity(this,
          Integer.parseInt(code),
          contentIntent,
          getPendingIntentFlags());
    }

    return pendingIntent;
  }

  /**
   * Builds one silent child of the group; each child carries its own tap intent, rebuilt from the
   * stored entry's fields.
   */
  private Notification buildNotification(NotificationData entry, String channelId,
      int color) {
    PendingIntent intent =
        buildContentIntent(entry.getCode(), entry.getId(), entry.getType(), entry.getPayload(),
            entry.getDisplayMode(), entry.getExtraA(), entry.getExtraB());

    return new NotificationCompat.Builder(this, channelId)
        .setSmallIcon(R.drawable.icon_noti)
        .setContentTitle(entry.getTitle())
        .setContentText(entry.getContent())
        .setGroup(groupKey)
        .setContentIntent(intent)
        .setColor(color)
        .setSound(null)
        .build();
  }

  private String getChannelId(String sound) {
    // Before Android O there are no channels and the fixed default is returned; from O on, the
    // channel is chosen by whether a sound was sent.
    String id = StringDecoder.decode(-560626210329196L);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      id = sound != null ? StringDecoder.decode(-560600440525420L)
          : StringDecoder.decode(-560540310983276L);
    }
    return id;
  }

  private int getNotificationColor() {
    String colorValue = SecurePrefs.getString(getApplicationContext(),
        StringDecoder.decode(-559874591052396L));
    Logger.log(StringDecoder.decode(-559844526281324L),
        StringDecoder.decode(-559698497393260L) + colorValue);
    int color;
    // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
    // IllegalArgumentException on anything else; a missing or empty stored value gives gray.
    if (colorValue != null && !TextUtils.isEmpty(colorValue)) {
      color = Color.parseColor(colorValue);
    } else {
      color = Color.GRAY;
    }
    Logger
        .log(StringDecoder.decode(-559711382295148L),
            StringDecoder.decode(-560664865034860L) + color);
    return color;
  }

  @Override
  public void failureCall(HappyException e) {
    // Called by ApiClient when the upload started in onNewToken fails; it only records a false
    // flag in the default preferences.
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    preferences
        .edit()
        .putBoolean(StringDecoder.decode(-558637640471148L), false)
        .apply();
  }

  @Override
  public void successCall(Bundle response) {
    // On success the token read from the response is stored under a push token key built from
    // another response field, and a flag is set to true.
    AppDatabase db = AppDatabase.getInstance(getApplicationContext());
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    db
        .saveValue(
            TextBuilder.pushTokenKey(response.getString(StringDecoder.decode(-558770784457324L))),
            response.getString(StringDecoder.decode(-558736424718956L))
        );
    preferences
        .edit()
        .putBoolean(StringDecoder.decode(-558710654915180L), true)
        .apply();
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {

    Logger.log(StringDecoder.decode(-547603869487724L),
        StringDecoder.decode(-548591711965804L));

    Map<String, String> data =
        remoteMessage.getData();

    String id =
        data.get(StringDecoder.decode(-548544467325548L));

    String code =
        data.get(StringDecoder.decode(-548454273012332L));

    String payload =
        data.get(StringDecoder.decode(-548475747848812L));

    String chatImageUrl =
        data.get(StringDecoder.decode(-548441388110444L));

    String extraA =
        data.get(StringDecoder.decode(-548364078699116L));

    String extraB =
        data.get(StringDecoder.decode(-548316834058860L));

    String content =
        data.get(StringDecoder.decode(-548295359222380L));

    String title =
        data.get(StringDecoder.decode(-548299654189676L));

    String sound =
        data.get(StringDecoder.decode(-548273884385900L));

    int displayMode;
    if (code != null) {

      // Messages without a code are dropped entirely. A code of 8 gives displayMode 1, which
      // buildContentIntent passes on as an extra; any other number gives 0.
      displayMode = Integer.parseInt(code) == 8 ? 1 : 0;

      // If either text field is missing, title, body and sound are all taken from the notification
      // payload, overwriting whichever one was present.
      if (TextUtils.isEmpty(content) || TextUtils.isEmpty(title)) {
        if (remoteMessage.getNotification() != null) {
          content = remoteMessage.getNotification().getBody();
          title = remoteMessage.getNotification().getTitle();
          sound = remoteMessage.getNotification().getSound();
        }
      }

      /* Recupera las notificaciones guardadas */
      String json = SecurePrefs.getString(getApplicationContext(),
          StringDecoder.decode(-559934720594540L));
      // The field starts empty in each service instance, so the saved list brings back earlier
      // notifications to restack; with no saved JSON the in-memory list is kept.
      if (!TextUtils.isEmpty(json)) {
        pendingNotifications = JsonResponseParser.parseItemList(json);
      }

      showNotification(code,
          title, content,
          id, payload, chatImageUrl,
          sound, displayMode, extraA, extraB);
    }
  }

  @Override
  public void onNewToken(String newToken) {
    super.onNewToken(newToken);
    AppDatabase db = AppDatabase.getInstance(getApplicationContext());
    String workerKey = db.getValue(TextBuilder.workerKey());
    // Nothing is sent until a value is stored for this worker under the prefixed key.
    if (TextUtils.isEmpty(SecurePrefs.getString(getApplicationContext(),
        StringDecoder.decode(-547810027917932L) + workerKey))) {
      return;
    }
    String oldToken = db.getValue(TextBuilder.pushTokenKey (workerKey));
    String tokenBk = db.getValue(TextBuilder.previousPushTokenKey (workerKey));
    String current = newToken;
    // Three cases set the current and previous tokens. With no stored token, the new one is saved
    // and the backup goes out as previous. With stored token A and new token B, B is saved, A
    // becomes the backup and goes out as previous. With equal tokens, the stored one is current
    // and the backup is previous.
    if (oldToken == null) {
      db.saveValue(TextBuilder.pushTokenKey (workerKey),
          newToken);
      oldToken = tokenBk;
    } else if (!oldToken.equals(newToken)) {
      db.saveValue(TextBuilder.pushTokenKey (workerKey), newToken);
      db.saveValue(TextBuilder.previousPushTokenKey (workerKey), oldToken);
    } else {
      current = oldToken;
      oldToken = tokenBk;
    }
    // A missing previous token is replaced by a fixed default, so the request body always holds a
    // value.
    if (oldToken == null) {
      oldToken = StringDecoder.decode(-547767078244972L);
    }
    UserSession userSession = UserSession.getInstance(getApplicationContext());
    if (userSession != null) {
      String language = db.getValue(TextBuilder.languageKey());
      // Login state is inferred only from whether any value exists under that key.
      boolean isLogged = db.getValue(StringDecoder.decode(-547771373212268L)) != null;
      ArrayList<String> list = splitTokens(language);
      String json =
          JsonBodyBuilder.buildListBody(
              userSession.getSessionId(),
              oldToken,
              current,
              isLogged,
              list,
              AppHelper.getVersionCode(
                  getApplicationContext()),
              AppHelper.getStoredSetting(getBaseContext())
          );
      Bundle bundle = new Bundle();
      // The bundle goes to ApiClient with the request, and this service is passed as the callback
      // that receives the result.
      bundle.putString(StringDecoder.decode(-547706948702828L), newToken);
      bundle.putString(StringDecoder.decode(-547681178899052L), workerKey);
      ApiClient.send(json, bundle, this);
    }
  }

  private int getPendingIntentFlags() {
    // FLAG_IMMUTABLE is added from Android M on; FLAG_ONE_SHOT lets each pending intent be sent
    // only once.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
    }
    return PendingIntent.FLAG_ONE_SHOT;
  }
}
