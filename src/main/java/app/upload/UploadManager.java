package app.upload;

import android.app.Activity;
import android.net.Uri;

import app.model.FileAttachment;
import app.storage.UploadTask;
import strings.StringDecoder;

import java.util.ArrayList;

/**
 * Uploads files strictly one at a time. The next task is created only after the previous one
 * reports finished or is removed.
 */
public class UploadManager implements UploadTask.UploadListener {

    private final UploadListener listener;

    private Activity activity;
    private String userId;
    private String sessionKey;
    private ArrayList<Uri> uris = new ArrayList<>();
    private ArrayList<String> fileNames;
    private String mediaType = StringDecoder.decode(-18420948947564L);
    private String token = StringDecoder.decode(-18425243914860L);
    private int currentIndex = 0;
    private UploadTask currentTask;
    private boolean replace = false;

    public UploadManager(Activity activity, String userId, String sessionKey, UploadListener listener) {
        this.activity = activity;
        this.userId = userId;
        this.sessionKey = sessionKey;
        this.listener = listener;
    }

    private void uploadNext() {
        // Past the last index, onAllDone fires. With an empty list it fires at once from start().
        if (currentIndex < uris.size()) {
            Uri fileUri = uris.get(currentIndex);
            currentTask = new UploadTask(activity, this, userId, sessionKey, this.replace);
            // fileNames must be index-aligned with uris and at least as long.
            currentTask.execute(fileUri, mediaType, token, fileNames.get(currentIndex));
        } else {
            listener.onAllDone();
        }
    }

    @Override
    public void onUploadFinished(ServiceResponse response) {
        // The index is advanced before notifying, and before uploadNext picks the following file.
        currentIndex++;
        listener.onUploaded(response);
        uploadNext();
    }

    @Override
    public void onUploadProgress(long completedBytes) {
        // Progress reported before any task exists is dropped.
        if (currentTask != null) {
            listener.onProgress(completedBytes);
        }
    }

    public void cancel() {
        // Emptying uris makes any later uploadNext reach onAllDone instead of starting another
        // file.
        uris.clear();
        if (currentTask != null) {
            currentTask.cancel(true);
        }
    }

    /**
     * Files are matched by label. uris is removed at the same index, so both lists stay aligned;
     * removing a file before the current one moves the current index back with it.
     */
    public void removeFile(FileAttachment file) {
        for (int i = 0; i < fileNames.size(); i++) {
            if (fileNames.get(i).equals(file.getLabel())) {
                if (i > currentIndex) {
                    fileNames.remove(i);
                    uris.remove(i);
                } else if (i == currentIndex) {
                    // A cancelled task never reports finished, so the next file, now at this
                    // index, is started here.
                    currentTask.cancel(true);
                    fileNames.remove(i);
                    uris.remove(i);
                    uploadNext();
                } else {
                    fileNames.remove(i);
                    uris.remove(i);
                    currentIndex--;
                }
            }
        }
    }

    /**
     * The lists are kept, not copied, so cancel() also empties the caller's uris list.
     */
    public void start(ArrayList<Uri> uris, String mediaType, ArrayList<String> fileNames, String token, boolean replace) {
        this.uris = uris;
        this.mediaType = mediaType;
        this.token = token;
        currentIndex = 0;
        this.replace = replace;
        this.fileNames = fileNames;
        uploadNext();
    }
}
