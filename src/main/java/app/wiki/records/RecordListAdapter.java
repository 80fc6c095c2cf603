/*
 * Shows records in a RecyclerView, followed by one footer row that reports the paging state. It
 * shows the list passed in by the caller, and the presenter reports changes through updateRecords
 * and setLoadingState. The footer reads page and isLoading. If the last page came back short, it
 * shows an end message. Otherwise a tap on it asks for more rows, and while a load runs it
 * animates its text with a main-thread Handler. Taps on rows and on the footer go to the
 * OnRecordActionListener.
 */
package app.wiki.records;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.LanguageManager;

import com.valtevel.woworker.beans.Record;
import com.valtevel.woworker.customviews.MediaPost;
import com.valtevel.woworker.customviews.TextViewCF;

import java.util.ArrayList;

import strings.StringDecoder;

import databinding.FooterRowBinding;
import app.databinding.ItemRecordBinding;

public class RecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnRecordActionListener listener;

    /**
     * Read by the footer binding and by the running footer animation, which stops once this turns
     * false.
     */
    private boolean isLoading;
    /**
     * Index of the last page loaded, starting at 0. The footer compares (page + 1) * 20 with the
     * list size to tell whether more pages may exist.
     */
    private int page = 0;
    private ArrayList<Record> records;
    private final Activity activity;
    /**
     * Shared by every footer bind, so a new bind can cancel the animation posted by an earlier
     * one.
     */
    private final Handler loadingHandler = new Handler(Looper.getMainLooper());

    public interface OnRecordActionListener {
        void onItemClick(View view, Record item);
        void onLoadMore(View view);
    }

    public void setLoadingState(boolean loading, int currentPage) {
        isLoading = loading;
        page = currentPage;

        // The footer is always the last position, so only it is rebound to show the new loading
        // state.
        notifyItemRangeChanged(getItemCount() - 1, 1);
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        RelativeLayout imageContainer;
        TextView titleView;

        public RecordViewHolder(ItemRecordBinding binding) {
            super(binding.getRoot());
            this.rootView = binding.getRoot();
            imageContainer = binding.imageContainer;
            titleView = binding.titleText;

        }

        public View getRoot() {
            return rootView;
        }

        public void setSelfTag() {
            itemView.setTag(this);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        TextViewCF messageView;

        public FooterViewHolder(FooterRowBinding binding) {
            super(binding.getRoot());
            this.rootView = binding.getRoot();
            messageView = binding.messageText;
        }

        public void setSelfTag() {
            itemView.setTag(this);
        }
    }

    /**
     * The list is kept by reference, not copied, so changes the caller makes show up once a notify
     * call follows.
     */
    public RecordListAdapter(Activity activity, ArrayList<Record> records, OnRecordActionListener listener) {
        this.records = records;
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Page 0 replaces the whole list; a later page adds its rows after the full pages of 20, the
     * page size the presenter requests, before the footer.
     */
    public void updateRecords(ArrayList<Record> items, int newPage) {
        this.records = items;
        this.page = newPage;

        if (newPage == 0) {
            notifyDataSetChanged();
        } else {
            // With page 1 and 25 items this inserts positions 20 to 24; the footer moves after
            // them.
            notifyItemRangeInserted(newPage * 20, items.size() - newPage * 20);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordViewHolder) {
            RecordViewHolder viewHolder = (RecordViewHolder) holder;
            viewHolder.setSelfTag();
            Record card = records.get(position);
            viewHolder.getRoot().setOnClickListener(v -> onItemClick(card, v));
            // Holders are reused, so the previous record's image is removed before this record's
            // image, if any, is added.
            viewHolder.imageContainer.removeAllViews();

            if (!TextUtils.isEmpty(card.getImage())) {
                // A new MediaPost is built on each bind to show the single image URL.
                MediaPost customPostView = new MediaPost(activity);
                ArrayList<String> urls = new ArrayList<>();
                urls.add(card.getImage());
                customPostView.showImages(urls, true);
                viewHolder.imageContainer.addView(customPostView);
            }

            viewHolder.titleView.setText(card.getTitle());

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.setSelfTag();

            // With no records, the footer only shows a fixed text.
            if (records.size() > 0) {
                // A short last page means there is nothing more to load. With page 0 and 15
                // records, 20 > 15 gives the end message and no click action. With 20 records, the
                // footer offers page 1.
                if ((page + 1) * 20 > records.size()) {
                    footerViewHolder.messageView.setText(LanguageManager.getString(StringDecoder.decode(-436471590703724L)));
                    footerViewHolder.rootView.setOnClickListener(null);
                } else {
                    // Only here, when the last page was full, does a tap on the footer ask the
                    // listener for more.
                    footerViewHolder.rootView.setOnClickListener(listener::onLoadMore);

                    if (isLoading) {
                        // Cycles a suffix on the footer text while the next page loads; binding
                        // again replaces any loop already running.
                        final Handler handler = loadingHandler;
                        handler.removeCallbacksAndMessages(null);
                        // Reschedules itself every 600 ms while isLoading stays true; count 1, 2
                        // and 3 pick different suffixes, then count goes back to 0. It stops once
                        // isLoading is false or the activity is destroyed.
                        final Runnable runnable = new Runnable() {
                            int count = 0;

                            @Override
                            public void run() {
                                count++;
                                if (isLoading && !activity.isDestroyed()) {
                                    String loadingText = LanguageManager.getString(StringDecoder.decode(-436999871681132L));

                                    if (count == 1) {
                                        loadingText += StringDecoder.decode(-436965511942764L);
                                    } else if (count == 2) {
                                        loadingText += StringDecoder.decode(-436956922008172L);
                                    } else if (count == 3) {
                                        loadingText += StringDecoder.decode(-436986986779244L);
                                        count = 0;
                                    }

                                    footerViewHolder.messageView.setText(loadingText);
                                    handler.postDelayed(this, 600);
                                }
                            }
                        };
                        // The first suffix appears after 300 ms.
                        handler.postDelayed(runnable, 300);
                    } else {
                        footerViewHolder.messageView.setText(LanguageManager.getString(StringDecoder.decode(-436385691357804L)));
                    }
                }
            } else {
                footerViewHolder.messageView.setText(StringDecoder.decode(-436342741684844L));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is the footer, as set by getItemViewType; any other type gets a record row.
        if (viewType == 2) {
            FooterRowBinding footerBinding = FooterRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new FooterViewHolder(footerBinding);
        } else {
            ItemRecordBinding viewBinding = ItemRecordBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new RecordViewHolder(viewBinding);
        }
    }

    private void onItemClick(Record item, View view) {
        listener.onItemClick(view, item);
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer, so an empty list still has a single footer row.
        return records.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last record is the footer.
        if (position == records.size()) {
            return 2;
        } else {
            return 1;
        }
    }
}
