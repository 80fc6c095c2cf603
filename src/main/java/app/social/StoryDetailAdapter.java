/*
 * Drives a RecyclerView from FeedEntry rows: getType picks the row kind and getItem carries a
 * PostDetail. Post rows are bound by the BinderRegistry binder for the post's category, comment
 * rows through a fresh CommentItemPresenter, and the remaining rows are plain TextViews.
 * filterActive chooses which comment list of the PostDetail is read, and unreadCount sets what the
 * header shows. Both are changed through setItems or updateItem, which also redraw the list.
 */
package app.social;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.databinding.StoryCellBinding;
import com.valtevel.woworker.beans.Comment;

import java.util.ArrayList;

import databinding.ChangeLogItemBinding;
import app.feed2.StoryListener;
import app.model.PostDetail;
import app.model.UserSession;
import app.story.binder.BinderRegistry;
import app.story.binder.ItemBinder;
import app.util.AppHelper;
import com.happydonia.exoplayer.models.FeedEntry;
import images.ImageLoader;
import stories.StoriesAdapter;

/**
 * The rows of a post's detail: the post itself (type 1), the comments header with the unread
 * count (type 2), one row per comment (type 3) and the closing row (type 4). Comment rows follow
 * the detail's comments in order, for the filter the adapter was given.
 */
public class StoryDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * POST, HEADER and COMMENT match the values FeedEntry.getType returns for those rows; the
     * closing row is tested as 4 directly.
     */
    static final int POST = 1;
    static final int HEADER = 2;
    static final int COMMENT = 3;

    private final Activity activity;
    private final UserSession session;
    private final WallScreen presenter;
    private final BinderRegistry registry;
    private final ImageLoader imageLoader;
    private ArrayList<FeedEntry> cells;
    private boolean filterActive;
    private int unreadCount;

    public StoryDetailAdapter(Activity activity, ArrayList<FeedEntry> cells, UserSession session, WallScreen presenter,
                              boolean filterActive, boolean groupFilter) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount and the loops never see null; setItems
        // does the same.
        this.cells = cells != null ? cells : new ArrayList<>();
        this.session = session;
        this.presenter = presenter;
        this.filterActive = filterActive;
        this.imageLoader = new ImageLoader(activity);
        // The presenter reaches the binders as a StoryListener only if it implements that
        // interface; otherwise they get null.
        StoryListener listener = presenter instanceof StoryListener ? (StoryListener) presenter : null;
        this.registry = new BinderRegistry(activity, listener, imageLoader, session);
    }

    /**
     * With preserveOffset only the changed rows are redrawn, so the list keeps its scroll place.
     */
    public void setItems(ArrayList<FeedEntry> cells, boolean filterActive, boolean preserveOffset) {
        int oldSize = this.cells.size();
        this.cells = cells != null ? cells : new ArrayList<>();
        this.filterActive = filterActive;
        // A range change keeps the existing holders and the scroll place, but only when the row
        // count is unchanged. For example, 10 rows before and 12 after fall back to
        // notifyDataSetChanged even with preserveOffset set.
        if (preserveOffset && oldSize == this.cells.size()) {
            notifyItemRangeChanged(0, this.cells.size());
        } else {
            notifyDataSetChanged();
        }
    }

    public void updateItem(int unreadCount) {
        this.unreadCount = unreadCount;
        for (int i = 0; i < cells.size(); i++) {
            // Only header rows show unreadCount, so only they are redrawn; onBindViewHolder reads
            // the new value back.
            if (cells.get(i).getType() == HEADER) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * The row of the comment with this id, or -1.
     */
    public int getCommentPosition(String commentId) {
        int index = 0;
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).getType() == COMMENT) {
                // index counts the comment rows already passed, so rows POST, HEADER, COMMENT,
                // COMMENT, COMMENT read comments 0, 1 and 2 of their PostDetail.
                Comment comment = commentAt(i, index);
                if (comment != null && TextUtils.equals(comment.getCommentId(), commentId)) {
                    return i;
                }
                index++;
            }
        }
        return -1;
    }

    private Comment commentAt(int position, int index) {
        Object item = cells.get(position).getItem();
        // Null when the row's item is not a PostDetail, or when the index is past the comment
        // count for the current filter, e.g. index 5 with 5 comments.
        if (item instanceof PostDetail && index < ((PostDetail) item).getCommentCount(filterActive)) {
            return ((PostDetail) item).getComment(filterActive, index);
        }
        return null;
    }

    private int commentIndex(int position) {
        int index = 0;
        // This is linear in position, so each comment bind rescans the rows above it.
        for (int i = 0; i < position; i++) {
            if (cells.get(i).getType() == COMMENT) {
                index++;
            }
        }
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        return cells.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == POST) {
            return new StoriesAdapter.StoryViewHolder(StoryCellBinding.inflate(inflater, parent, false));
        }
        if (viewType == COMMENT) {
            return new CommentViewHolder(ChangeLogItemBinding.inflate(inflater, parent, false));
        }
        // Header, closing and any other row types share this TextView with 12 dp padding.
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = AppHelper.dpToPx(12);
        text.setPadding(padding, padding, padding, padding);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = cells.get(position).getItem();
        PostDetail detail = item instanceof PostDetail ? (PostDetail) item : null;
        int type = getItemViewType(position);
        if (type == POST && detail != null && detail.getPost() != null) {
            // The post's category type is mapped to a binder view type; when no binder exists for
            // it, the holder keeps whatever it last showed.
            ItemBinder binder = registry.getBinder(registry.mapViewType(detail.getPost().getCategoryType()));
            if (binder != null) {
                binder.bindItem(detail.getPost(), holder);
            }
        } else if (type == COMMENT) {
            Comment comment = commentAt(position, commentIndex(position));
            if (comment != null && detail != null) {
                new CommentItemPresenter(activity, (CommentViewHolder) holder, imageLoader, presenter, session,
                        detail.getPost()).bindComment(comment);
            }
        } else if (type == HEADER && detail != null) {
            // With 12 comments and unreadCount 3 the header reads "12 (3)"; with unreadCount 0 it
            // reads "12".
            String text = String.valueOf(detail.getTotalComments());
            if (unreadCount > 0) {
                text += " (" + unreadCount + ")";
            }
            ((TextView) holder.itemView).setText(text);
        } else if (type == 4) {
            ((TextView) holder.itemView).setText(com.apuntmedia.somapunt.R.string.wall_more_comments);
            // Holders are pooled by view type, so this listener stays on closing rows and is
            // replaced on each bind.
            holder.itemView.setOnClickListener(v -> presenter.loadMoreComments());
        } else {
            ((TextView) holder.itemView).setText(null);
        }
    }
}
