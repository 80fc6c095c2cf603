package upload;

import app.model.FileAttachment;

/**
 * One uploaded file: the media type of the batch it belonged to and the attachment the server
 * returned for it.
 */
public class ServiceResponse {

    private final String type;
    private final FileAttachment attachment;

    /**
     * The type is the media type of the batch, not something read from the attachment.
     */
    public ServiceResponse(String type, FileAttachment attachment) {
        this.type = type;
        this.attachment = attachment;
    }

    public String getType() {
        return type;
    }

    public FileAttachment getAttachment() {
        return attachment;
    }
}
