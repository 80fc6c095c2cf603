/*
 * Holds a post with its comments and reaction summary, and derives two views of the comments for
 * display. threadedComments lists each top-level comment followed by its replies. flatComments
 * keeps the same order but only comments with text, images or videos, plus the parent of any reply
 * shown. comments is the source list: rebuildThreads regenerates both views from it, refresh also
 * appends a reviewed notice, and addComments and updateComment change the source and the views
 * together. getComment and getCommentCount read the view chosen by isThread, so positions index
 * into that list.
 */
package app.model;

import android.text.TextUtils;

import com.valtevel.woworker.beans.Comment;
import com.valtevel.woworker.beans.PostError;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.beans.Story;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.data.ApiResponse;
import strings.StringDecoder;

import com.google.gson.annotations.SerializedName;

public class PostDetail
  extends ApiResponse
{
  @SerializedName("post")
  private Story post;
  @SerializedName("post_error")
  private PostError postError;
  @SerializedName("comments")
  private ArrayList<Comment> comments = new ArrayList();
  @SerializedName("total_comments")
  private int totalComments = 0;
  @SerializedName("page")
  private int page = 0;
  @SerializedName("per_page")
  private int perPage = 0;
  @SerializedName("reactions_resume")
  private ArrayList<Reaction> reactionsResume = new ArrayList();
  private ArrayList<Comment> threadedComments = new ArrayList();
  private ArrayList<Comment> flatComments = new ArrayList();
  
  /**
   * Adds a comment to the flat view only if it has text or media. A reply's parent is inserted
   * just before it when the parent is not already in the list, so a shown reply always follows its
   * parent. The contains check relies on Comment's equals.
   */
  private void addVisibleComment(Comment comment, Comment parent)
  {
    if ((!TextUtils.isEmpty(comment.getComment())) || (comment.getImages().size() > 0) || (comment.getVideos().size() > 0))
    {
      if ((parent != null) && (comment.getParentId() != 0) && (!flatComments.contains(parent))) {
        flatComments.add(parent);
      }
      flatComments.add(comment);
    }
  }
  
  private void addReviewedComments()
  {
    // post must be set before this runs. The notice is a new Comment built from a decoded string
    // and the post's review message and date, and it is appended to the end of both views.
    if (post.isReviewed())
    {
      threadedComments.add(new Comment(StringDecoder.decode(-557039912637036L), post.getReviewedMsg(), post.getReviewedDate()));
      flatComments.add(new Comment(StringDecoder.decode(-556984078062188L), post.getReviewedMsg(), post.getReviewedDate()));
    }
  }
  
  public void addComments(ArrayList<Comment> comments, boolean newComment)
  {
    // Older pages go to the front of the source list. For a new comment both views are rebuilt so
    // it joins its thread. Otherwise the same batch is prepended unchanged to both views, with no
    // threading and no visibility filter.
    this.comments.addAll(0, comments);
    if (newComment)
    {
      rebuildThreads();
    }
    else
    {
      threadedComments.addAll(0, comments);
      flatComments.addAll(0, comments);
    }
  }
  
  public void addReaction(Reaction reaction)
  {
    // Matches reactions by image, and every match has its count raised by one; a like already
    // counted twice becomes 3. The reaction is added with count 1 only when no entry matches.
    boolean reactionFound = false;
    for (Reaction r : reactionsResume) {
      if (r.getImage().equals(reaction.getImage()))
      {
        r.setCount(r.getCount() + 1);
        reactionFound = true;
      }
    }
    if (!reactionFound)
    {
      reaction.setCount(1);
      reactionsResume.add(reaction);
    }
  }
  
  public void rebuildThreads()
  {
    // Both views are cleared and rebuilt from comments alone. Anything added only to the views,
    // such as the reviewed notice, is gone until refresh adds it again.
    threadedComments.clear();
    flatComments.clear();
    // LinkedHashMap keeps the order in which entries were first put, and that becomes the display
    // order. A later comment with the same id replaces the value but keeps the original position.
    LinkedHashMap<Integer, Comment> map = new LinkedHashMap();
    for (Comment comment : comments)
    {
      // Children are reset first so that repeated rebuilds do not attach the same reply twice.
      comment.restartChildren();
      if (comment.getParentId() == 0)
      {
        // The string id is parsed as an int, so a non-numeric id throws NumberFormatException.
        map.put(Integer.parseInt(comment.getCommentId()), comment);
      }
      else
      {
        // A reply is attached only when an entry with its parent id is already in the map.
        // Otherwise, as for a reply listed before its parent or a reply whose parent is itself a
        // reply, it becomes a top-level entry under its own id.
        Comment parent = map.get(Integer.valueOf(comment.getParentId()));
        if (parent != null) {
          parent.addChildren(comment);
        } else {
          map.put(Integer.parseInt(comment.getCommentId()), comment);
        }
      }
    }
    Object sortedKeys = new ArrayList(map.keySet());
    
    Iterator keyIterator = ((ArrayList)sortedKeys).iterator();
    while (keyIterator.hasNext())
    {
      Integer key = (Integer)keyIterator.next();
      Comment parent = map.get(key);
      threadedComments.add(parent);
      addVisibleComment(parent, null);
      // Replies follow their parent in threadedComments in the order they were attached, while the
      // flat view still filters each of them.
      if (parent.getCommentsChildren().size() > 0)
      {
        Iterator childIterator = parent.getCommentsChildren().iterator();
        while (childIterator.hasNext())
        {
          Comment cm = (Comment)childIterator.next();
          threadedComments.add(cm);
          addVisibleComment(cm, parent);
        }
      }
    }
  }
  
  public void updateComment(Comment comment, boolean isThread)
  {
    // Positions are found in a copy of the chosen view and then set in the real one. Every entry
    // with a matching id is replaced, after which comments becomes a copy of that view, taking on
    // its order and contents.
    ArrayList<Comment> list = new ArrayList();
    if (isThread) {
      list.addAll(threadedComments);
    } else {
      list.addAll(flatComments);
    }
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).getCommentId().equals(comment.getCommentId())) {
        if (isThread)
        {
          threadedComments.set(i, comment);
          this.comments = new ArrayList(threadedComments);
        }
        else
        {
          flatComments.set(i, comment);
          this.comments = new ArrayList(flatComments);
        }
      }
    }
  }
  
  public Comment getComment(boolean isThread, int position)
  {
    // position must be below getCommentCount for the same flag; otherwise ArrayList.get throws
    // IndexOutOfBoundsException.
    return isThread ? threadedComments.get(position) : flatComments.get(position);
  }
  
  public Story getPost()
  {
    return post;
  }
  
  public PostError getPostError()
  {
    return postError;
  }
  
  public ArrayList<Comment> getComments()
  {
    // Replaces a null list with a stored empty one so callers can add to or iterate it.
    if (comments == null) {
      comments = new ArrayList();
    }
    return comments;
  }
  
  public int getCommentCount(boolean isThread)
  {
    return isThread ? threadedComments.size() : flatComments.size();
  }
  
  public int getTotalComments()
  {
    return totalComments;
  }
  
  public ArrayList<Reaction> getReactions()
  {
    if (reactionsResume == null) {
      reactionsResume = new ArrayList();
    }
    return reactionsResume;
  }
  
  public void refresh()
  {
    // The rebuild must come first because it clears both views; adding the reviewed notice
    // afterwards keeps it at the end.
    rebuildThreads();
    addReviewedComments();
  }
  
  public void setComments(ArrayList<Comment> comments)
  {
    this.comments = comments;
  }
  
  public void setPost(Story post)
  {
    this.post = post;
  }
  
  public void setTotalComments(int totalResults)
  {
    totalComments = totalResults;
  }
}
