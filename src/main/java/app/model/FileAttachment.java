/*
 * Describes one file attachment: a name and URL bound from JSON keys, plus a label, an Android Uri
 * and an enabled flag that code sets through setters. hasNoFile reports an attachment that has
 * neither a name nor a URL.
 */
package app.model;

import android.net.Uri;
import android.text.TextUtils;

import app.data.ApiResponse;
import strings.StringDecoder;
import com.google.gson.annotations.SerializedName;

public class FileAttachment extends ApiResponse {
    @SerializedName( value = "file_name" )
    String fileName = StringDecoder.decode( -556421437346412L );

    @SerializedName( value = "file_url" )
    String fileUrl = StringDecoder.decode( -556408552444524L );

    String label = StringDecoder.decode( -556412847411820L );

    Uri uri;

    private boolean enabled = true;

    public String getLabel() {
        return label;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * True only when both name and URL are null or empty, so an attachment with fileName set and
     * fileUrl empty returns false; the uri field plays no part in the test.
     */
    public boolean hasNoFile() {
        return TextUtils.isEmpty( fileName ) && TextUtils.isEmpty( fileUrl );
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLabel( String label ) {
        this.label = label;
    }

    public void setEnabled( boolean enabled ) {
        this.enabled = enabled;
    }

    public void setFileName( String fileName ) {
        this.fileName = fileName;
    }

    public void setFileUrl( String fileUrl ) {
        this.fileUrl = fileUrl;
    }

    public void setUri( Uri uri ) {
        this.uri = uri;
    }
}
