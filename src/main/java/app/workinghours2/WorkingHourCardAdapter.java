/*
 * Pages through a list of working-hour cards in a ViewPager, with one inflated layout per card.
 * Each page shows the card's text and loads its image with Glide, using a placeholder. Tapping the
 * image opens it in a full-screen gallery as a one-item list. The page's root view is itself the
 * key object returned to the pager, which is why isViewFromObject compares identity and
 * destroyItem removes that view directly.
 */
package app.workinghours2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apuntmedia.somapunt.R;
import com.bumptech.glide.request.RequestOptions;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.beans.WorkingHourCard;
import com.valtevel.woworker.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.woworker.utils.AppUtils;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import app.util.GlideHelper;

import app.databinding.WorkingHourCardBinding;

public class WorkingHourCardAdapter extends PagerAdapter {
    private final ArrayList<WorkingHourCard> cards;
    private final Context context;

    public WorkingHourCardAdapter(Context context, ArrayList<WorkingHourCard> cards) {
        this.context = context;
        // The list is kept by reference, not copied, and getCount reads its current size.
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return this.cards.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent; the root is attached to the container by hand further down.
        WorkingHourCardBinding cardBinding = WorkingHourCardBinding.inflate(LayoutInflater.from(container.getContext()), null, false);
        WorkingHourCard workingHourCard = this.cards.get(position);
        Context context = this.context;
        // With a null context the image load is skipped, and the view keeps whatever the layout
        // shows.
        if (context != null) {
            GlideHelper.getAppRequestManager(context.getApplicationContext()).load(workingHourCard.getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.image_placeholder)).into(cardBinding.cardImage);
        }
        cardBinding.cardImage.setOnClickListener((view) -> this.openImage(workingHourCard, cardBinding, view));
        cardBinding.cardText.setText(workingHourCard.getText());
        // Inserting at index 0 puts each new page before the existing children, and the pager
        // positions pages itself.
        container.addView(cardBinding.getRoot(), 0);
        return cardBinding.getRoot();
    }

    private void openImage(WorkingHourCard workingHourCard, WorkingHourCardBinding cardBinding, View view) {
        ArrayList<MultimediaFile> multimediaFiles = new ArrayList<>();
        multimediaFiles.add(new MultimediaFile(workingHourCard.getImageUrl(), AppUtils.getFileBaseName(workingHourCard.getImageUrl()), true));
        // The stored context is cast to Activity, so the adapter must be built with an Activity,
        // as WorkingHoursPresenter does, or the tap throws ClassCastException.
        FullScreenImageGalleryActivity.startWithFiles((Activity) this.context, multimediaFiles, cardBinding.cardImage, false, 0, 0);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
