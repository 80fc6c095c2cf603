/*
 * Carries the hashtags of a reply next to the inherited status fields.
 */
package app.model;

import app.data.ApiResponse;
import com.valtevel.woworker.beans.Hashtag;
import java.util.ArrayList;

/**
 * Hashtags list with the response status.
 */
public class HashtagsResponse extends ApiResponse {
    private ArrayList<Hashtag> hashtags = new ArrayList<>();

    public ArrayList<Hashtag> getHashtags() {
        return hashtags;
    }

    /**
     * Keeps the list as given, null included.
     */
    public void setHashtags(ArrayList<Hashtag> hashtags) {
        this.hashtags = hashtags;
    }
}
