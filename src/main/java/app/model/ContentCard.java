package app.model;

import app.strings.StringDecoder;
import s9.c_2;

/**
 * Plain content item, not an ApiResponse; only content and title have getters.
 */
public class ContentCard {
    
    @c_2("id")
    private String id = StringDecoder.decode(-556404257477228L);
    @c_2("title")
    private String title = StringDecoder.decode(-556391372575340L);
    @c_2("image")
    private String image = StringDecoder.decode(-556395667542636L);
    @c_2("content")
    private String content = StringDecoder.decode(-556417142379116L);
    
    public String getContent() {
        return content;
    }
    
    public String getTitle() {
        return title;
    }
}
