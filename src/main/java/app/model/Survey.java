/*
 * Holds one survey parsed from JSON with its text, dates, flags, media lists, documents, groups
 * and results, read through getters. getVideo packs the first video and its size into a VideoInfo,
 * and getDocumentTitle falls back to a localized string. getLevels and getQuestions walk groups,
 * then levels, by position. The copy constructor rebuilds an instance from another through those
 * getters and turns boolean flags back into 1 or 0.
 */
package app.model;

import android.text.TextUtils;

import com.valtevel.woworker.beans.ImageSize;
import com.valtevel.woworker.beans.Question;
import com.valtevel.woworker.beans.SurveyGroup;
import com.valtevel.woworker.beans.SurveyLevel;
import com.valtevel.woworker.beans.SurveyResponse;
import com.valtevel.woworker.beans.SurveyStatistic;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import app.data.ApiResponse;
import com.happydonia.exoplayer.models.VideoInfo;
import strings.StringDecoder;
import app.util.LanguageManager;
import com.google.gson.annotations.SerializedName;

/**
 * Response model for one survey; fields are bound by the SerializedName keys, and int flags are read through
 * AppUtils.isFirstType except mandatory, which is compared with 1.
 */
public class Survey extends ApiResponse {
    /**
     * Each String field starts from a StringDecoder value and each int from 0, so a key missing
     * from the JSON leaves that default in place.
     */
    @SerializedName( value = "id" )
    private String surveyId = StringDecoder.decode( -556812279370348L );

    @SerializedName( value = "title" )
    private String title = StringDecoder.decode( -556816574337644L );

    @SerializedName( value = "text" )
    private String text = StringDecoder.decode( -556803689435756L );

    @SerializedName( value = "user_name" )
    private String userName = StringDecoder.decode( -556807984403052L );

    @SerializedName( value = "date" )
    private String date = StringDecoder.decode( -556829459239532L );

    @SerializedName( value = "date_utc" )
    private String dateUtc = StringDecoder.decode( -556833754206828L );

    @SerializedName( value = "date_end_utc" )
    private String dateEndUtc = StringDecoder.decode( -556820869304940L );

    @SerializedName( value = "anonymous" )
    private int anonymous = 0;

    @SerializedName( value = "anonymous_type" )
    private int anonymousType = 0;

    @SerializedName( value = "info_anonymous_active" )
    private String infoAnonymousActive = StringDecoder.decode( -556825164272236L );

    @SerializedName( value = "info_anonymous_finished" )
    private String infoAnonymousFinished = StringDecoder.decode( -556777919631980L );

    @SerializedName( value = "multiple" )
    private int multiple = 0;

    @SerializedName( value = "finished" )
    private int finished = 0;

    @SerializedName( value = "mandatory" )
    private int mandatory = 0;

    @SerializedName( value = "number_votes" )
    private int numberVotes = 0;

    @SerializedName( value = "voted" )
    private int voted = 0;

    @SerializedName( value = "images" )
    private ArrayList<String> images = new ArrayList<>();

    @SerializedName( value = "images_sizes" )
    private ArrayList<ImageSize> imagesSizes = new ArrayList<>();

    @SerializedName( value = "videos" )
    private ArrayList<String> videos = new ArrayList<>();

    /**
     * getVideo reads only index 0 of this list, pairing it with index 0 of videos, and
     * getVideosSizes swaps a null here for an empty list.
     */
    @SerializedName( value = "videos_sizes" )
    private ArrayList<ImageSize> videosSizes = new ArrayList<>();

    @SerializedName( value = "external_media" )
    private ArrayList<String> externalMedia = new ArrayList<>();

    @SerializedName( value = "document_title" )
    private String documentTitle = StringDecoder.decode( -556782214599276L );

    @SerializedName( value = "document_url" )
    private String documentUrl = StringDecoder.decode( -556769329697388L );

    @SerializedName( value = "iteration_document_url" )
    private String iterationDocumentUrl = StringDecoder.decode( -556773624664684L );

    @SerializedName( value = "iteration_document_title" )
    private String iterationDocumentTitle = StringDecoder.decode( -556795099501164L );

    @SerializedName( value = "statistics" )
    private ArrayList<SurveyStatistic> statistics = new ArrayList<>();

    @SerializedName( value = "groups" )
    private ArrayList<SurveyGroup> groups = new ArrayList<>();

    @SerializedName( value = "responses" )
    private ArrayList<SurveyResponse> responses = new ArrayList<>();

    @SerializedName( value = "message_end_survey" )
    private String messageEndSurvey = StringDecoder.decode( -556799394468460L );

    @SerializedName( value = "url" )
    private String url = StringDecoder.decode( -556786509566572L );

    @SerializedName( value = "type_survey" )
    private int typeSurvey = 0;

    @SerializedName( value = "score_min" )
    private String scoreMin = StringDecoder.decode( -556790804533868L );

    @SerializedName( value = "duration_limit" )
    private String durationLimit = StringDecoder.decode( -556743559893612L );

    @SerializedName( value = "favourite" )
    private int favourite = 0;

    /**
     * Leaves every field at its initializer value.
     */
    public Survey() {
    }

    /**
     * With no videos, the result has the decoded default URL and a size of 0 by 0. With videos =
     * [v] and an empty size list, it returns v at 0 by 0. Entries past index 0 are never used.
     */
    public VideoInfo getVideo() {
        int width = 0;
        int height = 0;
        String url = StringDecoder.decode( -556606120940140L );
        if( !getVideos().isEmpty() ) {
            url = videos.get( 0 );
            // Sizes are read only after a video exists, so a size list without any video has no
            // effect on the result.
            if( !getVideosSizes().isEmpty() ) {
                width = videosSizes.get( 0 ).getWidth();
                height = videosSizes.get( 0 ).getHeight();
            }
        }
        return new VideoInfo( url, width, height );
    }

    /**
     * Lazily stores an empty list in place of null, so getVideo and other callers can call isEmpty
     * without a null check.
     */
    public ArrayList<ImageSize> getVideosSizes() {
        if( videosSizes == null ) {
            videosSizes = new ArrayList<>();
        }

        return videosSizes;
    }

    /**
     * Copies through the source's getters. finished, mandatory and voted come back as 1 or 0 from
     * their boolean getters, while numberVotes is set to 0. videosSizes and favourite are not read
     * from the source and keep their initializer values. Lists are assigned by reference, so both
     * objects share the same list instances. documentTitle receives the getter's result, which may
     * be the localized fallback rather than the raw field.
     */
    public Survey( Survey survey ) {
        this.surveyId = survey.getId();
        this.title = survey.getTitle();
        this.text = survey.getText();
        this.userName = survey.getName();
        this.date = survey.getDate();
        this.dateUtc = survey.getDateUtc();
        this.dateEndUtc = survey.getDateEndUtc();
        this.anonymous = survey.getAnonymous();
        this.anonymousType = survey.getAnonymousType();
        this.infoAnonymousActive = survey.getInfoAnonymousActive();
        this.infoAnonymousFinished = survey.getInfoAnonymousFinished();
        this.multiple = survey.getMultiple();
        this.finished = survey.isFinished() ? 1 : 0;
        this.mandatory = survey.isMandatory() ? 1 : 0;
        this.numberVotes = 0;
        this.voted = survey.isVoted() ? 1 : 0;
        this.images = survey.getImages();
        this.imagesSizes = survey.getImagesSizes();
        this.videos = survey.getVideos();
        this.externalMedia = survey.getExternalMedia();
        this.documentTitle = survey.getDocumentTitle();
        this.documentUrl = survey.getDocumentUrl();
        this.iterationDocumentUrl = survey.getIterationDocumentUrl();
        this.iterationDocumentTitle = survey.getIterationDocumentTitle();
        this.statistics = survey.getStatistics();
        this.groups = survey.getGroups();
        this.responses = survey.getResponses();
        this.messageEndSurvey = survey.getMessageEndSurvey();
        this.url = survey.getUrl();
        this.typeSurvey = survey.getTypeSurvey();
        this.scoreMin = survey.getScoreMin();
        this.durationLimit = survey.getDurationLimit();
    }

    public int getAnonymous() {
        return anonymous;
    }

    public int getAnonymousType() {
        return anonymousType;
    }

    public String getDateEndUtc() {
        return dateEndUtc;
    }

    /**
     * Returns the parsed title when it is non-empty; a null or empty title yields
     * LanguageManager.getString for a decoded key instead.
     */
    public String getDocumentTitle() {
        return !TextUtils.isEmpty( documentTitle ) ? documentTitle : LanguageManager.getString( StringDecoder.decode( -556666250482284L ) );
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public String getDurationLimit() {
        return durationLimit;
    }

    public ArrayList<String> getExternalMedia() {
        return externalMedia;
    }

    public String getDate() {
        return date;
    }

    public String getDateUtc() {
        return dateUtc;
    }

    public String getId() {
        return surveyId;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<ImageSize> getImagesSizes() {
        return imagesSizes;
    }

    public String getName() {
        return userName;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getVideos() {
        return videos;
    }

    public ArrayList<SurveyGroup> getGroups() {
        return groups;
    }

    public String getInfoAnonymousActive() {
        return infoAnonymousActive;
    }

    /**
     * Apart from JSON parsing, only setIsFavourite writes this field.
     */
    public boolean isFavourite() {
        return AppUtils.isFirstType( favourite );
    }

    public String getInfoAnonymousFinished() {
        return infoAnonymousFinished;
    }

    public String getIterationDocumentTitle() {
        return iterationDocumentTitle;
    }

    public String getIterationDocumentUrl() {
        return iterationDocumentUrl;
    }

    /**
     * Indexes groups by position, not by id; an index outside 0 to size minus 1 makes
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    public ArrayList<SurveyLevel> getLevels( int group ) {
        return getGroups().get( group ).getLevels();
    }

    public String getMessageEndSurvey() {
        return messageEndSurvey;
    }

    public int getMultiple() {
        return multiple;
    }

    /**
     * Indexes are zero-based, so getQuestions(1, 0) returns the questions of the first level in
     * the second group. Either index out of range throws IndexOutOfBoundsException.
     */
    public ArrayList<Question> getQuestions( int group, int level ) {
        return getGroups().get( group ).getLevels().get( level ).getQuestions();
    }

    /**
     * Stores 1 for true and 0 for false, keeping the int encoding the field has in JSON.
     */
    public void setIsFavourite( boolean favourite ) {
        this.favourite = ( !favourite ? 0 : ( 1 ) );
    }

    public ArrayList<SurveyResponse> getResponses() {
        return responses;
    }

    public String getScoreMin() {
        return scoreMin;
    }

    public ArrayList<SurveyStatistic> getStatistics() {
        return statistics;
    }

    public String getText() {
        return text;
    }

    public int getTypeSurvey() {
        return typeSurvey;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVoted() {
        return AppUtils.isFirstType( voted );
    }

    public boolean isAnonymous() {
        return AppUtils.isFirstType( anonymous );
    }

    public boolean isFinished() {
        return AppUtils.isFirstType( finished );
    }

    /**
     * Only the exact value 1 counts, so a parsed 2 gives false here.
     */
    public boolean isMandatory() {
        return mandatory == 1;
    }
}
