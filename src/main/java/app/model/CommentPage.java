package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Comment;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * One page of a post's comments: the comments, how many have been loaded so far and how many the
 * post has in total.
 */
public class CommentPage extends ApiResponse {

    @SerializedName("comments")
    private ArrayList<Comment> comments = new ArrayList<>();

    /**
     * This is the post's total, not this page's. Example: total 45 with 20 loaded leaves 25 still
     * to load.
     */
    @SerializedName("total_comments")
    private int totalComments;

    /**
     * Counts every comment loaded so far, not only this page's.
     */
    @SerializedName("loaded")
    private int loadedCount;

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public int getLoadedCount() {
        return loadedCount;
    }
}
