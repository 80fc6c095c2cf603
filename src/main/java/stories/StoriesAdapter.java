package stories;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.CounterItemBinding;
import com.apuntmedia.somapunt.databinding.StoryCellBinding;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.DaysCounter;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.GroupStory;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.customviews.TextViewEllipsable;
import com.valtevel.woworker.customviews.event_view.DateEventSmallView;
import com.valtevel.woworker.customviews.story.actions.ActionsView;

import java.util.ArrayList;

import app.counters.CounterAdapter;
import app.feed2.StoryListener;
import app.group.GroupSource;
import app.model.UserSession;
import app.story.binder.BinderRegistry;
import app.story.binder.ItemBinder;
import app.util.AppHelper;
import app.wall3.StoryHolder;
import com.happydonia.exoplayer.models.FeedEntry;
import images.ImageLoader;
import wall.StoryHolder.AreasHolder;

/**
 * The list of a story feed. Each FeedEntry type is a row kind: type 12 is a story, drawn by the
 * binder that the registry maps its category type to; a days counter is drawn by the counter binder; type 8 is the
 * category row that can show its members as a grid; type 13 is the footer that loads more; type
 * 16 is the help or loading row; any other entry is a plain title row. Clicks on a row go to the Listener with the
 * entry type and the item.
 */
public class StoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onItemAction(View view, int type, Object item);
    }

    public interface LoadMoreListener {
        void onLoadMore(View footer);
    }

    public static final int CATEGORY = 8;
    public static final int STORY = 12;
    public static final int FOOTER = 13;
    public static final int HELP = 16;
    /**
     * Binder keys are shifted into view types so that they cannot clash with entry types used
     * directly (8, 12, 13, 16). Key 2 becomes view type 1002, so entry types must stay below 1000.
     */
    private static final int BINDER_OFFSET = 1000;

    protected final Activity activity;
    protected final UserSession session;
    protected ArrayList<FeedEntry> items;
    private final Listener listener;
    private final BinderRegistry registry;
    private View.OnClickListener footerAction;
    private LoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean loadingMore;
    private boolean loadMoreAttached;
    private int currentPage;
    private Category category;
    private String helpMessage;
    private int helpIcon;

    /**
     * The source is handed to the binders as their story listener when it is one.
     */
    public StoriesAdapter(Activity activity, UserSession session, ArrayList<FeedEntry> items, Listener listener, GroupSource source) {
        this.activity = activity;
        this.session = session;
        // A null list becomes an empty one. The given list is kept, not copied, so changes made to
        // it need a notify call.
        this.items = items != null ? items : new ArrayList<>();
        this.listener = listener;
        // A source that is not a StoryListener leaves the binders without one.
        StoryListener storyListener = source instanceof StoryListener ? (StoryListener) source : null;
        this.registry = new BinderRegistry(activity, storyListener, new ImageLoader(activity), session);
    }

    // ── Data ────────────────────────────────────────────────────

    public void setItems(ArrayList<FeedEntry> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public ArrayList<FeedEntry> getItems() {
        return items;
    }

    /**
     * The position of the entry whose item is the given object (or the story with the given id), or -1.
     */
    public int indexOf(Object item) {
        // A String is always taken as a story id, so a text entry cannot be found by its text
        // here.
        if (item instanceof String) {
            return getPositionOf((String) item);
        }
        for (int i = 0; i < items.size(); i++) {
            // The same object or an equal one matches; a null item matches the first entry whose
            // item is null.
            if (items.get(i).getItem() == item || (item != null && item.equals(items.get(i).getItem()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The position of the story with this id, or -1.
     */
    public int getPositionOf(String storyId) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i).getItem();
            if (item instanceof Story && TextUtils.equals(((Story) item).getId(), storyId)) {
                return i;
            }
        }
        return -1;
    }

    public void removeAt(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Replaces the story with the same id and redraws its row; unknown stories are ignored.
     */
    public void updateStory(Story story) {
        int position = getPositionOf(story.getId());
        if (position >= 0) {
            FeedEntry old = items.get(position);
            // The entry keeps its type; item and video both come from the new story.
            items.set(position, new FeedEntry(old.getType(), story, story.getVideo()));
            notifyItemChanged(position);
        }
    }

    public void reset() {
        items.clear();
        // The footer action, load-more listener, category and help stay as they are.
        currentPage = 0;
        loading = false;
        loadingMore = false;
        notifyDataSetChanged();
    }

    /**
     * The position of the category row, where the members grid goes; 0 without one.
     */
    public int getScrollPosition() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == CATEGORY) {
                return i;
            }
        }
        // 0 is also returned when the category row is first, so the two cases look alike to the
        // caller.
        return 0;
    }

    // ── State ───────────────────────────────────────────────────

    public void setFooterAction(View.OnClickListener footerAction) {
        this.footerAction = footerAction;
        notifyFooter();
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        notifyFooter();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyFooter();
    }

    public boolean isLoading() {
        return loading || loadingMore;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        this.loadMoreAttached = loadMoreListener != null;
    }

    public boolean isLoadMoreAttached() {
        return loadMoreAttached;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }

    public void setHelp(String helpMessage, int helpIcon) {
        this.helpMessage = helpMessage;
        this.helpIcon = helpIcon;
        // The help row's position is not tracked, so every row is redrawn.
        notifyDataSetChanged();
    }

    private void notifyFooter() {
        // Every footer row is redrawn, not just the first.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == FOOTER) {
                notifyItemChanged(i);
            }
        }
    }

    // ── Rows ────────────────────────────────────────────────────

    /**
     * The binder key of an entry, or -1 when no binder draws it.
     */
    int binderKey(FeedEntry entry) {
        // A days counter always uses key 6, whatever its entry type, because this check comes
        // before the type check.
        if (entry.getItem() instanceof DaysCounter) {
            return 6;
        }
        if (entry.getType() == STORY && entry.getItem() instanceof Story) {
            // A negative mapping makes the row fall back to its entry type, 12, which is drawn as
            // a text row.
            return registry.mapViewType(((Story) entry.getItem()).getCategoryType());
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        FeedEntry entry = items.get(position);
        int key = binderKey(entry);
        // For example, a story whose category maps to 5 gets view type 1005, and a footer gets 13.
        return key >= 0 ? BINDER_OFFSET + key : entry.getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= BINDER_OFFSET) {
            int key = viewType - BINDER_OFFSET;
            if (key == 6) {
                return new CounterAdapter.CounterViewHolder(CounterItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }
            StoryCellBinding binding = StoryCellBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // Keys 2 and 5 are the feed cards (ideas and events); the rest are post cards.
            if (key == 2 || key == 5) {
                return new social.StoryCellViewHolder(binding);
            }
            return new StoryViewHolder(binding);
        }
        // Any other entry type, including HELP and unmapped stories, gets a text row.
        if (viewType == FOOTER) {
            return new FooterHolder(parent);
        }
        if (viewType == CATEGORY) {
            return new AreasHolder(parent);
        }
        return new TextHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FeedEntry entry = items.get(position);
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind(isLoading(), footerAction);
            // Every bind of the footer while not loading and without a footer action calls
            // onLoadMore again. Only the loading flags hold back repeated calls, so the listener
            // should set one before its request.
            if (!isLoading() && loadMoreListener != null && footerAction == null) {
                loadMoreListener.onLoadMore(holder.itemView);
            }
            return;
        }
        if (holder instanceof AreasHolder) {
            // The grid arrives later through the screen; until then the row stays empty.
        } else if (holder instanceof TextHolder) {
            // The help row shows the adapter's help text and icon. Other text rows show their item
            // only when it is a String, and are hidden otherwise.
            String text = entry.getType() == HELP ? helpMessage : (entry.getItem() instanceof String ? (String) entry.getItem() : null);
            ((TextHolder) holder).bind(text, entry.getType() == HELP ? helpIcon : 0);
        } else {
            // The key comes from the same entry the view type was built from, so the binder
            // matches the holder created for it.
            ItemBinder binder = registry.getBinder(binderKey(entry));
            if (binder != null) {
                binder.bindItem(entry.getItem(), holder);
            }
        }
        // A story row hands its story in a StoryHolder, as the wall and feed presenters read it.
        holder.itemView.setOnClickListener(v -> {
            // A null listener makes clicks on every row do nothing.
            if (listener != null) {
                listener.onItemAction(v, entry.getType(), entry.getItem() instanceof Story ? holdStory((Story) entry.getItem()) : entry.getItem());
            }
        });
    }

    /**
     * A fresh holder per click, carrying the adapter's listener with the story.
     */
    private StoryHolder holdStory(Story story) {
        StoryHolder clicked = new StoryHolder();
        clicked.setStory(story);
        clicked.setListener(listener);
        return clicked;
    }

    // ── Holders ─────────────────────────────────────────────────

    /**
     * A post card as the post binders fill it.
     */
    public static class StoryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public RelativeLayout contentLayout;
        public TextViewEllipsable titleView;
        public TextViewEllipsable textView;
        public View visibilityView;
        public GroupStory groupView;
        public TextView dateView;
        public ImageView imageView;
        public TextViewCF userNameView;
        public ImageView avatarView;
        public ImageView badgeView;
        public TextView statusBadge;
        public TextView editDateView;
        public DateEventSmallView eventDateView;
        public LinearLayout pollContainer;
        public ActionsView actionsView;
        public LinearLayout linksRow;
        public LinearLayout linksContent;
        public ImageView linksIcon;
        public LinearLayout linksExtra;
        public ImageView linksExtraIcon;

        public StoryViewHolder(StoryCellBinding binding) {
            super(binding.getRoot());
            layout = binding.layout;
            contentLayout = binding.contentLayout;
            titleView = binding.titleView;
            textView = binding.textView;
            visibilityView = binding.visibilityView;
            groupView = binding.groupView;
            dateView = binding.dateView;
            imageView = binding.imageView;
            userNameView = binding.userNameView;
            avatarView = binding.avatarView;
            badgeView = binding.badgeView;
            statusBadge = binding.statusBadge;
            editDateView = binding.editDateView;
            eventDateView = binding.eventDateView;
            pollContainer = binding.pollContainer;
            actionsView = binding.actionsView;
            linksRow = binding.linksRow;
            linksContent = binding.linksContent;
            linksIcon = binding.linksIcon;
            linksExtra = binding.linksExtra;
            linksExtraIcon = binding.linksExtraIcon;
        }
    }

    /**
     * The last row: a spinner while loading, otherwise the load-more action when there is one.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progress;
        private final TextView action;

        FooterHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout root = (LinearLayout) itemView;
            root.setGravity(Gravity.CENTER);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 12dp on every side of the footer.
            int padding = AppHelper.dpToPx(12);
            root.setPadding(padding, padding, padding, padding);
            progress = new ProgressBar(parent.getContext());
            action = new TextView(parent.getContext());
            action.setText("\u2026");
            root.addView(progress);
            root.addView(action);
        }

        void bind(boolean loading, View.OnClickListener footerAction) {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
            action.setVisibility(!loading && footerAction != null ? View.VISIBLE : View.GONE);
            // A null action also removes a listener set by an earlier bind of this recycled row.
            action.setOnClickListener(footerAction);
        }
    }

    /**
     * A row with one text and an optional icon (the help row, or an entry whose item is a text);
     * hidden when there is no text.
     */
    static class TextHolder extends RecyclerView.ViewHolder {
        private final TextView text;

        TextHolder(ViewGroup parent) {
            super(new TextView(parent.getContext()));
            text = (TextView) itemView;
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = AppHelper.dpToPx(12);
            text.setPadding(padding, padding, padding, padding);
        }

        void bind(String value, int icon) {
            text.setText(value);
            // Icon 0 removes any icon left from an earlier bind.
            text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            text.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        }
    }
}
