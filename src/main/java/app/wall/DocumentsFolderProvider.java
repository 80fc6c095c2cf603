package app.wall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.group.GroupSource;
import app.databinding.ProfileItemBinding;
import app.model.UserSession;
import app.profile.screen.ProfileItemHolder;
import com.happydonia.exoplayer.models.FeedEntry;
import stories.StoriesAdapter;

/**
 * The list of a user's wall: the profile header (entry type 15), the stories list with a footer that loads more (shown only while
 * more pages may exist), a reload action on the empty state, and opening downloaded files.
 */
public class DocumentsFolderProvider extends StoriesAdapter {

    /**
     * Any view type equal to this is built here as the profile header before the base adapter is
     * asked.
     */
    static final int PROFILE = 15;

    private final Context context;
    private final WallFragment fragment;
    private final View.OnClickListener reloadListener;
    /**
     * Null until the presenter sets one. The empty state then gets no click listener.
     */
    private View.OnClickListener emptyViewListener;
    /**
     * Handed only to the profile header. The base adapter gets the other GroupSource.
     */
    private final app.groups.GroupSource pager;

    public DocumentsFolderProvider(Context context, WallFragment fragment, Activity activity, ArrayList<FeedEntry> items,
                                   boolean ownWall, UserSession session, Listener itemListener,
                                   View.OnClickListener reloadListener, GroupSource source, app.groups.GroupSource pager, boolean loadMore) {
        super(activity, session, items, itemListener, source);
        this.context = context;
        this.fragment = fragment;
        this.reloadListener = reloadListener;
        this.pager = pager;
        // The footer's reload action follows loadMore from the start. Later changes go through
        // setFooterVisible.
        setFooterVisible(loadMore);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PROFILE) {
            return new ProfileItemHolder(ProfileItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * The profile header is driven by its own presenter: binding it (re)loads the wall's user,
     * with the fragment as its navigator and the wall's presenter paging the stories below it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProfileItemHolder) {
            ProfileItemHolder profileHolder = (ProfileItemHolder) holder;
            profileHolder.bindTag();
            profileHolder.initialize(context, fragment, false, activity, pager);
            // Returning here skips both the base binding and the empty-state listener below.
            return;
        }
        super.onBindViewHolder(holder, position);
        // The empty state (entry type HELP) takes the reload that the presenter last set, or none.
        if (items.get(position).getType() == HELP) {
            holder.itemView.setOnClickListener(emptyViewListener);
        }
    }

    /**
     * While visible, the footer offers the reload action; hidden, it offers nothing.
     */
    public void setFooterVisible(boolean visible) {
        setFooterAction(visible ? reloadListener : null);
    }

    public void setEmptyViewListener(View.OnClickListener listener) {
        this.emptyViewListener = listener;
        // Every row is rebound so an empty state already on screen picks up the new listener.
        notifyDataSetChanged();
    }

    /**
     * Opens a downloaded file in an app that can show it; nothing happens when there is none.
     */
    public void openWithViewer(Uri fileUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(fileUri);
        // NEW_TASK lets a non-activity context start the viewer, and the read grant lets the
        // viewer read the given URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No viewer for this kind of file.
        }
    }
}
