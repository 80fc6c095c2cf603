/*
 * Pages through a user's profile cards, one inflated card view per page. instantiateItem inflates
 * the layout, stores its child views in the adapter's fields, then fills them for the card at that
 * position. Filling means sizing by the card's style, loading both images through GlideHelper and
 * composing the user text. The view fields are reassigned for each page, so they refer only to the
 * most recently instantiated card. Every size is derived from containerWidth; the card height
 * comes from scaleProportionally of that width with 856 and 540.
 */
package app.profile.cards;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.ProfileCard;
import com.valtevel.woworker.beans.ProfileCardContent;
import com.valtevel.woworker.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import app.model.UserProfile;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.GlideHelper;

import strings.StringDecoder;

import java.util.Calendar;

public class ProfileCardAdapter extends PagerAdapter {

    private final Context context;
    private UserProfile cards;
    private int containerWidth;

    /**
     * A dp value converted with dpToPx. layoutShadow adds it to the shadow width and uses it minus
     * 32 as the card's top margin.
     */
    private final int defaultPadding = 50;
    /**
     * smallSpacing and mediumSpacing divide containerWidth and are not sizes: a width of 1000
     * gives margins of 100 and 50.
     */
    private final int smallSpacing = 10;
    private final int mediumSpacing = 20;
    /**
     * Photo side is containerWidth / imageDivisor, for example 250 for a width of 1000.
     */
    private final int imageDivisor = 4;
    private final int userImageDivisor = 4;
    private final int textSpacing = 20;
    private final int bottomSpacing = 10;
    /**
     * Info box width is containerWidth / 1.5 truncated to int, for example 666 for 1000.
     */
    private final double widthRatio = 1.5;
    /**
     * Info box height is containerWidth / 6 by integer division, for example 166 for 1000.
     */
    private final int heightDivisor = 6;

    /**
     * Reassigned by bindViews on every instantiateItem call.
     */
    private ImageView imageCard;
    private CircleImageView userImage;
    private TextView nameText;
    private TextView titleText;
    private TextView dateText;
    private LinearLayout infoContainer;
    private CardView cardContainer;
    private FrameLayout shadowView;
    private RelativeLayout cardLayout;

    public ProfileCardAdapter(Context context, UserProfile cards, int containerWidth) {
        this.context = context;
        this.cards = cards;
        this.containerWidth = containerWidth;
    }

    private void bindViews(View view) {
        nameText = view.findViewById(R.id.card_item_name);
        titleText = view.findViewById(R.id.card_name);
        dateText = view.findViewById(R.id.card_date);
        imageCard = view.findViewById(R.id.image_card);
        userImage = view.findViewById(R.id.image_user);
        infoContainer = view.findViewById(R.id.card_info_container);
        cardContainer = view.findViewById(R.id.card_container);
        shadowView = view.findViewById(R.id.shadow);
        cardLayout = view.findViewById(R.id.card);
    }

    /**
     * The card container and the card layout both take the full width and the same derived height;
     * the shadow is then sized from that height.
     */
    private void layoutCard() {
        int height = AppUtils.scaleProportionally(containerWidth, 856, 540);

        cardContainer.getLayoutParams().width = containerWidth;
        cardContainer.getLayoutParams().height = height;
        cardLayout.getLayoutParams().width = containerWidth;
        cardLayout.getLayoutParams().height = height;

        layoutShadow(height);
    }

    /**
     * The shadow is larger than the card by defaultPadding dp in width and 55 dp in height. Its
     * bottom margin of -15 is in pixels, because setMargins takes pixels. The card's top margin is
     * 50 - 32 = 18 dp. Both views need RelativeLayout parameters, or the casts throw.
     */
    private void layoutShadow(int height) {
        shadowView.getLayoutParams().width = containerWidth + AppHelper.dpToPx(defaultPadding);
        shadowView.getLayoutParams().height = height + AppHelper.dpToPx(55);

        RelativeLayout.LayoutParams shadowParams = (RelativeLayout.LayoutParams) shadowView.getLayoutParams();
        shadowParams.setMargins(0, 0, 0, -15);
        shadowView.setLayoutParams(shadowParams);

        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) cardContainer.getLayoutParams();
        containerParams.setMargins(0, AppHelper.dpToPx(defaultPadding - 32), 0, 0);
        cardContainer.setLayoutParams(containerParams);
    }

    /**
     * Styles 0, 1 and 2 place the photo and info at the start, centre or end. Any other value
     * leaves the layout untouched, so layoutCard does not run either.
     */
    private void layoutByStyle(int style) {
        switch (style) {
            case 0:
                layoutStyleLeft();
                break;
            case 1:
                layoutStyleCenter();
                break;
            case 2:
                layoutStyleRight();
                break;
        }
    }

    /**
     * Layout is applied before content. The title text is the user's name, then the last name
     * after a decoded separator if there is one, then the code contents if the card shows them and
     * has at least one. A single content is used as is. Several contents are each followed by a
     * decoded separator and appended after a decoded prefix, and the last three characters are
     * then cut off.
     */
    private void bindCard(int position) {
        ProfileCard card = cards.getCards().get(position);
        layoutByStyle(card.getStyle());

        GlideHelper.getAppRequestManager(context).load(card.getImageUrl()).into(imageCard);
        GlideHelper.getAppRequestManager(context).load(cards.getImage()).into(userImage);

        nameText.setText(card.getName());

        // Only the value 1 changes the colour; otherwise the freshly inflated view keeps its
        // layout colour.
        if (card.getWhiteText() == 1) {
            titleText.setTextColor(Color.WHITE);
        }

        StringBuilder sUserText = new StringBuilder();
        sUserText.append(this.cards.getName());
        if (!TextUtils.isEmpty(this.cards.getLastname())) {
            sUserText
                .append(StringDecoder.decode(-312944036303468L))
                .append(this.cards.getLastname());
        }

        if (card.getCodeContentVisible() == 1 && card.getCodeContents().size() > 0) {
            StringBuilder formatedContent = new StringBuilder(StringDecoder.decode(-312948331270764L));
            String strContent;
            if (card.getCodeContents().size() == 1) {
                strContent = card.getCodeContents().get(0).getValue();
            } else {
                for (ProfileCardContent cardContent : card.getCodeContents()) {
                    formatedContent.append(cardContent.getValue()).append(StringDecoder.decode(-312935446368876L));
                }

                strContent = !TextUtils.isEmpty(formatedContent)
                    ? formatedContent.substring(0, formatedContent.length() - 3)
                    : formatedContent.toString();
            }
            sUserText.append(StringDecoder.decode(-312883906761324L)).append(strContent);
        }

        titleText.setText(sUserText.toString());

        // Shows today's date in a decoded pattern, not a date taken from the card.
        dateText.setText(DateUtils.formatDate(Calendar.getInstance().getTime(), StringDecoder.decode(-312909676565100L)));
    }

    /**
     * The view is inflated without attaching, then added by hand; the view itself is the page key
     * that destroyItem removes and isViewFromObject compares.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_layout, container, false);
        bindViews(v);
        bindCard(position);
        container.addView(v);
        return v;
    }

    /**
     * For a width of 1000, the photo is 250 by 250 with margins of 50 at the start and 100 at the
     * top. The info box is 666 by 166, aligned to the bottom, 50 from the start and 100 above the
     * bottom.
     */
    public void layoutStyleLeft() {
        layoutCard();

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(containerWidth / imageDivisor, containerWidth / imageDivisor);
        imageParams.setMargins(
                containerWidth / mediumSpacing,
                containerWidth / smallSpacing,
                0,
                0
        );
        userImage.setLayoutParams(imageParams);

        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams
                ((int) (containerWidth / widthRatio), containerWidth / heightDivisor);
        infoParams.setMargins(
                containerWidth / mediumSpacing,
                0,
                0,
                containerWidth / smallSpacing
        );
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        infoContainer.setLayoutParams(infoParams);
    }

    /**
     * Same sizes as the left style, but both views are centred horizontally with no side margins,
     * and the info and title text are centred.
     */
    public void layoutStyleCenter() {
        layoutCard();

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
            containerWidth / imageDivisor, containerWidth / imageDivisor
        );
        imageParams.setMargins(0, containerWidth / smallSpacing, 0, 0);
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        userImage.setLayoutParams(imageParams);

        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(
            (int) (containerWidth / widthRatio), containerWidth / heightDivisor
        );
        infoParams.setMargins(0, 0, 0, containerWidth / smallSpacing);
        infoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        infoContainer.setLayoutParams(infoParams);

        infoContainer.setGravity(Gravity.CENTER);
        titleText.setGravity(Gravity.CENTER);
    }

    /**
     * Mirror of the left style: the side margins move to the end, both views align to the parent
     * end, and the text gravity is END.
     */
    public void layoutStyleRight() {
        layoutCard();

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(containerWidth / imageDivisor, containerWidth / imageDivisor);
        imageParams.setMargins(
                0,
                containerWidth / smallSpacing,
                containerWidth / mediumSpacing,
                0
        );
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        userImage.setLayoutParams(imageParams);

        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams
                ((int) (containerWidth / widthRatio), containerWidth / heightDivisor);
        infoParams.setMargins(
                0,
                0,
                containerWidth / mediumSpacing,
                containerWidth / smallSpacing
        );
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        infoContainer.setLayoutParams(infoParams);

        infoContainer.setGravity(Gravity.END);
        titleText.setGravity(Gravity.END);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // One page per card, so cards and its list must not be null.
        return cards.getCards().size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
