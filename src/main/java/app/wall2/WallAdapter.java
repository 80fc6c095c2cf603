/*
 * Feeds a RecyclerView in which position 0 holds a Survey, shown as a full post, and every later
 * position holds a SurveyResponse, shown as a response row. Binding a post fills its texts,
 * rebuilds its action bars, shows or hides its info buttons and picks a single media block:
 * images, then video, then external media, then the first link found in the text. Response rows
 * read the Survey at position 0 for its survey type and minimum score, and use them to choose
 * between a named or dated title and a pass or fail badge with a rounded score. Clicks and
 * link-preview callbacks are forwarded to the shared SurveyDetailContract presenter.
 */
package app.wall2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.SurveyResponse;
import com.valtevel.woworker.beans.UniversalLink;
import com.valtevel.woworker.customviews.GroupStory;
import com.valtevel.woworker.customviews.MediaPost;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.customviews.TextViewEllipsable;
import com.valtevel.woworker.customviews.event_view.DateEventSmallView;
import com.valtevel.woworker.customviews.story.actions.ActionsView;
import com.valtevel.woworker.utils.AppUtils;

import app.model.UserSession;
import app.model.ArticlePreview;
import app.model.Survey;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import app.util.Logger;
import app.util.DateUtils;
import app.util.LanguageManager;
import app.util.GlideHelper;

import com.bumptech.glide.request.RequestOptions;

import share.MediaClickListener;
import share.StoryCellCallbacks;

import dialogs.DialogUtils;

import actions.PostActionsView;

import databinding.PostItemBinding;
import databinding.SurveyItemBinding;

import strings.StringDecoder;

import com.happydonia.exoplayer.models.FeedEntry;

import app.video.VideoPlayerView;

class WallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StoryCellCallbacks {
    private static final String TAG = StringDecoder.decode(-375607609152108L);

    /**
     * Receives every click and preview event from the rows.
     */
    private final SurveyDetailContract presenter;
    /**
     * Used for inflating custom views, reading colours, starting intents and as a lifecycle owner.
     * For the external-media and link branches it must be an AppCompatActivity.
     */
    private final Activity activity;
    /**
     * Read only for the company id, which goes into the video thumbnail address.
     */
    private final UserSession session;
    /**
     * Passed to each PostActionsView when a post is bound.
     */
    private final boolean showActions;
    /**
     * Position 0 must wrap a Survey and the rest SurveyResponse objects, because onBindViewHolder
     * casts each entry to one of these types by position.
     */
    private ArrayList<FeedEntry> items;

    public WallAdapter(SurveyDetailContract presenter, Activity activity, ArrayList<FeedEntry> items, boolean showActions, UserSession session) {
        this.presenter = presenter;
        this.activity = activity;
        this.items = items;
        this.session = session;
        this.showActions = showActions;
    }

    /**
     * The favourite action is added only while the post is a favourite, and the options action is
     * always added. A post that is not a favourite therefore gets just one action. The list
     * replaces whatever the recycled ActionsView showed before.
     */
    private void buildActions(ActionsView actions, Survey post) {
        ArrayList<ActionsView.ActionItem> items = new ArrayList<>();

        if (post.isFavourite()) {
            ActionsView.ActionItem action = new ActionsView.ActionItem(1856438, 0, R.drawable.wow_icon_favourites,
                    StringDecoder.decode(-375281191637612L), AppUtils.primaryColor, v -> onFavouriteClick(post, v));
            items.add(action);
        }

        items.add(buildOptionsAction(post));

        actions.setActions(items);
    }

    /**
     * The container appears only when the post is not finished and has a url or a document url.
     * Each button inside is then shown on its own condition. For example, a url with an empty
     * document url shows the additional-info button and hides the edit button, while a finished
     * post hides both by hiding the container.
     */
    private void bindInfoButtons(PostViewHolder holder, Survey post) {
        if ((!TextUtils.isEmpty(post.getUrl()) || !TextUtils.isEmpty(post.getDocumentUrl())) && !post.isFinished()) {
            holder.infoButtonsContainer.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(post.getUrl())) {
                holder.additionalInfoButton.setVisibility(View.VISIBLE);
                holder.additionalInfoButton.getBackground().setColorFilter(
                        activity.getResources().getColor(R.color.additional_info_button),
                        PorterDuff.Mode.SRC_ATOP);
                holder.additionalInfoButton.setOnClickListener(this::showAdditionalInfo);
                holder.additionalInfoIcon.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            } else {
                holder.additionalInfoButton.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(post.getDocumentUrl())) {
                holder.editInfoButton.setVisibility(View.VISIBLE);
                holder.editInfoButton.getBackground().setColorFilter(
                        activity.getResources().getColor(R.color.additional_info_button),
                        PorterDuff.Mode.SRC_ATOP);
                holder.editInfoButton.setOnClickListener(this::showEditInfo);
                holder.editInfoIcon.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            } else {
                holder.editInfoButton.setVisibility(View.GONE);
            }

        } else {
            holder.infoButtonsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first extracted link is used. A url containing the decoded marker is handed to
     * UniversalLink for in-app redirection. Any other url is opened through an external intent,
     * and if no activity can handle it the error is logged and nothing is shown.
     */
    private void openLink(ArrayList<String> links, View v) {
        final String url = links.get(0);
        if (url.contains(StringDecoder.decode(-375925436732012L))) {
            new UniversalLink(StringDecoder.decode(-375822357516908L), url).redirection(activity);
        } else {
            try {
                Intent browserIntent = new Intent(StringDecoder.decode(-375826652484204L));
                browserIntent.setData(Uri.parse(links.get(0)));
                activity.startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                Logger.error(StringDecoder.decode(-375667738694252L), StringDecoder.decode(-375641968890476L), e);
            }
        }
    }

    /**
     * The clicked view's tag is expected to hold the tag name as a String.
     */
    private void onTagClicked(View view) {
        String tagName = (String) view.getTag();
        presenter.openTag(tagName);
    }

    /**
     * Links are extracted from the post text up front, but they are only used when the post has no
     * images, videos or external media. The first matching branch clears the container and adds
     * one view, so a post never shows two media blocks.
     */
    private void bindMedia(PostViewHolder holder, Survey post) {
        ArrayList<String> links = AppUtils.extractTokens(post.getText());

        if (post.getImages() != null && post.getImages().size() > 0) {
            holder.mediaContainer.removeAllViews();
            MediaPost mediaView = new MediaPost(activity);
            // Uses the sized image list when it has entries and falls back to the plain image list
            // otherwise.
            if (post.getImagesSizes().size() > 0) {
                mediaView.showImages(post.getImagesSizes(), false);
            } else {
                mediaView.showImages(post.getImages(), false);
            }
            mediaView.setIsDownloadDisabled(1);
            holder.mediaContainer.addView(mediaView);
        } else if (post.getVideos() != null && post.getVideos().size() > 0) {
            holder.mediaContainer.removeAllViews();
            // Although the check is on the video list, the player is set up from the post's single
            // getVideo() entry.
            final VideoPlayerView player = new VideoPlayerView(activity);

            if (activity != null) {
                // The thumbnail shows a white background while loading and if loading fails.
                final RequestOptions options =
                        new RequestOptions()
                                .placeholder(R.drawable.white_background)
                                .error(R.drawable.white_background);

                GlideHelper.getAppRequestManager(activity.getApplicationContext())
                        .applyDefaultRequestOptions(options)
                        .load(AppUtils.formatFileLabel(post.getVideo().getId(), session.getCompany().getId()))
                        .into(player.getThumbnail());
            }

            player.initPlayer();
            player.setVideo(post.getVideo().getUrl(), post.getVideo().getName());
            holder.mediaContainer.addView(player);
            player.setActiveDownload(true);
            // Tapping play opens the video through the presenter, by its id, rather than playing
            // it inline.
            player.setPlayerListener(() -> playVideo(post));
        } else if (post.getExternalMedia().size() > 0) {

            // Only the first external media entry is previewed. The presenter builds the preview,
            // and clicking it calls showSubtitle with the same entry.
            final ArticlePreview previewInfo = presenter.parseSurveyDetail(post.getExternalMedia().get(0));

            holder.mediaContainer.removeAllViews();
            final MediaPost mediaView = new MediaPost(activity);
            // Tying the view to the activity lifecycle needs an AppCompatActivity; the cast throws
            // for any other activity.
            mediaView.setLifecycle(((AppCompatActivity) activity).getLifecycle());
            mediaView.bindMedia(false, new MediaClickListener(
                    post.getExternalMedia().get(0),
                    previewInfo,
                    this,
                    true,
                    v -> onMediaClick(post, v)
            ));
            holder.mediaContainer.addView(mediaView);
        } else if (links.size() > 0) {
            final ArticlePreview previewInfo = presenter.parseSurveyDetail(links.get(0));
            holder.mediaContainer.removeAllViews();
            MediaPost mediaView = new MediaPost(activity);
            mediaView.setLifecycle(((AppCompatActivity) activity).getLifecycle());
            // The adapter itself is passed as the callbacks object, so preview results can reach
            // onLinkPreviewLoaded.
            mediaView.bindMedia(false, new MediaClickListener(links.get(0),
                    previewInfo,
                    this,
                    true,
                    v -> openLink(links, v)));
            holder.mediaContainer.addView(mediaView);
        }
    }

    /**
     * The value named labelId is a colour resolved from resources, not a resource id. Clicking the
     * action opens the survey menu anchored to the clicked view.
     */
    private ActionsView.ActionItem buildOptionsAction(Survey survey) {

        final int iconId = R.drawable.wallcell_icon_options;
        final int labelId = activity.getResources().getColor(R.color.text_normal);
        final View.OnClickListener clickListener = v -> onOptionsClick(survey, v);

        return new ActionsView.ActionItem(1856437, 0,
                iconId,
                StringDecoder.decode(-375285486604908L),
                labelId,
                clickListener
        );
    }

    /**
     * Rounds half up through BigDecimal so the value shown has at most two decimals, for example
     * "3.125" becomes 3.13. A number format error yields 0.0. A null score is also caught here,
     * because parseDouble throws NullPointerException on null.
     */
    private double parseScore(String score) {
        double result = 0.0;

        try {
            result = BigDecimal.valueOf(Double.parseDouble(score))
                    .setScale(2, RoundingMode.HALF_UP)
                    .doubleValue();
        } catch (NumberFormatException | NullPointerException ignored) {

        }

        return result;
    }

    /**
     * The argument is used as an adapter position. The favourite flag is flipped only when that
     * position holds a Survey. notifyItemChanged rebinds the row, so buildActions adds or removes
     * the favourite action. A position outside the list throws.
     */
    public void toggleFavourite(int postId) {
        final Object postObject = items.get(postId).getItem();
        if (postObject instanceof Survey) {
            final Survey post = (Survey) postObject;
            post.setIsFavourite(!post.isFavourite());
            notifyItemChanged(postId);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PostViewHolder) {
            final PostViewHolder postHolder = (PostViewHolder) holder;
            postHolder.bindTag();
            // Post rows are only created for position 0, so this cast matches the list layout.
            final Survey post = (Survey) items.get(position).getItem();

            postHolder.pinView.setVisibility(View.GONE);
            postHolder.nameView.setText(post.getName());
            postHolder.dateView.setText(DateUtils.formatRelativeTime(post.getDateUtc()));
            postHolder.titleView.setText(post.getTitle());
            postHolder.titleView.setTextColor(AppUtils.primaryColor);
            // The text is parsed as HTML and then linkified. LinkMovementMethod makes the
            // resulting links tappable, while the text also stays selectable.
            postHolder.contentView.setText(AppUtils.linkifyUrls(Html.fromHtml(post.getText())));
            postHolder.contentView.setLinkTextColor(AppUtils.primaryColor);
            postHolder.contentView.setHighlightColor(AppUtils.alphaColor);
            postHolder.contentView.setTextIsSelectable(true);
            postHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance()); // that is for links.

            // The actions container is cleared before the new view is added, so rebinding a
            // recycled holder does not stack copies.
            PostActionsView actionsView = new PostActionsView(activity, post, showActions, v -> onMenuClick(v), v -> onTagClicked(v));
            postHolder.postActionsContainer.removeAllViews();
            postHolder.postActionsContainer.addView(actionsView);

            buildActions(postHolder.actionsView, post);
            bindInfoButtons(postHolder, post);
            bindMedia(postHolder, post);
        } else if (holder instanceof SurveyViewHolder) {
            SurveyViewHolder surveyHolder = (SurveyViewHolder) holder;
            surveyHolder.bindTag();
            final SurveyResponse surveyResponse = (SurveyResponse) items.get(position).getItem();
            // Response rows read the survey at position 0 to learn its type and pass score.
            final Survey response = (Survey) items.get(0).getItem();

            surveyHolder.getRoot().setOnClickListener(view -> onSurveyClick(surveyResponse, view));

            // Type 0 shows the response's name with a relative date. When the name is empty, it
            // shows a localized message with the formatted date filled in and hides the date line.
            // Any other type shows the pass/fail badge instead.
            if (response.getTypeSurvey() == 0) {
                if (TextUtils.isEmpty(surveyResponse.getName())) {
                    String message = LanguageManager.getString(StringDecoder.decode(-363439966802540L));
                    String date = DateUtils.formatDate(surveyResponse.getDate(), StringDecoder.decode(-375483055100524L));

                    surveyHolder.titleView.setText(AppUtils.replacePlaceholder(message, date));

                    surveyHolder.dateView.setVisibility(View.GONE);
                } else {
                    surveyHolder.titleView.setText(surveyResponse.getName());

                    surveyHolder.dateView.setText(DateUtils.formatRelativeTime(surveyResponse.getDate()));
                }
            } else {
                String message;
                int color;

                // With a total score of "7.5" and a minimum of "5", the response passes: it gets
                // the passed message and the info_survey colour. A score of "4" gets the other
                // message and the survey_finished colour.
                if (isSurveyPassed(surveyResponse, response)) {
                    message = LanguageManager.getString(StringDecoder.decode(-375401450721900L));
                    color = activity.getResources().getColor(R.color.info_survey);
                } else {
                    message = LanguageManager.getString(StringDecoder.decode(-375371385950828L));
                    color = activity.getResources().getColor(R.color.survey_finished);
                }

                surveyHolder.titleView.setText(message);
                surveyHolder.dateView.setText(DateUtils.formatRelativeTime(surveyResponse.getDate()));
                if (!TextUtils.isEmpty(surveyResponse.getStatusDetail())) {
                    surveyHolder.detailView.setText(surveyResponse.getStatusDetail());
                    surveyHolder.detailView.setVisibility(View.VISIBLE);
                } else {
                    surveyHolder.detailView.setVisibility(View.GONE);
                }

                surveyHolder.scoreView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                surveyHolder.scoreView.setVisibility(View.VISIBLE);

                // The badge shows the rounded score. For example, "7.456" becomes 7.46 and
                // unparsable text becomes 0.0.
                surveyHolder.scoreView.setText(String.valueOf(parseScore(surveyResponse.getTotalScore())));
            }

            surveyHolder.iconView.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * View type 1 inflates a post row and gives it a full-width layout; any other type gets a
     * response row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            final PostItemBinding binding = PostItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.getRoot().setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new PostViewHolder(binding);
        }
        final SurveyItemBinding binding = SurveyItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SurveyViewHolder(binding);

    }

    /**
     * Only a MediaPost in the first slot of the media container has its player released when the
     * row leaves the window.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (holder instanceof PostViewHolder) {
            final PostViewHolder postHolder = (PostViewHolder) holder;
            final View view = postHolder.mediaContainer.getChildAt(0);

            if (view instanceof MediaPost) {
                ((MediaPost) view).releasePlayer();
            }
        }
    }

    /**
     * Caches the post row's views from the binding so binding does not look them up again.
     */
    public static class PostViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        public ImageView pinView;
        public ImageView avatarView;
        public TextViewCF nameView;
        public TextViewCF dateView;
        public TextViewEllipsable titleView;
        public TextViewEllipsable contentView;
        public TextViewCF tagView;
        public RelativeLayout mediaContainer;
        public LinearLayout tagsContainer;
        public RelativeLayout bottomContainer;
        public GroupStory storyView;
        public DateEventSmallView eventView;
        public TextViewCF extraView;
        public LinearLayout postActionsContainer;
        public LinearLayout infoButtonsContainer;
        public LinearLayout additionalInfoButton;
        public ImageView additionalInfoIcon;
        public LinearLayout editInfoButton;
        public ImageView editInfoIcon;
        public ActionsView actionsView;


        public PostViewHolder(PostItemBinding binding) {
            super(binding.getRoot());
            this.root = binding.getRoot();

            this.pinView = binding.pinView;
            this.avatarView = binding.avatarView;
            this.nameView = binding.nameView;
            this.dateView = binding.dateView;
            this.titleView = binding.titleView;
            this.contentView = binding.contentView;
            this.tagView = binding.tagView;
            this.mediaContainer = binding.mediaContainer;
            this.tagsContainer = binding.tagsContainer;
            this.bottomContainer = binding.bottomContainer;
            this.storyView = binding.storyView;
            this.eventView = binding.eventView;
            this.extraView = binding.extraView;
            this.postActionsContainer = binding.postActionsContainer;
            this.infoButtonsContainer = binding.infoButtonsContainer;
            this.additionalInfoButton = binding.additionalInfoButton;
            this.additionalInfoIcon = binding.additionalInfoIcon;
            this.editInfoButton = binding.editInfoButton;
            this.editInfoIcon = binding.editInfoIcon;
            this.actionsView = binding.actionsView;
        }

        /**
         * Stores the holder as the item view's tag, so code that has only the view can get the
         * holder back.
         */
        public void bindTag() {
            this.itemView.setTag(this);
        }
    }

    /**
     * Caches the response row's views from its binding.
     */
    public static class SurveyViewHolder extends RecyclerView.ViewHolder {

        private final View root;
        TextView titleView;
        TextView dateView;
        ImageView iconView;

        TextView detailView;
        TextView scoreView;

        public SurveyViewHolder(SurveyItemBinding binding) {
            super(binding.getRoot());
            this.root = binding.getRoot();
            this.titleView = binding.titleView;
            this.dateView = binding.dateView;
            this.iconView = binding.iconView;

            this.detailView = binding.detailView;
            this.scoreView = binding.scoreView;
        }

        public View getRoot() {
            return root;
        }

        public void bindTag() {
            this.itemView.setTag(this);
        }
    }

    /**
     * Replaces the whole list and redraws every row. The new list must follow the same order: the
     * Survey first, then its responses.
     */
    public void setData(ArrayList<FeedEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Both values are parsed as doubles. Any failure, such as a null or non-numeric score or
     * minimum, counts as not passed. A score equal to the minimum passes, because the comparison
     * is >=.
     */
    private boolean isSurveyPassed(SurveyResponse response, Survey post) {
        boolean result = false;
        try {
            result = Double.parseDouble(response.getTotalScore()) >= Double.parseDouble(post.getScoreMin());
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * The tap does not change the flag here; the presenter is asked to offer the unfavourite
     * option, and toggleFavourite performs the flip.
     */
    private void onFavouriteClick(Survey post, View v) {
        presenter.showUnfavouriteOption(post);
    }

    /**
     * Shows an information dialog with localized texts and no listener, so closing it does nothing
     * else.
     */
    private void showAdditionalInfo(View v) {
        DialogUtils.showInfoDialog((BaseActivity) activity, LanguageManager.getString(StringDecoder.decode(-375066443272812L)),
                LanguageManager.getString(StringDecoder.decode(-374997723796076L)),
                String.valueOf(R.drawable.wall_icon_alert_url),
                LanguageManager.getString(StringDecoder.decode(-375934026666604L)),
                AppUtils.primaryColor, null);
    }

    /**
     * Same dialog shape as showAdditionalInfo, with its own localized texts.
     */
    private void showEditInfo(View v) {
        DialogUtils.showInfoDialog((BaseActivity) activity, LanguageManager.getString(StringDecoder.decode(-375306961441388L)),
                LanguageManager.getString(StringDecoder.decode(-375238241964652L)),
                String.valueOf(R.drawable.wall_icon_alert_url),
                LanguageManager.getString(StringDecoder.decode(-375075033207404L)),
                AppUtils.primaryColor, null);
    }

    private void playVideo(Survey post) {
        presenter.openDocument(post.getVideo().getId());
    }

    private void onMediaClick(Survey post, View v) {
        presenter.showSubtitle(post.getExternalMedia().get(0));
    }

    /**
     * Taps on the menu in a post's action view ask the presenter to retry loading.
     */
    private void onMenuClick(View v) {
        presenter.retryLoad();
    }

    /**
     * Tapping a response row hands that response to the presenter.
     */
    private void onSurveyClick(SurveyResponse surveyResponse, View view) {
        presenter.onResponseLoaded(surveyResponse);
    }

    private void onOptionsClick(Survey post, View v) {
        presenter.showSurveyMenu(post, v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // The first item is the survey itself, the rest are its responses.
    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 1, so onCreateViewHolder builds a post row; position 3, for
        // example, gets type 2 and a response row.
        int type = 1;
        if (position != 0)
            type = 2;
        return type;
    }

    /**
     * Called back through the adapter, which is passed as the callbacks object to each
     * MediaClickListener. The previewed url and its label are forwarded to the presenter for
     * saving.
     */
    @Override
    public void onLinkPreviewLoaded(String url, String label) {
        presenter.saveSurveyData(url, label);
    }
}
