package app.wall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

import app.group.GroupSource;
import app.model.UserSession;
import com.happydonia.exoplayer.models.FeedEntry;
import stories.StoriesAdapter;

/**
 * The list of a user's wall: the stories list with a footer that loads more (shown only while
 * more pages may exist), a reload action on the empty state, and opening downloaded files.
 */
public class DocumentsFolderProvider extends StoriesAdapter {

    private final Context context;
    private final WallFragment fragment;
    private final boolean ownWall;
    private final View.OnClickListener reloadListener;
    private View.OnClickListener emptyViewListener;
    private boolean footerVisible;

    public DocumentsFolderProvider(Context context, WallFragment fragment, Activity activity, ArrayList<FeedEntry> items,
                                   boolean ownWall, UserSession session, Listener itemListener,
                                   View.OnClickListener reloadListener, GroupSource source, boolean loadMore) {
        super(activity, session, items, itemListener, source);
        this.context = context;
        this.fragment = fragment;
        this.ownWall = ownWall;
        this.reloadListener = reloadListener;
        setFooterVisible(loadMore);
    }

    /**
     * While visible, the footer offers the reload action; hidden, it offers nothing.
     */
    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
        setFooterAction(visible ? reloadListener : null);
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    public void setEmptyViewListener(View.OnClickListener listener) {
        this.emptyViewListener = listener;
        notifyDataSetChanged();
    }

    public View.OnClickListener getEmptyViewListener() {
        return emptyViewListener;
    }

    public boolean isOwnWall() {
        return ownWall;
    }

    public WallFragment getFragment() {
        return fragment;
    }

    /**
     * Opens a downloaded file in an app that can show it; nothing happens when there is none.
     */
    public void openWithViewer(Uri fileUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No viewer for this kind of file.
        }
    }
}
