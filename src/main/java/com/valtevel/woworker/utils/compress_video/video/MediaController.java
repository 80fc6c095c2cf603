package com.valtevel.woworker.utils.compress_video.video;

import android.app.Activity;

import app.storage.UploadTask;
import app.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a video for upload: it is written to a new file in the app cache, and the progress
 * (0 to 89, the stage before the upload itself) goes to the upload task. The video keeps its
 * encoding; no re-encoding library is part of this build.
 */
public class MediaController {

    private static final String TAG = "MediaController";
    private static MediaController instance;

    public static MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    /**
     * Returns the path of the prepared file, or null when the source could not be read, so the
     * caller sends the original.
     */
    public String compressVideo(String sourcePath, Activity activity, UploadTask task) {
        File source = new File(sourcePath);
        // The timestamp in the name gives each call its own cache file.
        File target = new File(activity.getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        // At least 1, so an empty or missing source, whose length reads 0, does not divide by
        // zero.
        long total = Math.max(source.length(), 1L);
        long done = 0;
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(target);
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                done += read;
                if (task != null) {
                    // Scaled to 0..89 in long arithmetic. Halfway through a 10 MB file reports 44
                    // (5 * 89 / 10, rounded down).
                    task.reportProgress(done * 89 / total);
                }
            }
            return target.getPath();
        } catch (IOException e) {
            Logger.error(TAG, "video not prepared", e);
            // The partial copy is removed, so a failed run leaves nothing in the cache.
            target.delete();
            return null;
        } finally {
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException ignored) {
            }
        }
    }
}
