/*
 * Uploads one picked file to a server as a hand-built multipart HTTPS POST on an AsyncTask,
 * showing progress either in a modal dialog or through the listener. execute() receives a source
 * Uri, an upload type, an optional extra string and an optional name. doInBackground uses the type
 * to prepare the file (cache copy and compression, image resolution, FileProvider wrapping, or
 * nothing) and hands a Uri to sendUpload, which streams it and returns the raw response text.
 * onPostExecute parses that text into a FileAttachment, reports it to UploadListener, deletes the
 * working files and closes the dialog, while progress flows from sendUpload and reportProgress
 * through publishProgress into onProgressUpdate.
 */
package app.storage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.apuntmedia.somapunt.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valtevel.woworker.customviews.progress_bar.DonutProgress;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.compress_video.video.MediaController;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.FileAttachment;
import app.network.ApiClient;
import app.upload.ServiceResponse;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Params are the Object array read by doInBackground, progress values are percentages up to 100,
 * and the result is an UploadResult consumed by onPostExecute on the UI thread.
 */
public class UploadTask extends AsyncTask<Object, Integer, UploadTask.UploadResult> {

    /**
     * Set in doInBackground from the second execute argument, then read on the UI thread by
     * onProgressUpdate and by onPostExecute, which passes it on in the ServiceResponse.
     */
    public String uploadType;

    public static final String PARAM_NAME = strings.StringDecoder.decode(-76974238093932L);
    public static final String PARAM_DEFAULT = strings.StringDecoder.decode(-78047979917932L);
    public static final String PARAM_SEPARATOR = strings.StringDecoder.decode(-78056569852524L);
    public static final String PARAM_MODE = strings.StringDecoder.decode(-77974965473900L);

    /* UPLOAD TYPES */
    public static final Object TYPE_GALLERY = strings.StringDecoder.decode(-77936310768236L);

    /* PATH */
    private String filePath;

    /**
     * Sent as the value of the first multipart part, right after the opening boundary.
     */
    private final String formField;
    /**
     * Sent as its own form field value inside the header block.
     */
    private final String extraField;
    /**
     * Cache copy made for the compressed type; deleted by cleanupFiles.
     */
    private File tempFile;
    private final Activity activity;
    private final UploadListener listener;
    /**
     * These three are set only when showDialog is true; onProgressUpdate touches them only while
     * progressDialog is showing.
     */
    private DonutProgress progressView;
    private TextView messageView;
    private AlertDialog progressDialog;
    /**
     * Filled by the Glide callback in loadImageSize; they stay 0 for types that never call it and
     * are forwarded unchanged in the ServiceResponse.
     */
    private int imageHeight = 0, imageWidth = 0;
    private final boolean showDialog;
    /**
     * When true, sendUpload posts to ApiClient.HOST_URL instead of UPLOAD_URL and adds a part
     * carrying secondaryValue.
     */
    private final boolean useSecondary;
    private final String secondaryValue;

    /**
     * Shows the dialog and leaves the secondary part off.
     */
    public UploadTask(Activity activity, UploadListener listener, String formField, String extraField) {
        filePath = strings.StringDecoder.decode(-65111538422380L);
        this.activity = activity;
        this.listener = listener;
        this.formField = formField;
        this.extraField = extraField;
        showDialog = true;
        useSecondary = false;
        secondaryValue = strings.StringDecoder.decode(-65098653520492L);
    }

    /**
     * Same defaults, but the caller chooses whether a dialog is shown; without it, progress goes
     * to listener.onUploadProgress.
     */
    public UploadTask(Activity activity, UploadListener listener, String formField, String extraField, boolean showDialog) {
        filePath = strings.StringDecoder.decode(-65102948487788L);
        this.activity = activity;
        this.listener = listener;
        this.formField = formField;
        this.extraField = extraField;
        this.showDialog = showDialog;
        useSecondary = false;
        secondaryValue = strings.StringDecoder.decode(-65055703847532L);
    }

    /**
     * Always shows the dialog; useSecondary switches the endpoint and adds the secondaryValue
     * part.
     */
    public UploadTask(Activity activity, UploadListener listener, String formField, String extraField, boolean useSecondary, String secondaryValue) {
        filePath = strings.StringDecoder.decode(-65059998814828L);
        this.activity = activity;
        this.listener = listener;
        this.formField = formField;
        this.extraField = extraField;
        this.showDialog = true;
        this.useSecondary = useSecondary;
        this.secondaryValue = secondaryValue;
    }

    /**
     * Decodes the image through Glide only to read its pixel size; the bitmap is not kept, and if
     * the load fails or is cleared nothing is stored, leaving both sizes at 0.
     */
    private void loadImageSize(Uri uriPath) {
        Glide.with(activity).asBitmap().load(uriPath).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageHeight = resource.getHeight();
                imageWidth = resource.getWidth();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Writes the whole request by hand: a text block of multipart headers and form fields, then
     * the file bytes from the content resolver, then the closing delimiter. Returns the response
     * body joined without line breaks, or the initial value of response if any step throws.
     */
    private String sendUpload(Uri uriPath, String uploadType, String uploadField, String extraString) {

        // setFollowRedirects is static on HttpURLConnection, so this turns off automatic redirects
        // for every connection the process opens afterward, not just this one.
        HttpsURLConnection.setFollowRedirects(false);

        DocumentFile documento = DocumentFile.fromSingleUri(activity, uriPath);
        // The provider's display name becomes the filename sent in the file part's header.
        String fileName = documento.getName();

        HttpsURLConnection connection = null;
        DataOutputStream outputStream;
        BufferedReader reader;
        BufferedInputStream bis = null;

        String delimiter;
        String boundary;
        String response = strings.StringDecoder.decode(-63887472743020L);

        int bytesRead;
        long bytesAvailable;
        byte[] buffer;
        // File bytes are copied in chunks of at most this size, with a progress update after each
        // chunk.
        int maxBufferSize = 1024;

        // For this type the name is rewritten: the ImageStore filter is replaced by its default
        // suffix, and the suffix text is appended when the name still lacks it.
        if (strings.StringDecoder.decode(-63951897252460L).equals(uploadType)) {
            fileName = fileName.replace(ImageStore.fileNameFilter, ImageStore.DEFAULT_SUFFIX);
            if (!fileName.contains(strings.StringDecoder.decode(-63926127448684L))) {
                fileName = fileName + strings.StringDecoder.decode(-63917537514092L);
            }
        }

        // Entries 1 and 0 of this list go into two header fields below, so it needs at least two
        // elements.
        List<String> userArray = JsonBodyBuilder.buildTimestampList();

        try {
            if (useSecondary) {
                URL url = new URL(ApiClient.HOST_URL);
                connection = (HttpsURLConnection) url.openConnection();
            } else {
                URL url = new URL(ApiClient.UPLOAD_URL);
                connection = (HttpsURLConnection) url.openConnection();
            }
            connection.setRequestMethod(strings.StringDecoder.decode(-63891767710316L));

            boundary = strings.StringDecoder.decode(-63896062677612L);
            // delimiter closes every part, and the same string also terminates the body after the
            // file bytes.
            delimiter = strings.StringDecoder.decode(-64806595744364L) + boundary + strings.StringDecoder.decode(-64828070580844L);
            connection.setRequestProperty(strings.StringDecoder.decode(-64772236005996L), strings.StringDecoder.decode(-64767941038700L));
            connection.setRequestProperty(strings.StringDecoder.decode(-64677746725484L), strings.StringDecoder.decode(-64664861823596L) + boundary);
            connection.setDoOutput(true);

            String userName = AppHelper.getUserName(activity);

            // Parts are concatenated in a fixed order: formField, the two timestamp entries, a
            // constant part, extraField, the user name from AppHelper, then a closing constant;
            // optional parts follow.
            String parameters = strings.StringDecoder.decode(-64523127902828L) + boundary + strings.StringDecoder.decode(-64518832935532L) + formField + delimiter +
                    strings.StringDecoder.decode(-76372942672492L) + userArray.get(1) + delimiter +
                    strings.StringDecoder.decode(-76162489274988L) + userArray.get(0) + delimiter +
                    strings.StringDecoder.decode(-75909086204524L) + delimiter +
                    strings.StringDecoder.decode(-76780964565612L) + extraField + delimiter +
                    strings.StringDecoder.decode(-76536151429740L) + userName + delimiter +
                    strings.StringDecoder.decode(-75217596469868L) + strings.StringDecoder.decode(-75024322941548L) + strings.StringDecoder.decode(-74921243726444L);

            // Added only when useSecondary is set, so the request carries this part exactly when
            // it also goes to HOST_URL.
            if(useSecondary){
                parameters += strings.StringDecoder.decode(-74934128628332L) + boundary + strings.StringDecoder.decode(-74929833661036L) + secondaryValue + strings.StringDecoder.decode(-75780237185644L);
            }

            // A null extraString leaves the part out entirely instead of sending an empty value.
            if (extraString != null) {
                parameters += strings.StringDecoder.decode(-75793122087532L) + boundary + strings.StringDecoder.decode(-75788827120236L) + extraString
                        + strings.StringDecoder.decode(-75544013984364L);
            }

            // File part header built from uploadType, the filename above and uploadField, the
            // third argument, which each branch of doInBackground derives differently.
            parameters += strings.StringDecoder.decode(-75505359278700L) + boundary + strings.StringDecoder.decode(-75518244180588L)
                    + uploadType + strings.StringDecoder.decode(-75350740456044L) + fileName + strings.StringDecoder.decode(-78554786058860L)
                    + uploadField + strings.StringDecoder.decode(-78511836385900L);

            // requestLength counts the file plus the trailing delimiter, matching what is written
            // after the header block; writeBytes emits one byte per char, so the delimiter's char
            // count equals its byte count.
            long requestLength = documento.length() + delimiter.length();
            String fileHeader = strings.StringDecoder.decode(-78314267890284L) + requestLength + strings.StringDecoder.decode(-78267023250028L);
            String fileHeader2 = strings.StringDecoder.decode(-78262728282732L);

            parameters += fileHeader + fileHeader2;
            // The header block is encoded as UTF-8 once, and its byte count is what gets written.
            byte[] parameterBytes = parameters.getBytes(StandardCharsets.UTF_8);
            // Header bytes plus file plus delimiter; for example, 300 header bytes, a 1,000-byte
            // file and a 4-char delimiter give 1,304.
            long totalSize = parameterBytes.length + requestLength;

            connection.setRequestProperty(strings.StringDecoder.decode(-78206893707884L), strings.StringDecoder.decode(-78151059133036L) + totalSize);
            // Fixed-length mode has to be set before connect; the body is then streamed instead of
            // buffered in memory, and the bytes written must add up to exactly totalSize, which
            // has to fit in an int.
            connection.setFixedLengthStreamingMode((int) totalSize);
            connection.connect();

            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.write(parameterBytes);
            outputStream.flush();

            // The denominator includes the delimiter, which the loop never counts, so the loop
            // alone stops short of 100. With a 1,000-byte file and a 4-char delimiter, the last
            // update is 100000 / 1004 = 99, and 100 is published only after the response is read.
            bytesAvailable = requestLength;
            long count = 0;
            buffer = new byte[maxBufferSize];
            bis = new BufferedInputStream(activity.getContentResolver().openInputStream(uriPath));

            while ((bytesRead = bis.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                outputStream.flush();
                count += bytesRead;

                long completeProgress;
                // for this type the upload only fills the last 10% of the progress
                if (strings.StringDecoder.decode(-78138174231148L).equals(uploadType)) {
                    // Example: with count 500 of 1,004, this gives 90 + 5000 / 1004 = 94; values
                    // below 90 are never produced here.
                    completeProgress = 90 + ((count * 10) / bytesAvailable);
                } else {
                    completeProgress = (count * 100) / bytesAvailable;
                }

                publishProgress((int) completeProgress);
            }

            outputStream.writeBytes(delimiter);
            outputStream.flush();
            outputStream.close();

            // getInputStream waits for the server's reply; the lines are joined with no
            // separators.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            strings.StringDecoder.decode(-78112404427372L);

            StringBuilder responseBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
                responseBuilder.append(line);
            response = responseBuilder.toString();
            publishProgress(100);

        } catch (Exception e) {
            // Any failure is only logged, including the IOException getInputStream raises for an
            // HTTP error status; the method still returns the current response value.
            Logger.error(strings.StringDecoder.decode(-78116699394668L), strings.StringDecoder.decode(-78095224558188L), e);
        } finally {
            // Runs on success and on failure; a close error on the file stream is ignored.
            if (connection != null) connection.disconnect();
            if (bis != null)
                try {
                    bis.close();
                } catch (IOException e) {
                }

        }

        return response;

    }

    /**
     * Copies the content behind the Uri into the cache under its last path segment and returns
     * that file; a null Uri gives null, which makes doInBackground skip the upload for that type.
     */
    private File resolveFile(Uri uri) {
        return uri != null ? new VideoCache(activity).copyUriToCache(uri.getLastPathSegment(), uri) : null;
    }

    /**
     * Deletes the working file at filePath, routing image-extension names through ImageStore so
     * its cache entry is removed by name, then deletes the cache copy in tempFile. Called from
     * onPostExecute after the listener has been told.
     */
    private void cleanupFiles() {
        File file = new File(filePath);
        if (file.exists()) {
            boolean isImageType = AppUtils.isImageExtension(AppUtils.getExtension(file.getName()));
            if (isImageType) {
                new ImageStore(activity).deleteCacheFile(file.getName());
            } else {
                file.delete();
            }
        }
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * Expects params as Uri, upload type, extra string (may be null) and, optionally, a name that
     * becomes the result's label. An upload type that matches none of the four branches sends
     * nothing and yields a null response.
     */
    @Override
    protected UploadResult doInBackground(Object... params) {

        Uri uriSource = (Uri) params[0];
        uploadType = (String) params[1];
        String extraString = (String) params[2];
        String uploadField = strings.StringDecoder.decode(-65038523978348L);
        if (params.length > 3) uploadField = (String) params[3];

        String response = null;

        // This type is first copied to the cache and then compressed; compressVideo receives this
        // task, so it can report through reportProgress while it runs.
        if (strings.StringDecoder.decode(-65042818945644L).equals(uploadType)) {
            tempFile = resolveFile(uriSource);
            // If the cache copy fails, no request is made and the response stays null.
            if (tempFile != null && tempFile.exists()) {
                Logger.debug(strings.StringDecoder.decode(-64982689403500L), strings.StringDecoder.decode(-64961214567020L));
                String pathSource = tempFile.getPath();
                pathSource = MediaController
                        .getInstance()
                        .compressVideo(pathSource, activity, this);
                filePath = pathSource;
                Logger.debug(strings.StringDecoder.decode(-64892495090284L), strings.StringDecoder.decode(-65918992274028L));

                // An empty result from the compressor falls back to uploading the original Uri
                // instead of the compressed file.
                if (!TextUtils.isEmpty(pathSource)) {
                    File file = new File(filePath);
                    // The compressed file is exposed through FileProvider so the content resolver
                    // in sendUpload can open it like any other content Uri.
                    Uri target = FileProvider.getUriForFile(activity, activity.getApplicationContext()
                            .getPackageName() + strings.StringDecoder.decode(-65644114367084L), file);
                    Logger.debug(strings.StringDecoder.decode(-65601164694124L), strings.StringDecoder.decode(-65579689857644L));
                    response = sendUpload(target, uploadType, strings.StringDecoder.decode(-65502380446316L), extraString);
                    Logger.debug(strings.StringDecoder.decode(-65459430773356L), strings.StringDecoder.decode(-65455135806060L));
                } else {
                    Logger.debug(strings.StringDecoder.decode(-65893222470252L), strings.StringDecoder.decode(-65803028157036L));
                    response = sendUpload(uriSource, uploadType, strings.StringDecoder.decode(-65794438222444L), extraString);
                    Logger.debug(strings.StringDecoder.decode(-65751488549484L), strings.StringDecoder.decode(-65678474105452L));
                }
            }
        } else if (strings.StringDecoder.decode(-64321264439916L).equals(uploadType)) {
            // The lowercased extension also becomes part of the third argument to sendUpload.
            String imageExtension = AppHelper.getFileExtension(activity, uriSource);
            try {
                // One extension is copied verbatim with copyContentToFile and all others go
                // through resolveImageFile; if either throws, filePath keeps its constructor
                // value.
                if (!imageExtension.toLowerCase().equals(strings.StringDecoder.decode(-64261134897772L))) {
                    filePath = String.valueOf(AppHelper.resolveImageFile(activity, uriSource, imageExtension)); //file path
                } else {
                    filePath = String.valueOf(AppHelper.copyContentToFile(activity, uriSource));
                }
            } catch (IOException e) {
                Logger.error(strings.StringDecoder.decode(-64278314766956L), strings.StringDecoder.decode(-64188120453740L), e);
            }
            // Falls back to the original Uri when no file path was produced.
            Uri target = uriSource;
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                target = FileProvider.getUriForFile(activity, activity.getApplicationContext()
                        .getPackageName() + strings.StringDecoder.decode(-64127990911596L), file);
            }
            // Reads the pixel size that ends up as imageWidth and imageHeight in the
            // ServiceResponse.
            loadImageSize(target);
            response = sendUpload(target, uploadType, uploadType + strings.StringDecoder.decode(-64085041238636L)
                    + imageExtension.toLowerCase(), extraString);
        } else if (TYPE_GALLERY.equals(uploadType)) {
            // The source Uri's string form is used directly as a file path, so callers of this
            // type must pass a Uri built from a plain filesystem path.
            Uri target = FileProvider.getUriForFile(activity, activity.getApplicationContext()
                            .getPackageName() + strings.StringDecoder.decode(-64110811042412L),
                    new File(uriSource.toString()));
            response = sendUpload(target, uploadType, strings.StringDecoder.decode(-64067861369452L), extraString);
        } else if (strings.StringDecoder.decode(-63981962023532L).equals(uploadType)) {
            // Sent without any copy; the MIME type is guessed from the display name.
            DocumentFile documento = DocumentFile.fromSingleUri(activity, uriSource);
            response = sendUpload(uriSource, uploadType, AppUtils.getMimeType(documento.getName()), extraString);
        }

        // name and extra echo the inputs so the listener can match the result to its request.
        return new UploadResult(response, uriSource, uploadField, extraString);
    }

    /**
     * Notifies the listener once, even when the upload failed: a null or unparsable response
     * leaves an empty FileAttachment that still carries the source Uri and the label. Cleanup and
     * dismissal run after the callback.
     */
    @Override
    protected void onPostExecute(UploadResult result) {
        super.onPostExecute(result);

        FileAttachment fileAttachment = new FileAttachment();
        if (result.getResponse() != null) {
            Logger.debug(strings.StringDecoder.decode(-77107382080108L), result.getResponse());
            try {
                fileAttachment = JsonResponseParser.parseFileAttachment(result.getResponse());
            } catch (HappyException e) {
                Logger.error(strings.StringDecoder.decode(-77103087112812L), strings.StringDecoder.decode(-77012892799596L), e);
            }
        }
        fileAttachment.setUri(result.getUri());
        fileAttachment.setLabel(result.getName());

        listener.onUploadFinished(new ServiceResponse(fileAttachment, uploadType, imageWidth, imageHeight, result.getExtra()));

        cleanupFiles();

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

    }

    /**
     * With the dialog up, picks a title and message by upload type, enlarges the title portion and
     * sets the donut to the value; without a dialog, forwards the raw value to the listener
     * instead.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {

        int progress = values[0];

        if (progressDialog != null && progressDialog.isShowing()) {
            String title = strings.StringDecoder.decode(-79156081480300L);
            String message = strings.StringDecoder.decode(-79108836840044L);
            if (strings.StringDecoder.decode(-79113131807340L).equals(uploadType)) {
                // sendUpload produces only values of 90 or more for this type, so lower values
                // come from reportProgress and get their own wording.
                if (progress < 90) {
                    title = LanguageManager.getString(strings.StringDecoder.decode(-79121721741932L));
                    message = title + strings.StringDecoder.decode(-79018642526828L) + LanguageManager.getString(strings.StringDecoder.decode(-78962807951980L));
                } else {
                    title = LanguageManager.getString(strings.StringDecoder.decode(-78868318671468L));
                    message = title + strings.StringDecoder.decode(-78799599194732L) + LanguageManager.getString(strings.StringDecoder.decode(-78795304227436L));
                }
            } else if (strings.StringDecoder.decode(-78743764619884L).equals(uploadType)) {
                title = LanguageManager.getString(strings.StringDecoder.decode(-78717994816108L));
                message = title + strings.StringDecoder.decode(-78636390437484L) + LanguageManager.getString(strings.StringDecoder.decode(-77498224104044L));
            } else if (TYPE_GALLERY.equals(uploadType)) {
                title = LanguageManager.getString(strings.StringDecoder.decode(-77472454300268L));
                message = title + strings.StringDecoder.decode(-77403734823532L) + LanguageManager.getString(strings.StringDecoder.decode(-77347900248684L));
            } else if (strings.StringDecoder.decode(-77287770706540L).equals(uploadType)) {
                title = LanguageManager.getString(strings.StringDecoder.decode(-77257705935468L));
                message = title + strings.StringDecoder.decode(-77188986458732L) + LanguageManager.getString(strings.StringDecoder.decode(-77201871360620L));
            }
            progressView.setTextSize(25);
            // Establecemos la propiedad de tamaño de texto para el substring
            SpannableString spannable = new SpannableString(message);
            // In every matched branch, message starts with title, so this span scales exactly the
            // title to 1.2 times the text size.
            spannable.setSpan(new RelativeSizeSpan(1.2f), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageView.setText(spannable);
            progressView.setProgress(progress);

        } else if (listener != null)
            listener.onUploadProgress(progress);


    }

    /**
     * Public entry point to the protected publishProgress; the long is narrowed to int.
     */
    public void reportProgress(long progress) {
        publishProgress((int) progress);
    }

    /**
     * Runs on the UI thread before doInBackground and builds a non-cancelable dialog, so the user
     * cannot dismiss it while the upload is running.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (showDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_progress, null);
            messageView = dialogView.findViewById(R.id.text);
            progressView = dialogView.findViewById(R.id.progress);
            progressView.setTextColor(AppUtils.primaryColor);
            progressView.setFinishedStrokeColor(AppUtils.primaryColor);
            progressView.setTextSize(25);
            messageView.setText(
                    LanguageManager.getString(strings.StringDecoder.decode(-65047113912940L))
            );
            builder.setView(dialogView);
            builder.setCancelable(false);
            progressDialog = builder.create();
            progressDialog.show();
        }

    }

    /**
     * Only defers to AsyncTask; on cancellation onPostExecute does not run, so no listener
     * callback, file cleanup or dialog dismissal happens.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Carries the raw response and the inputs echoed back from doInBackground to onPostExecute.
     */
    static class UploadResult {

        private String response;
        private Uri uri;
        private String name;
        private String extra;

        public UploadResult(String response, Uri uri, String name, String extra) {
            this.response = response;
            this.uri = uri;
            this.name = name;
            this.extra = extra;
        }

        public String getName() {
            return name;
        }

        public String getExtra() {
            return extra;
        }

        public String getResponse() {
            return response;
        }

        public Uri getUri() {
            return uri;
        }
    }

    /**
     * Implemented by the caller: onUploadFinished is called once per completed task, and
     * onUploadProgress only for tasks running without the dialog.
     */
    public interface UploadListener {

        void onUploadFinished(ServiceResponse serviceResponse);

        void onUploadProgress(long progress);
    }

}
