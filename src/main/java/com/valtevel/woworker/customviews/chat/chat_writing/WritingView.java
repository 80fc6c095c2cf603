/*
 * Shows a live status line naming the chat users who are writing, and hides itself when nobody is.
 * updateWriter replaces a user's entry in a static map keyed by user id and calls refreshStatus.
 * refreshStatus prunes notices older than 30 seconds, then hides the view or sets the joined-name
 * text on the UI thread. While anyone is still listed, it starts a one-second CountDownTimer whose
 * onFinish calls refreshStatus again, so the view polls each second until the map is empty.
 * getContext() must be an Activity, because both UI updates cast to it.
 */
package com.valtevel.woworker.customviews.chat.chat_writing;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.util.StringUtils;

import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import databinding.WritingViewBinding;

public class WritingView extends LinearLayout {

    public static final String TAG = StringDecoder.decode(-215809055937132L);

    private WritingViewBinding binding;
    private CountDownTimer timer;
    private int runCount = 0;

    /**
     * Static, so it is shared by every instance, yet init() assigns a fresh map on each
     * construction. The newest WritingView therefore resets the writers seen by all others. Each
     * value holds at most one MsgChat, because updateWriter always puts a single-element list.
     */
    private static Map<String, List<MsgChat>> writingUsers;

    public WritingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Collects the names of all listed writers, then joins them with decoded separators and
     * appends a suffix chosen by how many names there are.
     */
    private String getTextStatus() {
        List<String> ids = new ArrayList<>();
        StringBuilder statusBulder = new StringBuilder();
        List<String> writingUsersKeys = new ArrayList<>(writingUsers.keySet());
        for (String key : writingUsersKeys) {
            List<MsgChat> writingUser = writingUsers.get(key);
            if (writingUser != null) {
                for (MsgChat user : writingUser) {
                    ids.add(user.getUser().getName());
                }
            }
        }

        // With names A, B and C, A is appended bare, B gets the middle separator, and C gets the
        // three-part last joiner that includes a localized word. With one name, only that name is
        // appended.
        for (int i = 0; i < ids.size(); i++) {
            if (i == 0) {
                statusBulder.append(ids.get(i));
            } else if (i == ids.size() - 1) {
                statusBulder.append(StringDecoder.decode(-217157675668076L));
                statusBulder.append(StringUtils.getString(StringDecoder.decode(-217183445471852L)));
                statusBulder.append(StringDecoder.decode(-216032394236524L));
                statusBulder.append(ids.get(i));
            } else {
                statusBulder.append(StringDecoder.decode(-216023804301932L));
                statusBulder.append(ids.get(i));
            }
        }

        // Exactly one name takes one suffix; any other count, including zero, takes the other.
        if (ids.size() == 1) {
            statusBulder.append(StringDecoder.decode(-216053869073004L)).append(StringUtils.getString(StringDecoder.decode(-216045279138412L)));
        } else {
            statusBulder.append(StringDecoder.decode(-215955084825196L)).append(StringUtils.getString(StringDecoder.decode(-215980854628972L)));
        }

        return statusBulder.toString();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-217226395144812L));
        binding = WritingViewBinding.inflate(inflater, this, true);

        // A ConcurrentHashMap is already thread-safe, but the synchronized wrapper lets
        // removeExpired lock the whole map while it iterates and removes.
        writingUsers = Collections.synchronizedMap(new ConcurrentHashMap<>());
    }

    /**
     * "now" comes from the device clock. Each notice's date string is parsed with a formatter set
     * to the time zone from a decoded constant, so both values are epoch milliseconds.
     */
    private void removeExpired() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode(-215894955283052L)));
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(-215912135152236L));
        format.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode(-215791876067948L)));
        long now = cal.getTimeInMillis();
        synchronized (writingUsers) {
            List<String> writingUsersKeys = new ArrayList<>(writingUsers.keySet());
            for (String key : writingUsersKeys) {
                List<MsgChat> writingUser = writingUsers.get(key);
                if (writingUser != null) {
                    Iterator<MsgChat> iterator = writingUser.iterator();
                    while (iterator.hasNext()) {
                        MsgChat user = iterator.next();
                        long mes = 0;
                        try {
                            // A null or unparseable date leaves mes at 0, so now - mes is far
                            // above 30000 and the notice is dropped at once. A notice dated 12 s
                            // ago stays; one dated 31 s ago is removed.
                            Date date = user.getDate() == null ? null : format.parse(user.getDate());
                            if (date != null) {
                                mes = date.getTime();
                            }
                        } catch (ParseException ignored) {
                        }
                        // drop writing notices older than 30 seconds
                        if (now - mes > 30000) {
                            iterator.remove();
                        }
                    }
                    // Removing a user's key once their list is empty lets refreshStatus see a size
                    // of 0 and hide the view.
                    if (writingUser.size() == 0) {
                        writingUsers.remove(key);
                    }
                }
            }
        }
    }

    /**
     * first is true only when a new message arrives. Cancelling the running timer then keeps two
     * timers from polling in parallel. Timer-driven calls pass false, because the timer that
     * called them has already finished.
     */
    private void refreshStatus(boolean first) {
        if (first) {
            if (timer != null) timer.cancel();
            runCount = 0;
        }
        removeExpired();

        if (writingUsers.size() == 0) {
            ((Activity) getContext()).runOnUiThread(this::hide);
        } else {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String status = getTextStatus();

                        binding.statusText.setText(status);
                        binding.statusText.setTextColor(AppUtils.primaryColor);
                        setVisibility(VISIBLE);

                        //in UI thread
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Fires once, after 1000 ms; onTick does nothing. Re-arming
                                // happens only through refreshStatus(false), so the chain stops
                                // once the map empties and hide() runs.
                                timer = new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        refreshStatus(false);
                                    }
                                };
                                runCount++;
                                timer.start();
                            }
                        });
                    }
                }
            );
        }
    }

    /**
     * The old entry is always removed first. Only writing status 0 adds the message back as a
     * fresh one-item list; any other status just clears the user, and the next refresh hides the
     * view if nobody is left.
     */
    public void updateWriter(MsgChat msg) {
        //updating writing group
        writingUsers.remove(msg.getUser().getId());
        if (msg.getWritingStatus() == 0) {
            List<MsgChat> writingUser = new ArrayList<>();
            writingUser.add(msg);
            writingUsers.put(msg.getUser().getId(), writingUser);
        }
        refreshStatus(true);
    }

    private void hide() {
        setVisibility(GONE);
    }

}
