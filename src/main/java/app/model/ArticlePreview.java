/*
 * Describes a link preview with title, description, source and image metadata, mapped by Gson from
 * the SerializedName keys; after creation, source is the only field that can be changed.
 */
package app.model;

import app.data.ApiResponse;
import strings.StringDecoder;
import com.google.gson.annotations.SerializedName;

public class ArticlePreview extends ApiResponse {

    @SerializedName("title")
    private String title = StringDecoder.decode(-568997101589100L);
    @SerializedName("description")
    private String description = StringDecoder.decode(-568984216687212L);
    @SerializedName("source")
    private String source = StringDecoder.decode(-568988511654508L);
    @SerializedName("image")
    private String image = StringDecoder.decode(-568941267014252L);
    /**
     * The image size and both dimensions stay 0 unless the JSON supplies them.
     */
    @SerializedName("image_size")
    private int imageSize = 0;
    @SerializedName("image_width")
    private int imageWidth = 0;
    @SerializedName("image_height")
    private int imageHeight = 0;


    /**
     * Sets only the three text fields; image and the three image numbers keep their field
     * initializers, because Java runs those before the constructor body.
     */
    public ArticlePreview(String title, String description, String source) {
        this.title = title;
        this.description = description;
        this.source = source;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageSize() {
        return imageSize;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public String getSource() {
        return source;
    }
    public void setSource(String source){
        this.source = source;
    }



    public String getTitle() {
        return title;
    }
}
