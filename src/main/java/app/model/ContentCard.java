/*
 * Carries one content item mapped by Gson from the id, title, image and content keys, with each
 * String initialised from StringDecoder.decode until parsed JSON replaces it.
 */
package app.model;

import app.data.ApiResponse;

import strings.StringDecoder;
import com.google.gson.annotations.SerializedName;

/**
 * Content item with the response status; only content and title have getters.
 */
public class ContentCard extends ApiResponse {
    
    @SerializedName("id")
    private String id = StringDecoder.decode(-556404257477228L);
    @SerializedName("title")
    private String title = StringDecoder.decode(-556391372575340L);
    @SerializedName("image")
    private String image = StringDecoder.decode(-556395667542636L);
    @SerializedName("content")
    private String content = StringDecoder.decode(-556417142379116L);
    
    public String getContent() {
        return content;
    }
    
    public String getTitle() {
        return title;
    }
}
