/*
 * Records microphone audio into a cache file and uploads it when the cancel button is pressed or
 * the time limit is reached, while the stop button and the back key discard it. onCreate shows the
 * limit label, wires the buttons and chronometer, then starts recording. A Timer samples the
 * recorder every 16 ms and pulses the visualizer container. The UploadTask reports back through
 * onUploadFinished, which either deletes the file and closes, or renames it and returns the file
 * URL and duration as the result.
 */
package com.valtevel.woworker.ui.record_sound;

import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;

import app.model.FileAttachment;
import app.model.UserSession;

import app.storage.ExternalCache;
import app.storage.UploadTask;

import app.util.AppHelper;
import app.util.Logger;
import app.util.LanguageManager;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.customviews.AudioCircleView;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import app.upload.ServiceResponse;

import databinding.RecordSoundBinding;

public class RecordSoundActivity extends BaseActivity implements UploadTask.UploadListener {
    private static final String TAG = strings.StringDecoder.decode(-509206861861484L);
    private Uri audioUri;
    private MediaRecorder recorder;
    private Timer timer;

    /**
     * Wall-clock start in milliseconds, set in startRecording; it is also embedded in the cache
     * file name and is the base for elapsedSeconds.
     */
    private long startTime;
    /**
     * Updated on every chronometer tick and returned with a successful upload, so it holds the
     * length reached when recording stopped.
     */
    private int elapsedSeconds = 0;

    /**
     * Recording limit of 180 seconds; onCreate shows it as minutes and seconds and
     * onChronometerTick enforces it.
     */
    private int maxSeconds = 3 * 60;

    private RecordSoundBinding binding;

    /**
     * Timer task that turns the recorder's peak level into a scale pulse of the visualizer
     * container; it keeps its own reference to the recorder it was created with.
     */
    private class AmplitudeTask extends TimerTask {
        private MediaRecorder recorder;

        public AmplitudeTask(MediaRecorder recorder) {
            this.recorder = recorder;
        }

        private void updateVisualizer() {
            final double MIN = 30;
            final double MAX = 100;

            // Converts the peak amplitude to decibels as 20 times log10: a peak of 1000 gives 60,
            // and a peak of 0 gives negative infinity, which the next line maps to 0 like any
            // level at or under 30.
            double amplitude = Math.log10(Math.abs(recorder.getMaxAmplitude())) * 20;
            double adjusted = amplitude > MIN ? amplitude - MIN : 0;

            // Normalises the level above the 30 floor over the 70-wide range, so 60 dB gives 30 /
            // 70, about 0.43.
            float i_factor = adjusted > 0 ? (float) (adjusted) / ((float) (MAX - MIN)) : 0;

            float wobble_amplitude = 0.5f;

            // Cubing keeps quiet sounds near scale 1 and makes loud ones jump; continuing the
            // example, 0.43 cubed is about 0.079, divided by 0.5 gives about 0.157, so scale is
            // about 1.16.
            float factor = i_factor * i_factor * i_factor / wobble_amplitude;

            float scale = 1.0f + factor;
            long duration = 50;

            // Samples above the floor snap to their scale at once, while silent samples ease back
            // to 1.0 over 50 ms.
            if (adjusted > 0) {
                duration = 0;
            }

            binding.visualizerContainer.animate().scaleY(scale).scaleX(scale).setDuration(duration).start();
        }

        @Override
        public void run() {
            // The task runs on the Timer's background thread and views may only be changed on the
            // main thread, so the update is posted there.
            runOnUiThread(() -> updateVisualizer());
        }
    }

    /**
     * Stops the chronometer and recorder, then uploads the cache file with the current session id
     * and app version code; this activity is both the context and the listener that receives
     * onUploadFinished. Without a session the recording is stopped but nothing is uploaded and
     * nothing here finishes the activity.
     */
    private void stopAndUpload() {
        // Stop recording
        binding.chronometer.stop();
        try {
            // MediaRecorder.stop throws a RuntimeException when nothing valid was recorded; the
            // catch below then skips the upload.
            recorder.stop();

            // Upload file
            Uri src = audioUri;
            UserSession userSession = UserSession.getInstance(this.getApplicationContext());
            if (userSession != null) {
                UploadTask upload = new UploadTask(this, this, userSession.getSessionId(),
                        AppHelper.getVersionCode(this));
                upload.execute(src, UploadTask.TYPE_GALLERY, null);
            }
        } catch (RuntimeException stopException) {
            // Recording could not be stopped, nothing is uploaded
        }
    }

    /**
     * Uses the same string form of audioUri that setupRecorder gave MediaRecorder as its output
     * path, so it removes the file that was written.
     */
    private void deleteFile() {
        File file = new File(this.audioUri.toString());
        file.delete();
    }

    /**
     * The timer is cancelled before the recorder stops so the amplitude task stops polling first;
     * purge drops the cancelled tasks from its queue.
     */
    private void onCancelClick(View view) {
        timer.cancel();
        timer.purge();
        stopAndUpload();
    }

    private void onChronometerTick(Chronometer chronometer) {
        // Elapsed time comes from the wall clock rather than the chronometer; the long is cast to
        // int before dividing, so 180500 ms gives 180 seconds, which meets the limit and triggers
        // stop and upload.
        long elapsed = System.currentTimeMillis() - startTime;
        elapsedSeconds = (int) elapsed / 1000;

        if (elapsedSeconds >= maxSeconds) {
            timer.cancel();
            timer.purge();
            stopAndUpload();
        }
    }

    /**
     * Calls follow the order MediaRecorder requires: audio source before output format, format
     * before encoder and output file, all before prepare.
     */
    private void setupRecorder() {
        this.recorder = new MediaRecorder();
        this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        this.recorder.setOutputFile(this.audioUri.toString());
    }

    /**
     * Stops everything and deletes the recording without uploading, then closes the activity with
     * no result set; used by the stop button and the back key.
     */
    private void discardRecording() {
        try {
            recorder.stop();
        } catch (RuntimeException stopException) {
            // Recording was already stopped or holds no data
        }
        // Ignoring the stop exception lets the chronometer, timer, file and finish steps still
        // run.
        binding.chronometer.stop();
        timer.cancel();
        timer.purge();
        // Delete the newly created file
        File last = new File(audioUri.toString());
        last.delete();
        finish();
    }

    /**
     * Renames the uploaded file in place, in the same directory, to the file name the server's
     * attachment reports; nothing happens when the attachment's path does not exist on disk.
     */
    private void renameRecording(FileAttachment fileInfo) {
        File file = new File(fileInfo.getUri().getPath());
        if (file.exists()) {
            file.renameTo(new File(file.getParentFile(), fileInfo.getFileName()));
        }
    }

    /**
     * Builds a cache file name that embeds startTime, then prepares and starts the recorder, the
     * chronometer, the 16 ms amplitude timer and the circle view.
     */
    private void startRecording() {
        startTime = System.currentTimeMillis();
        ExternalCache ec = new ExternalCache(getApplicationContext());
        audioUri =
                ec.getCacheUri(strings.StringDecoder.decode(-509507509572204L) + startTime + strings.StringDecoder.decode(-509486034735724L));

        setupRecorder();
        try {
            recorder.prepare();
            recorder.start();
            binding.chronometer.start();

            timer = new Timer();
            // Fixed-rate polling every 16 ms, about 60 samples a second, starting with no delay.
            timer.scheduleAtFixedRate(new AmplitudeTask(recorder), 0, 16);
            AudioCircleView v = new AudioCircleView(this);
            binding.visualizerContainer.addView(v);
        } catch (IllegalStateException | IOException ex) {
            Logger.error(strings.StringDecoder.decode(-509421610226284L), strings.StringDecoder.decode(-509370070618732L), ex);
            recorder.release();
            finish();
        }
    }

    @Override
    public void onUploadProgress(long progress) {}

    @Override
    public void onUploadFinished(ServiceResponse response) {
        // The upload counts as successful only when the response has an attachment with a file
        // URL.
        boolean ok = (response.getAttachment() != null) &&
                (response.getAttachment().getFileUrl() != null);
        if (!ok) {
            // Erase current file
            deleteFile();
            finish();
        } else {
            // Rename recording file
            renameRecording(response.getAttachment());
            Intent resultIntent = new Intent();
            // Returns the uploaded file URL and the recorded length in seconds to the caller.
            resultIntent.putExtra(strings.StringDecoder.decode(-509288466240108L), response.getAttachment().getFileUrl());
            resultIntent.putExtra(strings.StringDecoder.decode(-509279876305516L), elapsedSeconds);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        discardRecording();
        // discardRecording stops, deletes and finishes before the default back handling runs.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A dim amount of 0 with FLAG_DIM_BEHIND leaves the content behind this window undimmed.
        this.getWindow().getAttributes().dimAmount = 0;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        super.onCreate(savedInstanceState);

        binding = RecordSoundBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Splits maxSeconds into minutes and seconds: 180 gives 3 and 0, which are formatted after
        // the label text.
        int max_minutes = maxSeconds * 1000 / (1000 * 60);
        int max_mod_seconds = (maxSeconds * 1000 / 1000) % 60;

        StringBuilder label = new StringBuilder();
        label.append(LanguageManager.getString(strings.StringDecoder.decode(-509563344147052L)))
                .append(strings.StringDecoder.decode(-509580524016236L))
                .append(String.format(strings.StringDecoder.decode(-509537574343276L), max_minutes,
                        max_mod_seconds));
        binding.maxDurationText.setText(label.toString());
        binding.stopButton.setOnClickListener(view -> onStopClick(view));
        binding.cancelButton.setOnClickListener(view -> onCancelClick(view));
        binding.chronometer.setFormat(strings.StringDecoder.decode(-509494624670316L));
        binding.chronometer.setOnChronometerTickListener(chronometer -> onChronometerTick(chronometer));
        // Recording starts as soon as the views and listeners are ready.
        startRecording();
    }

    private void onStopClick(View view) {
        discardRecording();
    }
}
