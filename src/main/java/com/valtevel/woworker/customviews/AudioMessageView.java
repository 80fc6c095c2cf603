/*
 * Shows one chat audio message as an icon, a waveform and a duration label, and plays it from a
 * locally cached file. When the file is missing, the icon starts a FileExportTask, and its
 * callbacks rebuild the state through refreshPlayState. When the file is present, a new
 * MediaPlayer is made and the file's bytes feed the waveform. The player, the wave ObjectAnimator,
 * playPosition and startFromBeginning form one playback state: a pause saves the animator time, a
 * resume reuses it, and completion or stopPlayback rewind both and make a fresh player.
 */
package com.valtevel.woworker.customviews;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.utils.AppUtils;

import app.storage.ExternalCache;
import app.util.DateUtils;
import app.util.FileExportTask;
import app.util.Logger;
import app.util.StringUtils;

import strings.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import images.ImageLoader;

import dialogs.DialogUtils;

import rm.com.audiowave.AudioWaveView;

import media.AudioPlayback;

import databinding.AudioMessageViewBinding;

/**
 * Custom view para reproducir audios dentro del chat.
 *      AudioMessageView
 */
public class AudioMessageView extends LinearLayout implements FileExportTask.ExportListener {
    private static final String TAG = StringDecoder.decode(-189459431576172L);
    private MsgChat message;
    private ExternalCache fileResolver;
    private ImageLoader imageLoader;
    private MediaPlayer player;
    private AudioMessageHolder holder;
    private int durationSeconds;
    /**
     * Animator time in ms saved on pause; it is set back to 0 each time startFromBeginning is set
     * back to true.
     */
    private long playPosition = 0;
    /**
     * True when the next play must prepare the player asynchronously; false after a pause, when
     * the prepared player can simply resume.
     */
    private boolean startFromBeginning = true;
    private ObjectAnimator waveAnimator;
    /**
     * Cache file name of the audio, set only when the message has both an audio URL and a
     * duration.
     */
    private String fileName;

    /**
     * Constructor de la clase.
     *
     * @param activity Activity de la vista para las utilidades de contexto y imagenes.
     * @param message  Mensaje de audio.
     */
    public AudioMessageView(Activity activity, MsgChat message) {
        super(activity);
        this.message = message;
        this.imageLoader = new ImageLoader(this.getContext());
        setupViews();
    }

    /**
     * Obtiene el arreglo de bytes para dibujar
     * las ondas del áudio.
     *
     * @return Arreglo de bytes
     */
    private byte[] getByteArray() {
        // The cache Uri's string form is used as the path, and the whole file is read into one
        // array sized to its length (cast to int) for the waveform.
        File file = new File(fileResolver.getCacheUri(fileName).toString());

        byte[] fileData = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            while (in.read(fileData) > 0) {
                // Bloque vacio debido al do/while empty block
            }
        } catch (IOException e) {
            // On a read failure the array is still returned; bytes not yet read stay zero.
            Logger.error(StringDecoder.decode(-191039979541100L), StringDecoder.decode(-190945490260588L), e);
            Logger.error(StringDecoder.decode(-190881065751148L), StringDecoder.decode(-190855295947372L), e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.error(StringDecoder.decode(-189622640333420L), StringDecoder.decode(-189562510791276L), e);
                }
            }
        }
        return fileData;
    }

    /**
     * Obtiene la duración del audio.
     *
     * @return Duración del audio en segundos.
     */
    private int getDurationSound() {
        MediaMetadataRetriever retriever = null;
        try {
            int duration;
            File file = new File(fileResolver.getCacheUri(fileName).toString());

            // A cached file is measured directly; otherwise the duration carried by the message is
            // parsed as whole seconds.
            if (file.exists()) {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getContext(), Uri.parse(file.getPath()));
                // Metadata gives milliseconds and integer division drops the rest, so 2750 ms
                // becomes 2 seconds.
                duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            } else {
                duration = Integer.parseInt(message.getAudioDuration());
            }

            return duration;
        } catch (RuntimeException e) {
            Logger.error(StringDecoder.decode(-190318425035372L), StringDecoder.decode(-190223935754860L), e);
            return 0;
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                    // close() exists only from API 29 (Q), hence the check; release() runs on
                    // every version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        retriever.close();
                } catch (IOException e) {
                    Logger.error(StringDecoder.decode(-190318425035372L), StringDecoder.decode(-190223935754860L), e);
                }
            }
        }
    }

    /**
     * Inicializa los componentes de la vista.
     */
    private void setupViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-190417209283180L));
        AudioMessageViewBinding binding = AudioMessageViewBinding.inflate(inflater, this, true);
        fileResolver = new ExternalCache(this.getContext());
        this.holder = new AudioMessageHolder(binding);

        // Without both an audio URL and a duration the view stays as inflated: no listener, player
        // or wave animator is set up.
        if (message.getAudioUrl() != null && message.getAudioDuration() != null) {
            fileName = message.getNameFile();
            holder.waveView.setWaveColor(AppUtils.primaryColor);
            holder.waveView.setTouchable(false);
            refreshPlayState();
            holder.icon.setColorFilter(getContext().getResources().getColor(R.color.text_tab_unselected), PorterDuff.Mode.SRC_ATOP);
            int seconds = getDurationSound();
            durationSeconds = seconds;
            holder.durationText.setMaxLines(2);
            holder.durationText.setText(DateUtils.formatDuration(seconds));
            // Moves a float property of the wave view from 0 to 100 over the clip length; for
            // example 7 seconds gives 7000 ms, so the wave progress tracks playback time.
            waveAnimator = ObjectAnimator.ofFloat(holder.waveView, StringDecoder.decode(-190348489806444L), 0, 100);
            waveAnimator.setDuration(seconds * 1000L);
        }
    }

    /**
     * Refresca el display de acuerdo a
     * la disponibilidad del mensaje por reproducir.
     */
    private void refreshPlayState() {
        File file = new File(fileResolver.getCacheUri(fileName).toString());

        if (file.exists()) {
            imageLoader.forView(holder.icon).setImage(getContext().getResources().getDrawable(R.drawable.chatcell_icon_play));
            holder.icon.setOnClickListener(new PlayPauseClickListener());
            // Each call makes a new, unprepared player; the first tap afterwards prepares it
            // asynchronously.
            player = new MediaPlayer();
            try {
                player.setDataSource(file.getPath());
                player.setLooping(false);

            } catch (IOException e) {
                Logger.error(StringDecoder.decode(-191250432938604L), StringDecoder.decode(-191190303396460L), e);
            }

            holder.waveView.setRawData(getByteArray());

            // The flag is cleared before the automatic tap, so later refreshes do not start the
            // message again.
            if (message.isLiveMsg()) {
                message.setLiveMsg(false);
                holder.icon.callOnClick();
            }
        } else {
            imageLoader.forView(holder.icon).setImage(getContext().getResources().getDrawable(R.drawable.documentcell_icon_cloud));
            holder.icon.setOnClickListener(new DownloadClickListener());

            // Here the flag stays set. After the download, onExported calls this method again, and
            // if the file now exists the playable branch clears the flag and starts playback.
            if (message.isLiveMsg()) {
                holder.icon.callOnClick();
            }
        }
    }

    /**
     * Actualiza la vista cuando termina la descarga del audio.
     */
    @Override
    public void onExported() {
        // Rebuilds icon, player and waveform first, then re-reads the duration from the downloaded
        // file for both the animator and the label.
        refreshPlayState();
        int seconds = getDurationSound();
        durationSeconds = seconds;
        waveAnimator.setDuration(seconds * 1000L);
        holder.durationText.setText(DateUtils.formatDuration(seconds));
    }

    /**
     * Detiene la reproduccion del audio.
     */
    public void stopPlayback() {
        // Frees the current player and rewinds the animator to 0, and refreshPlayState leaves a
        // fresh player for the next tap. If a step throws, for example when no player exists, the
        // rest is skipped and the exception is ignored.
        try {
            player.stop();
            player.release();
            waveAnimator.cancel();
            playPosition = 0;
            refreshPlayState();
            waveAnimator.setCurrentPlayTime(playPosition);
            startFromBeginning = true;
        } catch (Exception e) {

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view shown again after onDetachedFromWindow let its player go gets a new one.
        if (player == null && fileName != null && new File(fileResolver.getCacheUri(fileName).toString()).exists()) {
            refreshPlayState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Played or not, the player is let go when the view leaves the window (a row scrolled off
        // or discarded), not only after playback stops.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Manejador de errores de descarga.
     *
     * @param message Mensaje con el error
     */
    @Override
    public void onExportFailed(String message) {
        // The context is cast to BaseActivity for the dialog, and the export's error text becomes
        // its body.
        DialogUtils.showDialog((BaseActivity) this.getContext(), StringUtils.getString(StringDecoder.decode(-189485201379948L)), message);
    }

    /**
     * Listener para la reproducción/pausa del audio.
     */
    public class PlayPauseClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (player.isPlaying()) {
                    player.pause();
                    playPosition = waveAnimator.getCurrentPlayTime();
                    waveAnimator.cancel();

                    imageLoader.forView(holder.icon).setImage(getContext().getResources().getDrawable(R.drawable.chatcell_icon_play));
                    startFromBeginning = false;

                } else {
                    // A fresh player must be prepared before it can start; prepareAsync returns at
                    // once, and onPrepared starts the audio and the wave together.
                    if (startFromBeginning) {
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                // playPosition is 0 on this path, because it is reset whenever
                                // startFromBeginning becomes true.
                                waveAnimator.setCurrentPlayTime(playPosition);
                                waveAnimator.start();
                            }
                        });
                        player.prepareAsync();

                    } else {
                        player.start();
                        // The animator is started first and then moved to the saved time, so the
                        // wave resumes where it paused instead of at 0.
                        waveAnimator.start();
                        waveAnimator.setCurrentPlayTime(playPosition);
                    }
                    imageLoader.forView(holder.icon).setImage(getContext().getResources().getDrawable(R.drawable.chatcell_icon_pause));
                    AudioPlayback.setCurrent(AudioMessageView.this);

                    // On completion the finished player is released and refreshPlayState replaces
                    // it. Position and flag are reset so the next tap prepares from the start.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            imageLoader.forView(holder.icon).setImage(getContext().getResources().getDrawable(R.drawable.chatcell_icon_play));
                            mp.release();
                            playPosition = 0;
                            refreshPlayState();
                            waveAnimator.setCurrentPlayTime(playPosition);
                            startFromBeginning = true;
                        }
                    });
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Listener para la descarga del audio.
     */
    public class DownloadClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The task reports back through this view's onExported or onExportFailed.
            new FileExportTask(getContext(), message.getAudioUrl(), AudioMessageView.this).start();
        }
    }

    /**
     * Clase que almacena las vistas.
     */
    public class AudioMessageHolder {
        ImageView icon;
        AudioWaveView waveView;
        TextViewCF durationText;

        /**
         * Constructor de la clase
         *
         * @param binding Binding de las vistas.
         */
        public AudioMessageHolder(AudioMessageViewBinding binding) {
            this.icon = binding.icon;
            this.waveView = binding.waveView;
            this.durationText = binding.durationText;
        }
    }
}
