package app.upload;

import app.model.FileAttachment;

/**
 * Result of one uploaded file. Fields are set only in the constructor, and position and total are
 * passed through as given.
 */
public class ServiceResponse {
    private FileAttachment file;
    private String fileName;
    private int position;
    private int total;
    private String url;

    public ServiceResponse(FileAttachment file, String fileName, int position, int total, String url) {
        this.file = file;
        this.fileName = fileName;
        this.position = position;
        this.total = total;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getTotal() {
        return total;
    }

    public FileAttachment getFile() {
        return file;
    }

    /** The uploaded file as the server describes it (same as getFile). */
    public FileAttachment getData() {
        return file;
    }

    public FileAttachment getAttachment() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The uploaded file; UploadTask passes it first.
     */
    public FileAttachment getResult() {
        return file;
    }

    public FileAttachment getImage() {
        return file;
    }

    /**
     * The upload type that UploadTask passes second.
     */
    public String getType() {
        return fileName;
    }

    /**
     * The image width and height that UploadTask passes third and fourth.
     */
    public int getWidth() {
        return position;
    }

    public int getHeight() {
        return total;
    }
}
