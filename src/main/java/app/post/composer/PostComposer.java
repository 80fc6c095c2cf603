/*
 * Runs the post composer screen, sitting between a StatusFeedView and a StatusPresenter data
 * source that calls back into it through the StatusView methods. readIntent sets up either an edit
 * of an existing story or a new post with its audience, share, group and prefill extras. start
 * then loads the session, builds the interactive audiences, attaches the text watcher and shows
 * any shared story. readIntent must run before start, because start and most handlers use audience
 * without null checks. publish gathers text, media, audience, anonymity token, poll and mentions
 * from this shared state and hands them to the data source.
 */
package app.post.composer;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.areas.AreaFinder;

import app.feed2.DocumentActions;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.DocumentItem;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.Poll;
import com.valtevel.woworker.beans.Status;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.chat.compose.ComposeData;

import strings.StringDecoder;

import app.model.UserSession;
import app.model.AreaResponse;
import app.model.UserProfile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import app.util.Logger;
import dialogs.DialogUtils;
import app.util.DateUtils;
import app.util.AppHelper;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.MentionEditor;

public class PostComposer implements StatusView, DocumentActions {

    private static final String logTag = StringDecoder.decode(-431257500406380L);

    /**
     * Every display change goes through this view.
     */
    private final StatusFeedView view;

    /**
     * Built in the constructor from the view's context and attached to this object, so its results
     * come back through the StatusView callbacks.
     */
    private final StatusPresenterContract dataSource;

    /**
     * Changed only through setPrivateMode so the view stays in step; when true, publish sends
     * visibility 1.
     */
    private boolean isPrivateMode = false;

    /**
     * Flipped by setupTextInput and updateAnonymity; when true, publish attaches the cached token.
     */
    private boolean isAnonymous = false;

    /**
     * Set by showStatus; publish sends its id as the status id.
     */
    private Status status;

    /**
     * Stays null until loadInteractiveAudiences runs with a session.
     */
    private ArrayList<Audience> audiences;

    /**
     * Current target, set by readIntent and selectAudience, and read without null checks by most
     * handlers.
     */
    private Audience audience;

    private UserSession session;

    private UserProfile userProfile;

    /**
     * Replaced with the edited story's id in readIntent; publish sends it as the group id.
     */
    private String groupId = StringDecoder.decode(-437918994682476L);

    /**
     * Created lazily by initMentions; setMentions and publish dereference it, so initMentions must
     * have run first.
     */
    private MentionEditor mentionsHelper;

    /**
     * Read only on the new-post path; when present, start shows it and setupTextInput locks the
     * audience and turns interactivity off.
     */
    private ComposeData group;

    /**
     * Non-null means an existing story is being edited; this blocks drafts, anonymity changes and
     * the private toggle.
     */
    private Story story;

    /**
     * Last query passed to onMentionQuery, which containsMention looks for in the input.
     */
    private String mentionQuery = StringDecoder.decode(-437923289649772L);

    /**
     * When true, publish reads sharedStory's id, so sharedStory must also come from the intent.
     */
    private boolean isShare;

    private Story sharedStory;

    private String sharedText;

    /**
     * When present, start prefills the input with a mention of this user.
     */
    private UserProfile sourceItem;

    private String initialText;

    /**
     * Set through setPoll; getPoll prefers it to the edited story's poll.
     */
    private Poll poll;

    /**
     * Attaching the view before any call lets the data source report results back to this
     * composer.
     */
    public PostComposer(StatusFeedView view) {
        this.view = view;
        this.dataSource = new StatusPresenter(view.getContext());
        this.dataSource.attachView(this);
    }

    private void setPrivateMode(boolean isPrivate) {
        this.isPrivateMode = isPrivate;
        this.view.showPrivateMode(this.isPrivateMode);
    }

    /**
     * Builds a prefilled text that mentions the source user by full name, then appends a day and
     * month when the user's main info parses as a date. Example: a parsed March 5 gives day 5 and
     * month 2+1=3, because Calendar.MONTH counts from zero. If parsing returns null, the template
     * text is used unchanged.
     */
    private void buildInitialText() {
        String name = StringDecoder.decode(-438623369319020L) + this.sourceItem.getName() + StringDecoder.decode(-438580419646060L) + this.sourceItem.getLastname();
        String text = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-438571829711468L)), name);
        ArrayList<Mention> adaptedMentions = new ArrayList<>();
        // The mention starts where the marker is found in the text and spans the composed name. A
        // non-numeric user id makes parseInt throw.
        adaptedMentions.add(new Mention(Integer.parseInt(this.sourceItem.getId()), text.indexOf(StringDecoder.decode(-438520290103916L)), name.length(), name));
        // The helper has to exist before setMentions hands it the mention.
        initMentions();
        setMentions(adaptedMentions);
        String sourceName = this.sourceItem.getName().replace(StringDecoder.decode(-438477340430956L), StringDecoder.decode(-438468750496364L));
        String prep = StringDecoder.decode(-438473045463660L);
        String value = this.sourceItem.getMainUserInfo().getValue();
        String typePattern = StringDecoder.decode(-438412915921516L);
        // Main info of type 11 is parsed with a different date pattern.
        if (this.sourceItem.getMainUserInfo().getType() == 11) {
            typePattern = StringDecoder.decode(-438391441085036L);
        }
        Calendar calendar = DateUtils.parseCalendar(value, typePattern);
        if (calendar != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(text);
            sb.append(StringDecoder.decode(-438331311542892L));
            sb.append(prep);
            sb.append(sourceName);
            sb.append(StringDecoder.decode(-438361376313964L));
            sb.append(calendar.get(Calendar.DAY_OF_MONTH));
            sb.append(StringDecoder.decode(-438352786379372L));
            sb.append(calendar.get(Calendar.MONTH) + 1);
            text = sb.toString();
        }
        this.view.setInitialText(text);
    }

    /**
     * Category types 6 and 7 lock the audience and show the anonymity notice. Anonymity type 1
     * also flips isAnonymous, and prompts for a key when no token is cached. Interactivity is
     * offered only for type 5 in an area with interactive reactions, and a group forces it off.
     */
    private void setupTextInput() {
        if (this.audience.getCategory().getType() == 7 || this.audience.getCategory().getType() == 6) {
            this.view.disableAudienceSelection();
            this.view.showAnonymityNotice(true);
            if (this.audience.getCategory().getAnonymityType() == 1) {
                // isAnonymous is false after readIntent, so on the first call this makes it true.
                this.isAnonymous = !this.isAnonymous;
                String storedKey = this.dataSource.getCachedToken();
                this.view.showMessage(LanguageManager.getString(StringDecoder.decode(-438309836706412L)));
                if (storedKey == null) {
                    this.view.showAnonymousKeyDialog(false);
                }
            } else if (this.audience.getCategory().getAnonymityType() == 0) {
                this.view.showAnonymityNotice(false);
            }
        } else {
            this.view.showAnonymityNotice(false);
        }
        this.view.setInteractiveEnabled(this.audience.getCategory().getType() == 5 && this.audience.getArea().isInteractiveReaction());
        if (this.group != null) {
            this.view.disableAudienceSelection();
            this.view.setInteractiveEnabled(false);
        }
        // After each edit, publishing is enabled when there is text or at least one image, and the
        // current anonymity flag is passed along.
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean empty = false;
                if (TextUtils.isEmpty(s.toString()) && !PostComposer.this.view.getPhotoView().hasImages()) {
                    empty = true;
                }
                PostComposer.this.view.updatePublishButton(!empty, PostComposer.this.isAnonymous);
            }
        };
        this.view.getMentionInput().addTextChangedListener(tw);
        // The text is set after the watcher is attached, so the watcher runs for it and enables
        // publishing. setSelection then moves the cursor to the end.
        if (!TextUtils.isEmpty(this.initialText)) {
            this.view.getMentionInput().setText(this.initialText + StringDecoder.decode(-438211052458604L));
            this.view.getMentionInput().setSelection(this.view.getMentionInput().length());
        }
    }

    /**
     * Collects audiences whose category type matches the current one, first from the session's
     * company areas and then from any stored areas JSON. For type 5 it adds a network audience
     * when the personal wall is enabled. It keeps only candidates whose category allows
     * interaction and creation while the session config enables interaction. With no session,
     * audiences keeps its previous value.
     */
    private void loadInteractiveAudiences() {
        UserSession userSession = this.session;
        if (userSession != null) {
            AreaFinder areaFinder = new AreaFinder();
            ArrayList<Audience> candidates = areaFinder.findAudiences(userSession.getCompany().getAreas(), this.audience.getCategory().getType());
            String json = this.dataSource.getStoredKey();
            if (json != null) {
                // Initialised before the try block, so a parse failure is logged and this empty
                // response is used.
                AreaResponse newAreas = new AreaResponse();
                try {
                    newAreas = JsonResponseParser.parseCompanyAreas(json);
                } catch (HappyException e) {
                    Logger.error(StringDecoder.decode(-438168102785644L), StringDecoder.decode(-432593235235436L), e);
                }
                if (newAreas != null) {
                    ArrayList<Audience> newAudiences = areaFinder.findAudiences(newAreas.getAreas(), this.audience.getCategory().getType());
                    if (newAudiences.size() > 0) {
                        candidates.addAll(newAudiences);
                    }
                }
            }
            if (this.session.getConfig().isPersonalWallEnabled() && this.audience.getCategory().getType() == 5) {
                candidates.add(new Audience(AppUtils.createNetworkArea(), AppUtils.createHelpedCategory()));
            }
            // The list is rebuilt on each call rather than appended to.
            this.audiences = new ArrayList<>();
            Iterator<Audience> it = candidates.iterator();
            while (it.hasNext()) {
                Audience candidate = it.next();
                if (candidate.getCategory().isInteractiveEnabled() && this.session.getConfig().isInteractiveEnabled() && candidate.getCategory().isCreateEnabled()) {
                    this.audiences.add(candidate);
                }
            }
        }
    }

    private void sendSharedStory() {
        if (this.isShare) {
            this.view.showSharedStory(this.sharedStory);
        }
    }

    /**
     * Ends loading and re-enables sending, so the user can act again once the data source has
     * nothing to show.
     */
    @Override
    public void showEmptyState() {
        this.view.finishLoading();
        this.view.setSendEnabled(true);
    }

    /**
     * For anonymity type 1 only the keyboard is hidden; for any other type anonymity is turned
     * off.
     */
    @Override
    public void hideLoading() {
        if (this.audience.getCategory().getAnonymityType() == 1) {
            this.view.hideKeyboard();
        } else {
            this.isAnonymous = false;
        }
    }

    @Override
    public void showStatus(Status item) {
        this.status = item;
        this.view.showStatusDetail(item);
    }

    /**
     * True when the current input contains the last query passed to onMentionQuery.
     */
    @Override
    public boolean containsMention() {
        return this.view.getMentionInput().getText().toString().contains(this.mentionQuery);
    }

    /**
     * Only empty text disables publishing; attached media is not checked here.
     */
    @Override
    public void onDownload() {
        if (TextUtils.isEmpty(this.view.getMentionInput().getText().toString())) {
            this.view.updatePublishButton(false, this.isAnonymous);
        }
    }

    /**
     * Does nothing without a session. The group and prefill are shown before the audiences are
     * built and the watcher is attached. The watcher reads initialText, which readIntent must
     * already have stored.
     */
    @Override
    public void start() {
        TabTypeProvider typeProvider = new TabTypeProvider();
        this.view.getPhotoView().setIAddPhoto(this);
        this.session = this.dataSource.getUserData();
        if (this.session != null) {
            this.userProfile = this.dataSource.getUserProfile();
            this.view.configure(this.session.getSessionId(), typeProvider.getTypeId());
            if (this.group != null) {
                this.view.showComposeData(this.group);
                this.dataSource.markOnboardingSeen();
            }
            if (this.sourceItem != null) {
                buildInitialText();
            }
            this.view.setSharedText(this.sharedText);
            loadInteractiveAudiences();
            this.dataSource.fetchStatuses();
            setupTextInput();
            sendSharedStory();
        }
    }

    /**
     * False only when there is no text, video, image or document and the post is not a share.
     */
    @Override
    public boolean hasContent() {
        boolean result = true;
        if (TextUtils.isEmpty(this.view.getMentionInput().getText().toString()) && TextUtils.isEmpty(this.view.getPhotoView().getVideo()) && this.view.getPhotoView().getImages().size() <= 0 && this.view.getPhotoView().getDocument() == null && !this.isShare) {
            result = false;
        }
        return result;
    }

    /**
     * The presence of one extra picks the path. The edit path reads the story and its audience and
     * uses the story id as groupId. The new-post path reads the group, share flag, shared story,
     * audience, source user and initial text. Both paths read the shared text, and a missing
     * category or area leaves a null inside the Audience.
     */
    @Override
    public void readIntent(Intent intent) {
        if (intent.hasExtra(StringDecoder.decode(-437944764486252L))) {
            this.story = (Story) intent.getSerializableExtra(StringDecoder.decode(-437884634944108L));
            Category category = (Category) intent.getSerializableExtra(StringDecoder.decode(-437858865140332L));
            CompanyArea area = (CompanyArea) intent.getSerializableExtra(StringDecoder.decode(-437828800369260L));
            this.audience = new Audience(area, category);
            this.groupId = this.story.getId();
        } else {
            this.group = (ComposeData) intent.getSerializableExtra(StringDecoder.decode(-437833095336556L));
            this.isShare = intent.getBooleanExtra(StringDecoder.decode(-437751490957932L), false);
            this.sharedStory = (Story) intent.getSerializableExtra(StringDecoder.decode(-437725721154156L));
            Category category = (Category) intent.getSerializableExtra(StringDecoder.decode(-437730016121452L));
            CompanyArea area = (CompanyArea) intent.getSerializableExtra(StringDecoder.decode(-437699951350380L));
            // An area with id -7 is replaced by the network area.
            if (area != null && area.getId().equals(String.valueOf(-7))) {
                area = AppUtils.createNetworkArea();
            }
            this.sourceItem = (UserProfile) intent.getSerializableExtra(StringDecoder.decode(-437669886579308L));
            this.audience = new Audience(area, category);
            this.initialText = intent.getStringExtra(StringDecoder.decode(-438649139122796L));
        }
        this.sharedText = intent.getStringExtra(StringDecoder.decode(-438614779384428L));
    }

    /**
     * Sending is re-enabled so the user can retry after publish disabled it.
     */
    @Override
    public void errorService(HappyException ex) {
        this.view.errorService(ex);
        this.view.setSendEnabled(true);
    }

    /**
     * An explicitly set poll wins, then the edited story's poll; otherwise null.
     */
    @Override
    public Poll getPoll() {
        Poll currentPoll = this.poll;
        if (currentPoll != null) {
            return currentPoll;
        }
        Story editedStory = this.story;
        if (editedStory == null || editedStory.getPoll() == null) {
            return null;
        }
        return this.story.getPoll();
    }

    /**
     * Disables sending first so repeated taps cannot submit twice. Publishing needs text or
     * images. A pending upload only shows a loading message, chosen by data type 0 or not, and
     * leaves sending disabled. Otherwise the status is sent with visibility 1 for private mode or
     * area -2. Example: private mode in area 15 sends visibility 1 with area 15, while area -2
     * sends visibility 1 with null area and category ids.
     */
    @Override
    public void publish() {
        this.view.setSendEnabled(false);
        String text = this.view.getMentionInput().getText().toString();
        if (!TextUtils.isEmpty(text) || this.view.getPhotoView().hasImages()) {
            if (this.view.getPhotoView().checkPendingUpload()) {
                if (this.view.getPhotoView().getDataType() == 0) {
                    this.view.showLoading(LanguageManager.getString(StringDecoder.decode(-432232457982572L)));
                } else {
                    this.view.showLoading(LanguageManager.getString(StringDecoder.decode(-432168033473132L)));
                }
            } else {
                String statusId = null;
                if (this.status != null) {
                    statusId = this.status.getId();
                }
                ArrayList<String> imagePaths = this.view.getPhotoView().getImages();
                String videoPath = this.view.getPhotoView().getVideo();
                DocumentItem documentItem = this.view.getPhotoView().getDocument();
                String anonymousToken = null;
                if (this.isAnonymous) {
                    anonymousToken = this.dataSource.getCachedToken();
                }
                String sharedId = null;
                String areaId = null;
                String categoryId = null;
                // Private mode and the area with id -2 both publish with visibility 1.
                int visibility = (this.isPrivateMode || this.audience.getArea().getId().equals(String.valueOf(-2))) ? 1 : 0;
                if (this.isShare) {
                    sharedId = this.sharedStory.getId();
                }
                if (!this.audience.getArea().getId().equals(String.valueOf(-2))) {
                    areaId = this.audience.getArea().getId();
                    categoryId = this.audience.getCategory().getId();
                }
                int type = this.audience.getCategory().getType();
                this.dataSource.publishStatus(anonymousToken, this.groupId, categoryId, type, statusId, text, imagePaths, videoPath, documentItem, areaId, visibility, this.mentionsHelper.getMentions(), getPoll(), sharedId);
            }
            // Sending stays disabled here until showStory, errorService or showEmptyState turns it
            // back on.
            return;
        }
        // Reached only with no text and no images, so the button is re-enabled right away.
        this.view.setSendEnabled(true);
    }

    /**
     * Saves drafts only for new posts with a session, keyed by user id, area id and category id;
     * these are the keys restoreDraft reads.
     */
    @Override
    public void saveDraft(Draft draft) {
        if (this.story == null) {
            UserSession userSession = this.session;
            if (userSession != null) {
                this.dataSource.saveDraft(draft, userSession.getId(), getAudience().getArea().getId(), getAudience().getCategory().getId());
            }
        }
    }

    /**
     * Creates the helper once; later calls keep it, and its item listener ignores clicks and
     * selections.
     */
    @Override
    public void initMentions() {
        if (this.mentionsHelper == null) {
            this.mentionsHelper = AppHelper.createMentionHelper(this.view.getActivity(), this.view.getMentionInput(), new DialogUtils.ItemClickListener() {
                @Override
                public void onItemClicked(String id) {
                }

                @Override
                public void onItemSelected(int position) {
                }
            });
        }
    }

    /**
     * Area -2 shows the user's own image, which needs the userProfile loaded in start.
     */
    @Override
    public void updateIcon() {
        if (this.audience.getArea().getId().equals(String.valueOf(-2))) {
            this.view.setAudienceIcon(this.userProfile.getImage());
        } else {
            this.view.setAudienceIcon(this.audience.getArea().getIcon());
        }
    }

    @Override
    public void onMentionQuery(String query) {
        this.mentionQuery = query;
        // Requires session to be loaded, since its session id is read.
        this.view.showLinkPreview(query, this.dataSource.loadDetail(query), this.session.getSessionId());
    }

    /**
     * Private mode can be toggled only on a new post outside area -2; turning it off names the
     * current area in the message. Editing a story only shows a message.
     */
    @Override
    public void toggleGroup() {
        if (this.story == null) {
            if (!this.audience.getArea().getId().equals(String.valueOf(-2))) {
                setPrivateMode(!this.isPrivateMode);
                if (this.isPrivateMode) {
                    this.view.showMessage(LanguageManager.getString(StringDecoder.decode(-432588940268140L)));
                } else {
                    this.view.showMessage(AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-432477271118444L)), this.audience.getArea().getName()));
                }
            }
        } else {
            this.view.showMessage(LanguageManager.getString(StringDecoder.decode(-432344127132268L)));
        }
    }

    /**
     * Ends loading and calls publish again, which reads the view afresh and either sends or, if
     * uploads are still pending, shows loading again.
     */
    @Override
    public void onDelete() {
        this.view.finishLoading();
        publish();
    }

    /**
     * The private audience is detected by comparing the area's name with a localized string, not
     * by its id. For a new post, anonymity type 0 forces anonymity off and type 1 forces it on.
     * Example: if isAnonymous is true under type 0, updateAnonymity(true) flips it to false. Type
     * 2 shows the notice and a message instead. The title reflects the resulting flag.
     */
    @Override
    public void selectAudience(Audience info) {
        this.audience = info;
        if (info.getArea().getName().equals(LanguageManager.getString(StringDecoder.decode(-432683429548652L)))) {
            setPrivateMode(true);
            this.view.setAudienceIcon(this.userProfile.getImage());
        } else {
            setPrivateMode(false);
            this.view.setAudienceIcon(this.audience.getArea().getIcon());
            if (info.getCategory().getAnonymityType() == 0) {
                this.view.showAnonymityNotice(false);
                updateAnonymity(this.isAnonymous);
            } else if (info.getCategory().getAnonymityType() == 1) {
                this.view.showAnonymityNotice(false);
                updateAnonymity(!this.isAnonymous);
            } else if (info.getCategory().getAnonymityType() == 2) {
                this.view.showAnonymityNotice(true);
                this.view.showMessage(AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-431493723607660L)), LanguageManager.getString(StringDecoder.decode(-431399234327148L)) + StringDecoder.decode(-431377759490668L) + LanguageManager.getString(StringDecoder.decode(-431334809817708L)) + StringDecoder.decode(-431351989686892L) + LanguageManager.getString(StringDecoder.decode(-431343399752300L))));
            }
        }
        this.view.setAudienceTitle(this.audience.getCategory().getName(), this.isAnonymous);
    }

    /**
     * Flips the flag when asked, then reports the state: 0 for anonymous and 1 for not. When
     * anonymous with no cached token, it looks up the user's key and stores it. With no key it
     * shows the key dialog and returns while the flag is still true. While editing a story, it
     * only shows a message.
     */
    @Override
    public void updateAnonymity(boolean toggle) {
        if (this.story == null) {
            if (toggle) {
                this.isAnonymous = !this.isAnonymous;
            }
            if (this.isAnonymous) {
                if (TextUtils.isEmpty(this.dataSource.getCachedToken())) {
                    String key = AppHelper.getUserKey(this.view.getActivity(), this.session.getId());
                    if (TextUtils.isEmpty(key)) {
                        this.view.showAnonymousKeyDialog(true);
                        return;
                    }
                    this.dataSource.saveDraftKey(key);
                    String message = LanguageManager.getString(StringDecoder.decode(-433198825624172L));
                    this.view.showMessage(message);
                    this.view.setAnonymityState(0);
                    return;
                }
                String message = LanguageManager.getString(StringDecoder.decode(-433065681637996L));
                this.view.showMessage(message);
                this.view.setAnonymityState(0);
                return;
            }
            String message = LanguageManager.getString(StringDecoder.decode(-432915357782636L));
            this.view.showMessage(message);
            this.view.setAnonymityState(1);
            return;
        }
        this.view.showMessage(LanguageManager.getString(StringDecoder.decode(-432777918829164L)));
    }

    @Override
    public int getBackgroundColor() {
        // Area -2 uses the app's primary colour; every other area uses the profile background
        // colour.
        if (this.audience.getArea().getId().equals(String.valueOf(-2))) {
            return AppUtils.primaryColor;
        }
        return this.view.getContext().getResources().getColor(R.color.background_profile_data);
    }

    /**
     * Runs after a successful publish: clears the form, ends loading and re-enables sending before
     * handing the story to the view.
     */
    @Override
    public void showStory(Story story) {
        this.view.clearFields();
        this.view.finishLoading();
        this.view.setSendEnabled(true);
        this.view.onStoryPublished(story);
    }

    @Override
    public void loadStatuses() {
        // A null list leaves the display unchanged.
        ArrayList<Status> statuses = this.dataSource.loadStatusList();
        if (statuses != null) {
            this.view.showStatuses(statuses);
        }
    }

    /**
     * Applies a saved draft for the current area and category only when one exists, this is not a
     * refresh and no story is being edited. The draft is then removed, so it is restored once. New
     * posts always get the mentions helper, but the edit path returns without creating it.
     */
    @Override
    public void restoreDraft(boolean isRefresh) {
        Draft loadedDraft = this.dataSource.loadDraft(getAudience().getArea().getId(), getAudience().getCategory().getId());
        if (loadedDraft == null || isRefresh || getStory() != null) {
            if (getStory() == null) {
                initMentions();
                return;
            }
            return;
        }
        this.view.showDraft(loadedDraft);
        initMentions();
        if (loadedDraft.getMentions().size() > 0) {
            setMentions(loadedDraft.getMentions());
        }
        this.dataSource.removeDraft(getAudience().getArea().getId(), getAudience().getCategory().getId());
    }

    @Override
    public boolean isNewPost() {
        return this.story == null;
    }

    @Override
    public boolean isAnonymityOptional() {
        // True for any anonymity type other than 0 and 1, such as 2.
        return (this.audience.getCategory().getAnonymityType() == 0 || this.audience.getCategory().getAnonymityType() == 1) ? false : true;
    }

    @Override
    public boolean canInteract() {
        // Needs a personal or include-all area, excludes areas that are both personal and private,
        // and excludes category types 6 and 7. Example: a personal private area returns false.
        return (this.audience.getArea().isPersonal() || this.audience.getArea().isIncludeAll()) && !(this.audience.getArea().isPersonal() && this.audience.getArea().isPrivate()) && this.audience.getCategory().getType() != 7 && this.audience.getCategory().getType() != 6;
    }

    @Override
    public void setAnonymousName(String token) {
        // Stores the token through the same saveDraftKey call that updateAnonymity uses for a user
        // key.
        this.dataSource.saveDraftKey(token);
    }

    @Override
    public Status getStatus() {
        return this.status;
    }

    @Override
    public void finishLoading() {
        this.view.finishLoading();
    }

    @Override
    public String getGroupId() {
        // Returns the audience's area id, not the groupId field sent by publish.
        return this.audience.getArea().getId();
    }

    @Override
    public Audience getAudience() {
        return this.audience;
    }

    @Override
    public void setMentions(ArrayList<Mention> mentions) {
        // Needs initMentions to have run first, since the helper is created there.
        this.mentionsHelper.addMentions(mentions);
    }

    @Override
    public void addMentionSuggestion(String id, String name) {
        this.dataSource.storeValue(id, name);
    }

    @Override
    public Story getStory() {
        return this.story;
    }

    @Override
    public void onShare() {
        this.view.updatePublishButton(true, this.isAnonymous);
    }

    @Override
    public ArrayList<Audience> getAudiences() {
        // Null until loadInteractiveAudiences has run with a session.
        return this.audiences;
    }

    @Override
    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    @Override
    public void startLoading(String message, boolean terms) {
        // The terms flag is ignored; only the message is shown.
        this.view.showLoading(message);
    }

    @Override
    public void resetImages() {
        this.view.getPhotoView().resetImages();
    }

    @Override
    public MentionEditor getMentionsHelper() {
        return this.mentionsHelper;
    }
}
