/*
 * Shows a paged grid of media thumbnails split by date header rows, with one footer row at the end
 * that loads the next page or says that none remain. items holds headers and media in display
 * order, while galleryItems holds what the full-screen gallery shows; setData appends a page to
 * both, or replaces both on refresh. The view types are 1 for a header, 2 for media and 3 for the
 * footer at position items.size(). Tapping a thumbnail opens the gallery at its index with the
 * headers before it subtracted.
 */
package ui.multimedia;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Multimedia;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.GlideHelper;
import app.util.LanguageManager;

import com.bumptech.glide.request.RequestOptions;

import app.databinding.DayBinding;
import databinding.FooterRowBinding;
import databinding.MediaItemBinding;

import strings.StringDecoder;

public class MultimediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Activity activity;
  /**
   * The adapter clears and extends these lists in place, so the lists the caller passed in change
   * too.
   */
  private ArrayList<Multimedia> items, galleryItems;
  private final LayoutInflater inflater;
  /**
   * page and totalPages decide only the footer's text and whether it can be clicked.
   */
  private int page, totalPages;
  private View.OnClickListener footerClickListener;

  public MultimediaAdapter(
    Activity activity,
    ArrayList<Multimedia> items,
    ArrayList<Multimedia> galleryItems,
    int page,
    int totalPages,
    View.OnClickListener footerClickListener
  ) {
    inflater = LayoutInflater.from(activity);
    this.activity = activity;
    this.items = items;
    this.galleryItems = galleryItems;
    this.page = page;
    this.totalPages = totalPages;
    this.footerClickListener = footerClickListener;
  }

  /**
   * One third of the screen width, so three square cells fill a row; a 1080-pixel screen gives
   * 360.
   */
  private int getImageSize() {
    int screenWidth = AppHelper.getScreenWidth(activity);

    return screenWidth / 3;
  }

  public void setData(
    ArrayList<Multimedia> items,
    ArrayList<Multimedia> galleryItems,
    int page,
    int totalPages,
    boolean isRefresh
  ) {
    // On refresh both lists are emptied first; otherwise the new page is appended after the rows
    // already shown.
    if (isRefresh) {
      this.items.clear();
      this.galleryItems.clear();
    }
    this.items.addAll(items);
    this.galleryItems.addAll(galleryItems);
    this.page = page;
    this.totalPages = totalPages;
    this.notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    // The last position is the footer, which has no item, so it yields null here.
    Multimedia item = (position < items.size()) ? items.get(position) : null;

    if (item != null && item.isHeader()) {
      return 1;
    }

    // Checked after the header test; any other position inside items is media.
    if (position == items.size()) {
      return 3;
    }

    return 2;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof HeaderHolder) {
      final HeaderHolder headerHolder = (HeaderHolder) holder;
      String dateText;
      // A header dated today shows a localized word; any other date is reformatted from one
      // decoded pattern to another.
      if (
        DateUtils.isSameDayAsToday(
          DateUtils.parseDate(
            items.get(position).getDate(),
            StringDecoder.decode(-352822807646828L)
          )
        )
      ) {
        dateText = LanguageManager.getString(StringDecoder.decode(-352771268039276L));
      } else {
        dateText =
          DateUtils.reformatDate(
            items.get(position).getDate(),
            StringDecoder.decode(-352711138497132L),
            StringDecoder.decode(-352659598889580L)
          );
      }
      // Upper-cases the first character, so dateText must not be empty.
      dateText =
        dateText.substring(0, 1).toUpperCase() + dateText.substring(1);

      headerHolder.label.setText(dateText);
    } else if (holder instanceof MediaHolder) {
      MediaHolder mediaHolder = (MediaHolder) holder;
      String url = items.get(position).getUrl();
      // The extension is the text after the last decoded separator; with no separator, lastIndexOf
      // gives -1 and the whole url is used.
      String extension = url.substring(
        url.lastIndexOf(StringDecoder.decode(-352543634772588L)) + 1
      );

      if (extension.toLowerCase().equals(StringDecoder.decode(-352535044837996L))) {
        // For the matching extension, the last four characters of the url are replaced by a
        // decoded suffix to get a thumbnail, and the play icon is shown.
        String thumbUrl =
          url.substring(0, url.length() - 4) + StringDecoder.decode(-352552224707180L);
        if (activity != null) {
          GlideHelper
            .getAppRequestManager(activity.getApplicationContext())
            .load(thumbUrl)
            .into(mediaHolder.image);
        }
        mediaHolder.playIcon.setVisibility(View.VISIBLE);
      } else {
        // Other media load with a placeholder, and the play icon is hidden again since holders are
        // reused.
        if (activity != null) {
          GlideHelper
            .getAppRequestManager(activity.getApplicationContext())
            .load(url)
            .apply(
              new RequestOptions()
                .placeholder(R.drawable.image_placeholder)
            )
            .into(mediaHolder.image);
        }
        mediaHolder.playIcon.setVisibility(View.GONE);
      }

      // The size is set on every bind because recycled holders keep whatever layout params were
      // set before.
      int imageSize = getImageSize();
      ViewGroup.LayoutParams params = mediaHolder.image.getLayoutParams();
      params.width = imageSize;
      params.height = imageSize;
      mediaHolder.image.setLayoutParams(params);

      // The click listener is set on each bind so that it captures this row's position.
      openFullScreen(mediaHolder, position);
    } else if (holder instanceof FooterHolder) {
      final FooterHolder footerHolder = (FooterHolder) holder;
      // Set before the branch, so the footer stays clickable only when more pages remain.
      footerHolder.view.setOnClickListener(footerClickListener);

      footerHolder.label.setTextColor(AppUtils.primaryColor);

      // With page 0 and totalPages 2, 1 < 2 shows the load-more text; with page 1 and totalPages 2
      // the footer shows the end text in grey and cannot be clicked.
      if (page + 1 < totalPages) {
        footerHolder.label.setText(
          LanguageManager.getString(StringDecoder.decode(-352479210263148L))
        );
      } else {
        footerHolder.label.setText(
          LanguageManager.getString(StringDecoder.decode(-352436260590188L))
        );
        footerHolder.label.setTextColor(
          activity.getResources().getColor(R.color.black30)
        );
        // Only the footer's click is cleared; the stored listener is kept, so a later bind with
        // pages left, after a refresh, attaches it again.
        footerHolder.view.setOnClickListener(null);
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
    ViewGroup parent,
    int viewType
  ) {
    // getItemViewType only returns 1, 2 or 3, so the final null return is not reached from it.
    if (viewType == 1) {
      DayBinding binding = DayBinding.inflate(inflater, parent, false);
      return new HeaderHolder(binding);
    }

    if (viewType == 3) {
      FooterRowBinding binding = FooterRowBinding.inflate(inflater, parent, false);
      return new FooterHolder(binding);
    } else if (viewType == 2) {
      MediaItemBinding binding = MediaItemBinding.inflate(
        inflater,
        parent,
        false
      );
      return new MediaHolder(binding);
    }

    return null;
  }

  private void openFullScreen(
    MediaHolder holder,
    int position
  ) {
    holder.image.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Headers are not part of the gallery, so they are skipped in the index
          int headers = 0;
          // With headers at 0 and 3 and a tap at position 5, two headers are counted and the
          // gallery opens at index 3.
          for (int i = 0; i < position; ++i) {
            if (items.get(i).isHeader()) {
              ++headers;
            }
          }

          FullScreenImageGalleryActivity.startWithMultimedia(
            activity,
            galleryItems,
            holder.image,
            true,
            position - headers,
            0
          );
        }
      }
    );
  }

  @Override
  public int getItemCount() {
    // One extra row for the footer, which exists even when items is empty; then position 0 is the
    // footer.
    return items.size() + 1;
  }

  public class MediaHolder extends RecyclerView.ViewHolder {

    /**
     * The image is sized and loaded on bind; playIcon marks items of the matching extension.
     */
    ImageView image, playIcon;

    public MediaHolder(MediaItemBinding itemView) {
      super(itemView.getRoot());
      image = itemView.image;
      playIcon = itemView.playIcon;
    }
  }

  public class FooterHolder extends RecyclerView.ViewHolder {

    View view;
    TextViewCF label;

    public FooterHolder(FooterRowBinding itemView) {
      super(itemView.getRoot());
      view = itemView.getRoot();
      label = itemView.text;
    }
  }

  public static class HeaderHolder extends RecyclerView.ViewHolder {

    private final View view;
    TextViewCF label;

    public HeaderHolder(DayBinding itemView) {
      super(itemView.getRoot());
      view = itemView.getRoot();
      label = itemView.text;
    }
  }
}
