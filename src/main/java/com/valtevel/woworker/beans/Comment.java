/*
 * Gson-mapped comment on a post, plus the tree built from it. Answers are attached to their parent
 * through addChildren, and restartChildren empties that list before it is rebuilt. The list
 * getters replace a null field with an empty list, so callers never receive null from them.
 * Integer flags read as true only when exactly 1.
 */
package com.valtevel.woworker.beans;

import app.data.ApiResponse;
import com.google.gson.annotations.SerializedName;
import com.happydonia.exoplayer.models.VideoInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment on a post: its author, text, media, mentions and reaction. Answers carry the id of
 * the comment they answer (parentId, 0 for a top-level comment) and are gathered in that
 * comment's children.
 */
public class Comment extends ApiResponse implements Serializable {

    @SerializedName("comment_id")
    private String commentId;

    /**
     * 0 marks a top-level comment; any other value makes isCommentChild true.
     */
    @SerializedName("parent_id")
    private int parentId = 0;

    @SerializedName("comment")
    private String comment;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_last_name")
    private String userLastName;

    @SerializedName("user_image")
    private String userImage;

    @SerializedName("user_availability")
    private int userAvailability = 0;

    @SerializedName("date_utc")
    private String dateUtc;

    @SerializedName("edit_date")
    private String editDate;

    @SerializedName("images")
    private ArrayList<String> images = new ArrayList<>();

    @SerializedName("images_sizes")
    private ArrayList<ImageSize> imagesSizes = new ArrayList<>();

    @SerializedName("videos")
    private ArrayList<String> videos = new ArrayList<>();

    /**
     * Only the first entry is read, by getVideo.
     */
    @SerializedName("videos_sizes")
    private ArrayList<ImageSize> videosSizes = new ArrayList<>();

    @SerializedName("mentions")
    private ArrayList<Mention> mentions = new ArrayList<>();

    @SerializedName("reaction")
    private Reaction reaction;

    @SerializedName("reaction_image")
    private String reactionImage;

    /**
     * Only the value 1 counts as blocked; 0 or any other number reads as false. The same holds for
     * the two flags below.
     */
    @SerializedName("blocked")
    private int blocked = 0;

    @SerializedName("deleted_by_op")
    private int deletedByOp = 0;

    @SerializedName("favourite")
    private int favourite = 0;

    private ArrayList<Comment> commentsChildren = new ArrayList<>();

    /**
     * A notice shown as a comment (the post's review message), with its text and date.
     */
    public Comment(String commentId, String comment, String dateUtc) {
        // Every other field keeps its default. parentId is 0, so the notice is top-level, and
        // every flag reads false.
        this.commentId = commentId;
        this.comment = comment;
        this.dateUtc = dateUtc;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getParentId() {
        return parentId;
    }

    public boolean isCommentChild() {
        return parentId != 0;
    }

    public String getComment() {
        return comment;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    /**
     * The author's name followed by the last name, when there is one.
     */
    public String completeName() {
        // A null or empty last name gives just userName. "First" with "Last" gives "First Last". A
        // null userName is returned as is.
        if (userLastName == null || userLastName.isEmpty()) {
            return userName;
        }
        return userName + " " + userLastName;
    }

    public String getUserImage() {
        return userImage;
    }

    public int getUserAvailability() {
        return userAvailability;
    }

    public String getDateUtc() {
        return dateUtc;
    }

    public String getEditDate() {
        return editDate;
    }

    public ArrayList<String> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    public ArrayList<ImageSize> getImagesSizes() {
        if (imagesSizes == null) {
            imagesSizes = new ArrayList<>();
        }
        return imagesSizes;
    }

    public ArrayList<String> getVideos() {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        return videos;
    }

    /**
     * The first video with its size (0x0 when the size is not known).
     */
    public VideoInfo getVideo() {
        // getVideos() runs first and replaces a null list, so videos.get(0) here never sees null.
        // With no videos the url is null.
        String url = getVideos().isEmpty() ? null : videos.get(0);
        int width = 0;
        int height = 0;
        // videosSizes has no lazy getter, so it is checked for null here. With no sizes the result
        // is (url, 0, 0).
        if (videosSizes != null && !videosSizes.isEmpty()) {
            width = videosSizes.get(0).getWidth();
            height = videosSizes.get(0).getHeight();
        }
        return new VideoInfo(url, width, height);
    }

    public ArrayList<Mention> getMentions() {
        if (mentions == null) {
            mentions = new ArrayList<>();
        }
        return mentions;
    }

    public Reaction getReaction() {
        return reaction;
    }

    public String getReactionImage() {
        return reactionImage;
    }

    public boolean isBlocked() {
        return blocked == 1;
    }

    public boolean isDeletedByOp() {
        return deletedByOp == 1;
    }

    public boolean isFavourite() {
        return favourite == 1;
    }

    public ArrayList<Comment> getCommentsChildren() {
        // Lazily creates the list, so addChildren works even when the field is null.
        if (commentsChildren == null) {
            commentsChildren = new ArrayList<>();
        }
        return commentsChildren;
    }

    public void addChildren(Comment child) {
        getCommentsChildren().add(child);
    }

    /**
     * Assigns a new list instead of clearing the old one, so a list handed out earlier keeps its
     * children.
     */
    public void restartChildren() {
        commentsChildren = new ArrayList<>();
    }
}
