/*
 * Holds one feed item parsed from a JSON payload through Gson's SerializedName mapping. An item is
 * a post, or an event when eventId is non-zero, and carries author, group, category, media,
 * counters, poll and event details. The no-argument constructor gives every string a StringDecoder
 * value and every list an empty ArrayList, and Gson runs it before setting only the keys present,
 * so absent keys keep those defaults. The list getters swap a null list for an empty one, and most
 * integer flags are read as booleans through AppUtils.isFirstType. The copy constructor rebuilds
 * an instance from another Story's getters, and equality rests on id plus eventId while the hash
 * uses id alone.
 */
package com.valtevel.woworker.beans;

import android.text.TextUtils;

import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import app.model.UserSession;

import java.io.Serializable;
import java.util.ArrayList;

import com.happydonia.exoplayer.models.VideoInfo;

import app.util.DateUtils;
import app.util.LanguageManager;

import com.google.gson.annotations.SerializedName;

/**
 * Serializable, so an instance and its nested sharedPost can be written out whole, which holds
 * only while every field type it references is serializable as well.
 */
public class Story implements Serializable{

    /**
     * Identity key: compare, equals and hashCode all read it, and hashCode uses nothing else.
     */
    @SerializedName("id")
    private String id;
    /**
     * Zero means a plain post and any other value means an event; isEvent tests only this field,
     * and isInformativeNote depends on that test.
     */
    @SerializedName("event_id")
    private int eventId;
    @SerializedName("id_event_date")
    private int idEventDate;

    @SerializedName("user_id")
    private String userId;
    /**
     * Raw integer flag read as a boolean through isAdmin(); the copy constructor reads this field
     * directly from the source because the public accessor returns a boolean.
     */
    @SerializedName("is_admin")
    private int isAdmin;
    @SerializedName("group_id")
    private int groupId;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("group_image")
    private String groupImage;
    @SerializedName("group_hidden")
    private int groupHidden;
    @SerializedName("group_include_all")
    private int groupIncludeAll;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_lastname")
    private String userLastName;
    @SerializedName("user_image")
    private String userImage;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_image")
    private String categoryImage;
    @SerializedName("category_type")
    private int categoryType;
    @SerializedName("user_send_id")
    private String userSendId;
    @SerializedName("user_send_name")
    private String userSendName;
    @SerializedName("user_send_lastname")
    private String userSendLastName;
    @SerializedName("user_send_image")
    private String userSendImage;
    @SerializedName("user_hidden")
    private int userHidden;
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    @SerializedName("date_utc")
    private String dateUtc;
    /**
     * Raw integer behind isPublic(), copied field to field for the same reason as isAdmin.
     */
    @SerializedName("public")
    private int isPublic;
    @SerializedName("url")
    private String url;
    @SerializedName("document_url")
    private String documentUrl;
    @SerializedName("document_title")
    private String documentTitle;

    /**
     * May become null if the payload sends null for it, so callers go through getMentions, which
     * restores an empty list.
     */
    @SerializedName("mentions")
    private ArrayList<Mention> mentions;
    @SerializedName("number_reactions")
    private int numberReactions;
    @SerializedName("reacted")
    private int reacted;
    @SerializedName("number_comments")
    private int numberComments;
    @SerializedName("commented")
    private int commented;
    @SerializedName("number_votes")
    private int numberVotes;
    @SerializedName("voted")
    private int voted;
    @SerializedName("number_shares")
    private int numberShares;
    @SerializedName("shared")
    private int shared;
    @SerializedName("priority")
    private int priority;
    @SerializedName("status_image")
    private String statusImage;

    @SerializedName("images")
    private ArrayList<String> images;
    @SerializedName("images_sizes")
    private ArrayList<ImageSize> imagesSizes;
    /**
     * getVideo reads only index 0 of this list, paired with index 0 of videosSizes.
     */
    @SerializedName("videos")
    private ArrayList<String> videos;
    @SerializedName("videos_sizes")
    private ArrayList<ImageSize> videosSizes;
    @SerializedName("external_media")
    private ArrayList<String> externalMedia;
    @SerializedName("status")
    private Status status;

    /**
     * A nested Story; the copy constructor copies this reference, so both copies point at the same
     * nested object.
     */
    @SerializedName("shared_post")
    private Story sharedPost;

    // Votes
    @SerializedName("number_votes_like")
    private int numberVotesLike;
    @SerializedName("number_votes_nolike")
    private int numberVotesNoLike;
    @SerializedName("number_votes_indifferent")
    private int numberVotesIndifferent;

    @SerializedName("event_type")
    private EventType eventType;

    @SerializedName("event_date_start")
    private String eventDateStart;

    @SerializedName("confirmed")
    private int confirmed;

    @SerializedName("cancelled")
    private int cancelled;

    @SerializedName("event_location")
    private LocationEvent eventLocation;

    @SerializedName("event_date_finish")
    private String eventDateFinish;

    @SerializedName("event_confirmation_limit_date")
    private String eventConfirmationLimitDate;

    @SerializedName("can_join")
    private int canJoin;

    @SerializedName("can_invite")
    private int canInvite;

    @SerializedName("total_invitations")
    private int totalInvitations;

    /**
     * Starts at -1 instead of 0, and because Gson calls the no-argument constructor first, the -1
     * survives whenever total_confirmations is missing from the payload.
     */
    @SerializedName("total_confirmations")
    private int totalConfirmations = -1;

    @SerializedName("total_rejected")
    private int totalRejected;

    @SerializedName("invitations")
    private ArrayList<Invitation> invitations;

    @SerializedName("concurrent_dates")
    private ArrayList<ConcurrentDate> concurrentDates;

    @SerializedName("concurrent_dates_count")
    private int concurrentDatesCount;

    @SerializedName("hashtag")
    private Hashtag hashtag;

    @SerializedName("poll")
    private Poll poll;

    @SerializedName("download_disabled")
    private int downloadDisabled;

    @SerializedName("share_url")
    private String shareUrl;

    @SerializedName("edit_date")
    private String editDate;

    /**
     * Unlike the other flags, this one is tested with == 1 in isEventInformative rather than
     * through AppUtils.isFirstType.
     */
    @SerializedName("event_informative")
    private int eventInformative;

    @SerializedName("disabled")
    private int disabled;

    /**
     * Defaults to 1, not 0, in both constructors.
     */
    @SerializedName("anonymous_type")
    private int anonymousType;

    @SerializedName("reviewed")
    private int reviewed;

    @SerializedName("reviewed_date")
    private String reviewedDate;

    @SerializedName("reviewed_msg")
    private String reviewedMsg;

    @SerializedName("important")
    private int important;

    @SerializedName("important_read")
    private int importantRead;

    @SerializedName("finished")
    private int finished;

    @SerializedName("user_availability")
    private int userAvailability;

    @SerializedName("valid")
    private int valid;

    @SerializedName("manual_validation")
    private int manualValidation;

    @SerializedName("subscribed")
    private int subscribed;

    @SerializedName("event_managers")
    private ArrayList<String> eventManagers;

    @SerializedName("favourite")
    private int favourite;

    @SerializedName("hidden")
    private int hidden;

    // Local state, not part of the serialized payload
    private String state;
    private String todayDate;

    /**
     * Written through setEventTimeLine and left at 0 by both constructors.
     */
    private int eventTimeLine;

    /**
     * Gives every field a known value so a Story built directly, or by Gson for a payload missing
     * keys, needs no null checks on these strings and lists; status, sharedPost, eventType,
     * eventLocation, hashtag and poll are left null here.
     */
    public Story(){
        this.id = StringDecoder.decode(-174366916498028L);
        this.eventId = 0;
        this.idEventDate = 0;
        this.userId = StringDecoder.decode(-174319671857772L);
        this.isAdmin = 0;
        groupId = 0;
        groupName = StringDecoder.decode(-174323966825068L);
        groupImage = StringDecoder.decode(-174311081923180L);
        groupHidden = 0;
        groupIncludeAll = 0;
        userName = StringDecoder.decode(-174315376890476L);
        userLastName = StringDecoder.decode(-174336851726956L);
        userImage = StringDecoder.decode(-174341146694252L);
        categoryId = StringDecoder.decode(-174328261792364L);
        categoryImage = StringDecoder.decode(-174332556759660L);
        categoryType = 0;
        userSendId = StringDecoder.decode(-174285312119404L);
        userSendName = StringDecoder.decode(-174289607086700L);
        userSendLastName = StringDecoder.decode(-174276722184812L);
        userSendImage = StringDecoder.decode(-174281017152108L);
        userHidden = 0;
        title = StringDecoder.decode(-174302491988588L);
        text = StringDecoder.decode(-174306786955884L);
        dateUtc = StringDecoder.decode(-174293902053996L);
        isPublic = 0;
        url = StringDecoder.decode(-174298197021292L);
        documentUrl = StringDecoder.decode(-168753394242156L);
        documentTitle = StringDecoder.decode(-168757689209452L);
        // Each list gets its own new ArrayList, so two default instances never share a list.
        mentions = new ArrayList<>();
        numberReactions = 0;
        reacted = 0;
        numberComments = 0;
        commented = 0;
        numberVotes = 0;
        voted = 0;
        numberShares = 0;
        shared = 0;
        priority = 0;
        statusImage = StringDecoder.decode(-168744804307564L);
        images = new ArrayList<>();
        imagesSizes = new ArrayList<>();
        videos = new ArrayList<>();
        videosSizes = new ArrayList<>();
        externalMedia = new ArrayList<>();
        numberVotesLike = 0;
        numberVotesNoLike = 0;
        numberVotesIndifferent = 0;
        eventDateStart = StringDecoder.decode(-168749099274860L);
        confirmed = 0;
        cancelled = 0;
        eventDateFinish = StringDecoder.decode(-168770574111340L);
        eventConfirmationLimitDate = StringDecoder.decode(-168774869078636L);
        canJoin = 0;
        canInvite = 0;
        totalInvitations = 0;
        // Restates the -1 from the field initializer, so both paths into the object agree.
        totalConfirmations = -1;
        totalRejected = 0;
        invitations = new ArrayList<>();
        concurrentDates = new ArrayList<>();
        concurrentDatesCount = 0;
        downloadDisabled = 0;
        shareUrl = StringDecoder.decode(-168761984176748L);
        editDate = StringDecoder.decode(-168766279144044L);
        eventInformative = 0;
        disabled = 0;
        // The one flag given a non-zero default here, matching the copy constructor.
        anonymousType = 1;
        reviewed = 0;
        reviewedDate = StringDecoder.decode(-168719034503788L);
        reviewedMsg = StringDecoder.decode(-168723329471084L);
        important = 0;
        importantRead = 0;
        finished = 0;
        userAvailability = 0;
        valid = 0;
        manualValidation = 0;
        subscribed = 0;
        eventManagers = new ArrayList<>();
        favourite = 0;
        hidden = 0;
        state = StringDecoder.decode(-168710444569196L);
        todayDate = StringDecoder.decode(-168714739536492L);
        eventTimeLine = 0;
    }

    public void setEventTimeLine(int eventTimeLine) {
        this.eventTimeLine = eventTimeLine;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    /**
     * Lazy getter: a null field, for example after a payload sent null, is replaced by an empty
     * list that is stored back, so later calls return that same list.
     */
    public ArrayList<ConcurrentDate> getConcurrentDates() {
        if (concurrentDates == null) {
            concurrentDates = new ArrayList<>();
        }
        return concurrentDates;
    }

    /**
     * Builds a new list on each call, one coworker per invitation in the invitations order;
     * changing the returned list leaves the invitations unchanged.
     */
    public ArrayList<Coworker> getCoworkersInvited() {
        ArrayList<Coworker> coworkers = new ArrayList<>();
        for (Invitation invitation : getInvitations()) {
            coworkers.add(invitation.getCoworker());
        }
        return coworkers;
    }

    /**
     * Same lazy replacement as getConcurrentDates; this field is not carried over by the copy
     * constructor.
     */
    public ArrayList<String> getEventManagers() {
        if (eventManagers == null) {
            eventManagers = new ArrayList<>();
        }
        return eventManagers;
    }

    public ArrayList<String> getExternalMedia() {
        if (externalMedia == null) {
            externalMedia = new ArrayList<>();
        }
        return externalMedia;
    }

    public ArrayList<String> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    public ArrayList<ImageSize> getImagesSizes() {
        if (imagesSizes == null) {
            imagesSizes = new ArrayList<>();
        }
        return imagesSizes;
    }

    /**
     * Also reached by getCoworkersInvited, so iterating there never meets a null list.
     */
    public ArrayList<Invitation> getInvitations() {
        if (invitations == null) {
            invitations = new ArrayList<>();
        }
        return invitations;
    }

    public ArrayList<Mention> getMentions() {
        if (mentions == null) {
            mentions = new ArrayList<>();
        }
        return mentions;
    }

    /**
     * Cuts to the first 120 characters: a 150-character title gives characters 0 to 119, while a
     * title of exactly 120 or fewer comes back unchanged.
     */
    public String getShortTitle() {
        if (title.length() > 120){
            return title.substring(0, 120);
        }
        return title;
    }

    /**
     * Unlike the other string getters, this one replaces a null userId with a decoded fallback and
     * stores it back into the field.
     */
    public String getUserId() {
        if (userId == null) {
            userId = StringDecoder.decode(-168560120713836L);
        }
        return userId;
    }

    /**
     * Always returns a VideoInfo, even for items without video, so callers can test its fields
     * instead of null.
     */
    public VideoInfo getVideo() {
        // Obtém informações sobre o vídeo.
        String videoUrl = StringDecoder.decode(-168512876073580L);
        int videoWidth = 0;
        int videoHeight = 0;

        // getVideos and getVideosSizes are called first so the null lists become empty lists
        // before the fields are read directly. With videos ["a","b"] and no sizes, the result is
        // "a" at 0x0.
        if(!getVideos().isEmpty()){
            videoUrl = videos.get(0);
            if(!getVideosSizes().isEmpty()){
                videoWidth = videosSizes.get(0).getWidth();
                videoHeight = videosSizes.get(0).getHeight();
            }
        }

        // If there are no videos, the decoded default URL and 0x0 are returned.
        return new VideoInfo(videoUrl, videoWidth, videoHeight);
    }

    public ArrayList<String> getVideos() {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        return videos;
    }

    public ArrayList<ImageSize> getVideosSizes() {
        if (videosSizes == null) {
            videosSizes = new ArrayList<>();
        }
        return videosSizes;
    }

    /**
     * Only events can be informative notes: a post with eventId 0 returns false without touching
     * eventType, and for events the type id is compared with the text "-1".
     */
    public boolean isInformativeNote() {
        if (isEvent()) {
            return String.valueOf(-1).equals(getEventType().getId());
        }
        return false;
    }

    /**
     * Copy constructor. It first sets every field to the same defaults as the no-argument
     * constructor, then overwrites them from the source, so fields it does not copy keep those
     * defaults.
     */
    public Story(Story story) {
        this.id = StringDecoder.decode(-168736214372972L);
        this.eventId = 0;
        this.idEventDate = 0;
        this.userId = StringDecoder.decode(-168740509340268L);
        this.isAdmin = 0;
        groupId = 0;
        groupName = StringDecoder.decode(-168727624438380L);
        groupImage = StringDecoder.decode(-168731919405676L);
        groupHidden = 0;
        groupIncludeAll = 0;
        userName = StringDecoder.decode(-168684674765420L);
        userLastName = StringDecoder.decode(-168688969732716L);
        userImage = StringDecoder.decode(-168676084830828L);
        categoryId = StringDecoder.decode(-168680379798124L);
        categoryImage = StringDecoder.decode(-168701854634604L);
        categoryType = 0;
        userSendId = StringDecoder.decode(-168706149601900L);
        userSendName = StringDecoder.decode(-168693264700012L);
        userSendLastName = StringDecoder.decode(-168697559667308L);
        userSendImage = StringDecoder.decode(-168650315027052L);
        userHidden = 0;
        title = StringDecoder.decode(-168654609994348L);
        text = StringDecoder.decode(-168641725092460L);
        dateUtc = StringDecoder.decode(-168646020059756L);
        isPublic = 0;
        url = StringDecoder.decode(-168667494896236L);
        documentUrl = StringDecoder.decode(-168671789863532L);
        documentTitle = StringDecoder.decode(-168658904961644L);
        mentions = new ArrayList<>();
        numberReactions = 0;
        reacted = 0;
        numberComments = 0;
        commented = 0;
        numberVotes = 0;
        voted = 0;
        numberShares = 0;
        shared = 0;
        priority = 0;
        statusImage = StringDecoder.decode(-168663199928940L);
        images = new ArrayList<>();
        imagesSizes = new ArrayList<>();
        videos = new ArrayList<>();
        videosSizes = new ArrayList<>();
        externalMedia = new ArrayList<>();
        numberVotesLike = 0;
        numberVotesNoLike = 0;
        numberVotesIndifferent = 0;
        eventDateStart = StringDecoder.decode(-168615955288684L);
        confirmed = 0;
        cancelled = 0;
        eventDateFinish = StringDecoder.decode(-168620250255980L);
        eventConfirmationLimitDate = StringDecoder.decode(-168607365354092L);
        canJoin = 0;
        canInvite = 0;
        totalInvitations = 0;
        totalConfirmations = -1;
        totalRejected = 0;
        invitations = new ArrayList<>();
        concurrentDates = new ArrayList<>();
        concurrentDatesCount = 0;
        downloadDisabled = 0;
        shareUrl = StringDecoder.decode(-168611660321388L);
        editDate = StringDecoder.decode(-168633135157868L);
        eventInformative = 0;
        disabled = 0;
        anonymousType = 1;
        reviewed = 0;
        reviewedDate = StringDecoder.decode(-168637430125164L);
        reviewedMsg = StringDecoder.decode(-168624545223276L);
        important = 0;
        importantRead = 0;
        finished = 0;
        userAvailability = 0;
        valid = 0;
        manualValidation = 0;
        subscribed = 0;
        eventManagers = new ArrayList<>();
        favourite = 0;
        hidden = 0;
        state = StringDecoder.decode(-168628840190572L);
        todayDate = StringDecoder.decode(-168581595550316L);
        eventTimeLine = 0;

        /**
         * USER
         */
        this.id = story.getId();
        this.eventId = story.getEventId();
        this.idEventDate = story.getIdEventDate();
        // Going through getUserId can also write the fallback value into the source when the
        // source's userId is null.
        this.userId = story.getUserId();
        this.isAdmin = story.isAdmin;
        this.groupId = story.getGroupId();
        this.groupName = story.getGroupName();
        this.groupImage = story.getGroupImage();
        this.groupHidden = story.getGroupHidden();
        this.groupIncludeAll = story.getGroupIncludeAll();
        this.userName = story.getUserName();
        this.userLastName = story.getUserLastName();
        this.userImage = story.getUserImage();

        /**
         * CATEGORY
         */
        this.categoryId = story.getCategoryId();
        this.categoryImage = story.getCategoryImage();
        this.categoryType = story.getCategoryType();

        /**
         * USER INIT
         */
        this.userSendId = story.getUserSendId();
        this.userSendName = story.getUserSendName();
        this.userSendLastName = story.getUserSendLastName();
        this.userSendImage = story.getUserSendImage();
        this.userHidden = story.getUserHidden();

        this.title = story.getTitle();
        this.text = story.getText();
        this.dateUtc = story.getDateUtc();
        this.isPublic = story.isPublic;
        this.url = story.getUrl();
        this.documentUrl = story.getDocumentUrl();
        this.documentTitle = story.getDocumentTitle();

        // List fields are copied by reference: the copy and the source then share the same
        // ArrayList, and adding to one shows in the other. A null list in the source is first
        // turned into an empty list stored in the source.
        this.mentions = story.getMentions();

        this.numberReactions = story.getNumberReactions();
        this.reacted = story.getReacted();
        this.numberComments = story.getNumberComments();
        this.commented = story.getCommented();
        this.numberVotes = story.getNumberVotes();
        this.voted = story.getVoted();
        this.numberShares = story.getNumberShares();
        this.shared = story.getShared();

        this.priority = story.getPriority();
        this.statusImage = story.getStatusImage();
        this.status = story.getStatus();

        this.images = story.getImages();
        this.imagesSizes = story.getImagesSizes();
        this.videos = story.getVideos();
        this.videosSizes = story.getVideosSizes();

        this.externalMedia = story.getExternalMedia();

        // Object fields such as sharedPost, status, eventType, eventLocation, hashtag and poll are
        // also shared references, not duplicated.
        this.sharedPost = story.getSharedPost();
        this.numberVotesLike = story.getNumberVotesLike();
        this.numberVotesNoLike = story.getNumberVotesNoLike();
        this.numberVotesIndifferent = story.getNumberVotesIndifferent();

        this.eventType = story.getEventType();
        this.eventDateStart = story.getEventDateStart();
        this.confirmed = story.getConfirmed();
        this.eventLocation = story.getEventLocation();
        this.cancelled = story.getCancelled();
        this.eventDateFinish = story.getEventDateFinish();
        this.eventConfirmationLimitDate = story.getEventConfirmationLimitDate();
        this.canJoin = story.getCanJoin();
        this.canInvite = story.getCanInvite();
        this.totalInvitations = story.getTotalInvitations();
        this.totalConfirmations = story.getTotalConfirmations();
        this.totalRejected = story.getTotalRejected();
        // Invitations and concurrentDates are shared with the source, but concurrentDatesCount is
        // not copied and stays 0.
        this.invitations = story.getInvitations();
        this.concurrentDates = story.getConcurrentDates();

        this.hashtag = story.getHashtag();
        this.poll = story.getPoll();

        this.downloadDisabled = story.getDownloadDisabled();
        this.shareUrl = story.getShareUrl();
        this.editDate = story.getEditDate();
        // Boolean-read flags are copied as 1 or 0, so any other raw value is normalised: a source
        // with eventInformative 2 gives false from isEventInformative and 0 here.
        this.eventInformative = (story.isEventInformative() ? 1 : 0);
        this.disabled = story.getDisabled();
        this.anonymousType = story.getAnonymousType();
        this.reviewed = (story.isReviewed() ? 1 : 0);
        this.reviewedDate = story.getReviewedDate();
        this.reviewedMsg = story.getReviewedMsg();
        this.important = (story.isImportant() ? 1 : 0);
        this.importantRead = (story.isImportantRead() ? 1 : 0);
        // finished, userAvailability and disabled are copied as raw integers, so their exact
        // values survive.
        this.finished = story.getFinished();
        this.userAvailability = story.getUserAvailability();
        this.valid = (story.isValid() ? 1 : 0);
        this.manualValidation = (story.isManualValidation() ? 1 : 0);
        // subscribed, eventManagers, hidden, state, todayDate and eventTimeLine are not read from
        // the source and keep the defaults set above.
        this.favourite = (story.isFavourite() ? 1 : 0);
    }

    /**
     * Same id-and-eventId test as equals, but without the null or class check, so item must be a
     * non-null Story.
     */
    public boolean compare(Story item) {
        if (id.equals(item.getId()) && eventId == item.getEventId()){
            return true;
        }
        return false;
    }

    /**
     * Two items match when both id and eventId match, so the same post id with different event ids
     * (for example 0 and 7) are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null || getClass() != obj.getClass()) return false;

        Story story = (Story) obj;
        // getId returns the field as is, so this call needs a non-null id on this instance.
        if (getId().equals(story.getId()) && getEventId() == story.getEventId()){
            return true;
        }
        return false;
    }

    public int getAnonymousType() {
        return anonymousType;
    }

    public int getCanInvite() {
        return canInvite;
    }

    public int getCanJoin() {
        return canJoin;
    }

    public int getCancelled() {
        return cancelled;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public int getCommented() {
        return commented;
    }

    public int getConcurrentDatesCount() {
        return concurrentDatesCount;
    }

    public int getConfirmed() {
        return confirmed;
    }

    public String getDateUtc() {
        return dateUtc;
    }

    public int getDisabled() {
        return disabled;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, and either one falls back to a localised string
     * looked up through LanguageManager with a decoded key.
     */
    public String getDocumentTitle() {
        if (!TextUtils.isEmpty(this.documentTitle)){
            return this.documentTitle;
        }
        return LanguageManager.getString(StringDecoder.decode(-168585890517612L));
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public int getDownloadDisabled() {
        return downloadDisabled;
    }

    public String getEditDate() {
        return editDate;
    }

    public String getEventConfirmationLimitDate() {
        return eventConfirmationLimitDate;
    }

    public String getEventDateFinish() {
        return eventDateFinish;
    }

    public String getEventDateStart() {
        return eventDateStart;
    }

    public int getEventId() {
        return eventId;
    }

    /**
     * Compares the userId field directly, without the getUserId fallback, against the session's
     * id.
     */
    public boolean getEventIsOwn(UserSession sessionManager){
        return (userId.equals(sessionManager.getId()));
    }

    public LocationEvent getEventLocation() {
        return eventLocation;
    }

    public int getEventTimeLine() {
        return eventTimeLine;
    }

    public EventType getEventType() {
        return eventType;
    }

    public int getFinished() {
        return finished;
    }

    public int getGroupHidden() {
        return groupHidden;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public int getGroupIncludeAll() {
        return groupIncludeAll;
    }

    public String getGroupName() {
        return groupName;
    }

    public Hashtag getHashtag() {
        return hashtag;
    }

    public String getId() {
        return id;
    }

    public int getIdEventDate() {
        return idEventDate;
    }

    public int getNumberComments() {
        return numberComments;
    }

    public int getNumberReactions() {
        return numberReactions;
    }

    public int getNumberShares() {
        return numberShares;
    }

    public int getNumberVotes() {
        return numberVotes;
    }

    public int getNumberVotesIndifferent() {
        return numberVotesIndifferent;
    }

    public int getNumberVotesLike() {
        return numberVotesLike;
    }

    public int getNumberVotesNoLike() {
        return numberVotesNoLike;
    }

    public Poll getPoll() {
        return poll;
    }

    public int getPriority() {
        return priority;
    }

    public int getReacted() {
        return reacted;
    }

    public String getReviewedDate() {
        return reviewedDate;
    }

    public String getReviewedMsg() {
        return reviewedMsg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getShared() {
        return shared;
    }

    public Story getSharedPost() {
        return sharedPost;
    }

    public String getState() {
        return state;
    }

    public Status getStatus() {
        return status;
    }

    public String getStatusImage() {
        return statusImage;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public int getTotalConfirmations() {
        return totalConfirmations;
    }

    public int getTotalInvitations() {
        return totalInvitations;
    }

    public int getTotalRejected() {
        return totalRejected;
    }

    public String getUrl() {
        return url;
    }

    public int getUserAvailability() {
        return userAvailability;
    }

    public int getUserHidden() {
        return userHidden;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSendId() {
        return userSendId;
    }

    public String getUserSendImage() {
        return userSendImage;
    }

    public String getUserSendLastName() {
        return userSendLastName;
    }

    public String getUserSendName() {
        return userSendName;
    }

    public int getVoted() {
        return voted;
    }

    /**
     * Uses id only, which stays consistent with equals because equal items always share an id.
     * Items with the same id but different eventId share a hash bucket. A null id hashes to 31.
     */
    @Override
    public int hashCode() {
        return 31 + ((id == null) ? 0 : id.hashCode());
    }

    /**
     * The raw integer is read as a boolean through AppUtils.isFirstType, like most flags below.
     */
    public boolean isAdmin() {
        return AppUtils.isFirstType(isAdmin);
    }

    /**
     * Because && binds tighter than ||, this is (limit date present and the current date is after
     * it) or (the current date is after eventDateStart), so the start-date test applies even when
     * the limit date is null.
     */
    public boolean isAfterEventConfirmationLimitDate() {
        return eventConfirmationLimitDate != null
                && DateUtils.isAfter(DateUtils.getCurrentDateString(), eventConfirmationLimitDate)
                || DateUtils.isAfter(DateUtils.getCurrentDateString(), eventDateStart);
    }

    public boolean isCancelled() {
        return AppUtils.isFirstType(cancelled);
    }

    public boolean isDownloadDisabled() {
        return AppUtils.isFirstType(downloadDisabled);
    }

    /**
     * Returns a boxed Boolean, which is unboxed automatically where it is used in conditions such
     * as isInformativeNote.
     */
    public Boolean isEvent() {
        return (eventId != 0);
    }

    /**
     * Only exactly 1 counts as true here.
     */
    public boolean isEventInformative() {
        return eventInformative == 1;
    }

    public boolean isFavourite() {
        return AppUtils.isFirstType(favourite);
    }

    public boolean isHidden() {
        return AppUtils.isFirstType(hidden);
    }

    public boolean isImportant() {
        return AppUtils.isFirstType(important);
    }

    public boolean isImportantRead() {
        return AppUtils.isFirstType(importantRead);
    }

    public boolean isManualValidation() {
        return AppUtils.isFirstType(manualValidation);
    }

    public boolean isPublic() {
        return AppUtils.isFirstType(isPublic);
    }

    public boolean isReviewed() {
        return AppUtils.isFirstType(reviewed);
    }

    public boolean isSubscribed() {
        return AppUtils.isFirstType(subscribed);
    }

    public boolean isValid() {
        return AppUtils.isFirstType(valid);
    }

    /**
     * Stores 1 or 0, which the copy constructor and isFavourite read back.
     */
    public void setIsFavourite(boolean isFavourite) {
        favourite = isFavourite?1:0;
    }

    /**
     * Despite the parameter name, this writes the local state string; the status field parsed from
     * the payload is left unchanged.
     */
    public void setStatusEvent(String status) {
        this.state = status;
    }
}
