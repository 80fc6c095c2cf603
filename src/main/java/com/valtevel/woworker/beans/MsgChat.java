/*
 * Holds one chat message as a mutable bean whose fields map to JSON keys through SerializedName
 * and which can be passed around as Serializable. All three constructors first set every field to
 * a default: decoded string constants, empty lists, zeros and false. The two constructors with
 * parameters then overwrite a subset of those fields from their arguments. The list getters create
 * an empty list when their field is null, so callers can iterate or append without null checks.
 * Int-coded flags become booleans in the is* methods, and getVideo builds a VideoInfo from
 * videoUrl and the first video size.
 */
package com.valtevel.woworker.beans;

import android.net.Uri;
import android.text.TextUtils;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

import com.happydonia.exoplayer.models.VideoInfo;

import com.valtevel.woworker.utils.AppUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Chat message bean, serialized through the SerializedName field names. Equality and hashing go by guid
 * alone, so two instances with the same guid are treated as the same message in collections.
 */
public class MsgChat implements Serializable {

    /**
     * Decoded once when the class is initialized and shared by every instance.
     */
    public static final String KEY = StringDecoder.decode(-175569507340908L);

    @SerializedName("guid")
    private String guid;

    @SerializedName("user")
    private UserChat user;

    @SerializedName("area_id")
    private String areaId;

    @SerializedName("message")
    private String message;

    @SerializedName("images")
    private ArrayList<String> images;

    @SerializedName("images_sizes")
    private ArrayList<ImageSize> imagesSizes;

    @SerializedName("type")
    private int type;

    @SerializedName("reply_to")
    private MsgChat replyMsg;

    @SerializedName("deleted")
    private int deleted;

    @SerializedName("writing_status")
    private int writingStatus;

    @SerializedName("date")
    private String date;

    /**
     * Starts true from this initializer. The no-arg constructor leaves it that way, while the
     * other two constructors overwrite it from their sended argument.
     */
    @SerializedName("sended")
    private boolean sended = true;

    @SerializedName("hasError")
    private boolean hasError;

    @SerializedName("isHeader")
    private boolean isHeader;

    @SerializedName("audio_url")
    private String audioUrl;

    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("videos_sizes")
    private ArrayList<ImageSize> videosSizes;

    @SerializedName("audio_duration")
    private String audioDuration;

    @SerializedName("location")
    private LocationEvent locationEvent;

    @SerializedName("contact")
    private Contact contact;

    @SerializedName("file_name")
    private String fileName;

    @SerializedName("file_url")
    private String fileUrl;

    @SerializedName("file_icon_url")
    private String fileIconUrl;

    @SerializedName("deleted_date")
    private String deletedDate;

    @SerializedName("deleted_user")
    private String deletedUser;

    @SerializedName("mentions")
    private ArrayList<Mention> mentions;

    @SerializedName("pending_remove")
    private boolean pendingRemove;

    @SerializedName("read_status")
    private int readStatus;

    @SerializedName("blocked")
    private int blocked;

    @SerializedName("forwarded")
    private int forwarded;

    @SerializedName("meeting_room_name")
    private String meetingRoomName;

    @SerializedName("meeting_room_id")
    private String meetingRoomId;

    @SerializedName("favourite")
    private int favourite;

    /**
     * Unlike the fields around it, this one has no SerializedName annotation. Every constructor
     * sets it false, and among the methods here only setLiveMsg changes it.
     */
    private boolean isLiveMsg;

    @SerializedName("announcement")
    private Announcement announcement;

    /**
     * These are the values for readStatus. isRead is true only for READ, so any other stored
     * value, such as 2, counts as not read.
     */
    public static final int NO_READ = 0;
    public static final int READ = 1;

    /**
     * Builds a full message by writing defaults first and then overwriting them from the
     * arguments. The caller's lists for sizes, images and mentions are kept as the same objects
     * rather than copied, so a null argument leaves that field null until its getter replaces it.
     * Fields with no matching argument, such as fileIconUrl, deletedDate, writingStatus and
     * isHeader, keep their defaults.
     */
    public MsgChat(String guid, String IDArea, UserChat user, String message, ArrayList<ImageSize> sizes,
                   ArrayList<String> images, ImageSize video, String audioUrl, int audioDur,
                   LocationEvent locationEvent, Contact contactEvent, String fileNameEvent, String urlFileEvent,
                   int type, String date, boolean sended, int deleted, ArrayList<Mention> mentions) {
        this.guid = StringDecoder.decode(-175745601000044L);
        this.areaId = StringDecoder.decode(-175749895967340L);
        this.message = StringDecoder.decode(-175737011065452L);
        this.images = new ArrayList<>();
        this.imagesSizes = new ArrayList<>();
        this.type = 0;
        this.deleted = 0;
        this.writingStatus = 0;
        this.date = StringDecoder.decode(-175741306032748L);
        this.hasError = false;
        this.isHeader = false;
        this.audioUrl = StringDecoder.decode(-175694061392492L);
        this.videoUrl = StringDecoder.decode(-175698356359788L);
        this.videosSizes = new ArrayList<>();
        this.audioDuration = StringDecoder.decode(-175685471457900L);
        this.locationEvent = null;
        this.contact = null;
        this.fileName = StringDecoder.decode(-175689766425196L);
        this.fileUrl = StringDecoder.decode(-175711241261676L);
        this.fileIconUrl = StringDecoder.decode(-175715536228972L);
        this.deletedDate = StringDecoder.decode(-175702651327084L);
        this.deletedUser = StringDecoder.decode(-175706946294380L);
        this.mentions = new ArrayList<>();
        this.pendingRemove = false;
        this.readStatus = NO_READ;
        this.blocked = 0;
        this.forwarded = 0;
        this.meetingRoomName = StringDecoder.decode(-175659701654124L);
        this.meetingRoomId = StringDecoder.decode(-175663996621420L);
        this.favourite = 0;
        this.isLiveMsg = false;
        this.guid = guid;
        this.areaId = IDArea;
        this.user = user;
        this.message = message;
        this.imagesSizes = sizes;
        this.images = images;
        // With a video, its URL becomes videoUrl and the list is replaced by a fresh one holding
        // just that size. Without a video, videoUrl keeps its decoded default and videosSizes
        // stays the empty list created above.
        if (video != null) {
            videoUrl = video.getUrl();
            this.videosSizes = new ArrayList<>();
            this.videosSizes.add(video);
        }
        this.audioUrl = audioUrl;
        // The int duration is stored as text, so 42 becomes "42" and 0 becomes "0", never the
        // decoded default.
        this.audioDuration = String.valueOf(audioDur);
        this.locationEvent = locationEvent;
        this.contact = contactEvent;
        this.fileName = fileNameEvent;
        this.fileUrl = urlFileEvent;
        this.type = type;
        this.date = date;
        this.sended = sended;
        this.hasError = false;
        this.deleted = deleted;
        this.mentions = mentions;
    }

    /**
     * Two distinct instances are equal only when both are exactly MsgChat, since getClass rules
     * out subclasses, and this guid is non-null and equal to the other's. Two different objects
     * that both have a null guid are therefore not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MsgChat chat = (MsgChat) obj;
        if (guid != null && guid.equals(chat.guid)) {
            return true;
        }
        return false;
    }

    /**
     * Replaces a null list with an empty one and returns the live field, so changes made through
     * the returned list change this message.
     */
    public ArrayList<String> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    /**
     * Uses the same lazy null repair as getImages, returning the live list.
     */
    public ArrayList<ImageSize> getImagesSizes() {
        if (imagesSizes == null) {
            imagesSizes = new ArrayList<>();
        }
        return imagesSizes;
    }

    /**
     * Uses the same lazy null repair as getImages, so mention lists are never returned as null.
     */
    public ArrayList<Mention> getMentions() {
        if (mentions == null) {
            mentions = new ArrayList<>();
        }
        return mentions;
    }

    /**
     * Takes the last path segment of audioUrl, not of fileUrl or fileName. For example, a URL
     * whose path ends in /media/note.m4a gives note.m4a.
     */
    public String getNameFile() {
        return Uri.parse(audioUrl).getLastPathSegment();
    }

    /**
     * Starts from a decoded default URL with width and height 0. Only a non-empty videoUrl
     * replaces the URL, and only then does the first entry of videosSizes supply the dimensions.
     * For example, videoUrl set with sizes 640x360 and 320x180 gives (videoUrl, 640, 360), and
     * videoUrl set with no sizes gives (videoUrl, 0, 0).
     */
    public VideoInfo getVideo() {
        String url = StringDecoder.decode(-175565212373612L);
        int width = 0;
        int height = 0;
        if (!TextUtils.isEmpty(videoUrl)) {
            url = videoUrl;
            // Calling getVideosSizes instead of reading the field makes sure the list exists
            // before get(0) reads the field directly.
            if (!getVideosSizes().isEmpty()) {
                width = videosSizes.get(0).getWidth();
                height = videosSizes.get(0).getHeight();
            }
        }
        return new VideoInfo(url, width, height);
    }

    public ArrayList<ImageSize> getVideosSizes() {
        if (videosSizes == null) {
            videosSizes = new ArrayList<>();
        }
        return videosSizes;
    }

    /**
     * Stores the flag as 1 or 0, and isForwarded reads it back through AppUtils.isFirstType.
     */
    public void setForwarded(boolean forwarded) {
        if (forwarded) {
            this.forwarded = 1;
        } else {
            this.forwarded = 0;
        }
    }

    /**
     * Builds a text message carrying a writing status. After the defaults, only guid, area, user,
     * message, type, date, sended and writingStatus are set. Media, files, mentions and deleted
     * stay at their defaults.
     */
    public MsgChat(String guid, String IDArea, UserChat user, String message, int type,
                   String date, boolean sended, int writingStatus) {
        this.guid = StringDecoder.decode(-175651111719532L);
        this.areaId = StringDecoder.decode(-175655406686828L);
        this.message = StringDecoder.decode(-175676881523308L);
        this.images = new ArrayList<>();
        this.imagesSizes = new ArrayList<>();
        this.type = 0;
        this.deleted = 0;
        this.writingStatus = 0;
        this.date = StringDecoder.decode(-175681176490604L);
        this.hasError = false;
        this.isHeader = false;
        this.audioUrl = StringDecoder.decode(-175668291588716L);
        this.videoUrl = StringDecoder.decode(-175672586556012L);
        this.videosSizes = new ArrayList<>();
        this.audioDuration = StringDecoder.decode(-175625341915756L);
        this.locationEvent = null;
        this.contact = null;
        this.fileName = StringDecoder.decode(-175629636883052L);
        this.fileUrl = StringDecoder.decode(-175616751981164L);
        this.fileIconUrl = StringDecoder.decode(-175621046948460L);
        this.deletedDate = StringDecoder.decode(-175642521784940L);
        this.deletedUser = StringDecoder.decode(-175646816752236L);
        this.mentions = new ArrayList<>();
        this.pendingRemove = false;
        this.readStatus = NO_READ;
        this.blocked = 0;
        this.forwarded = 0;
        this.meetingRoomName = StringDecoder.decode(-175633931850348L);
        this.meetingRoomId = StringDecoder.decode(-175638226817644L);
        this.favourite = 0;
        this.isLiveMsg = false;
        this.guid = guid;
        this.areaId = IDArea;
        this.user = user;
        this.message = message;
        this.type = type;
        this.date = date;
        this.sended = sended;
        this.hasError = false;
        this.writingStatus = writingStatus;
    }

    /**
     * Sets every field to its default and leaves user, replyMsg and announcement null. sended
     * keeps the true from its field initializer.
     */
    public MsgChat() {
        this.guid = StringDecoder.decode(-175590982177388L);
        this.areaId = StringDecoder.decode(-175595277144684L);
        this.message = StringDecoder.decode(-175582392242796L);
        this.images = new ArrayList<>();
        this.imagesSizes = new ArrayList<>();
        this.type = 0;
        this.deleted = 0;
        this.writingStatus = 0;
        this.date = StringDecoder.decode(-175586687210092L);
        this.hasError = false;
        this.isHeader = false;
        this.audioUrl = StringDecoder.decode(-175608162046572L);
        this.videoUrl = StringDecoder.decode(-175612457013868L);
        this.videosSizes = new ArrayList<>();
        this.audioDuration = StringDecoder.decode(-175599572111980L);
        this.locationEvent = null;
        this.contact = null;
        this.fileName = StringDecoder.decode(-175603867079276L);
        this.fileUrl = StringDecoder.decode(-175556622439020L);
        this.fileIconUrl = StringDecoder.decode(-175560917406316L);
        this.deletedDate = StringDecoder.decode(-175548032504428L);
        this.deletedUser = StringDecoder.decode(-175552327471724L);
        this.mentions = new ArrayList<>();
        this.pendingRemove = false;
        this.readStatus = NO_READ;
        this.blocked = 0;
        this.forwarded = 0;
        this.meetingRoomName = StringDecoder.decode(-175573802308204L);
        this.meetingRoomId = StringDecoder.decode(-175578097275500L);
        this.favourite = 0;
        this.isLiveMsg = false;
    }

    /**
     * Marks the message as failed, with the same effect as setHasError(true). Both hasError() and
     * isHasError() read this flag.
     */
    public void error() {
        this.hasError = true;
    }

    public Announcement getAnnouncement() {
        return announcement;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAudioDuration() {
        return audioDuration;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public Contact getContact() {
        return contact;
    }

    public String getDate() {
        return date;
    }

    public String getDeletedDate() {
        return deletedDate;
    }

    public String getDeletedUser() {
        return deletedUser;
    }

    public String getFileIconUrl() {
        return fileIconUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getGuid() {
        return guid;
    }

    public LocationEvent getLocationEvent() {
        return locationEvent;
    }

    public String getMeetingRoomId() {
        return meetingRoomId;
    }

    public String getMeetingRoomName() {
        return meetingRoomName;
    }

    public String getMessage() {
        return message;
    }

    public boolean getPendingRemove() {
        return pendingRemove;
    }

    public MsgChat getReplyMsg() {
        return replyMsg;
    }

    public int getType() {
        return type;
    }

    public UserChat getUser() {
        return user;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWritingStatus() {
        return writingStatus;
    }

    public boolean hasError() {
        return hasError;
    }

    /**
     * Hashes guid alone, matching equals, so equal messages share a hash. guid is dereferenced
     * without a check, so it must be non-null when this runs.
     */
    @Override
    public int hashCode() {
        return guid.hashCode();
    }

    /**
     * blocked, favourite and forwarded are stored as ints, and their boolean meaning comes from
     * AppUtils.isFirstType. deleted and readStatus, by contrast, are compared directly.
     */
    public boolean isBlocked() {
        return AppUtils.isFirstType(blocked);
    }

    /**
     * Only the value 1 counts as deleted; 0 and any other value do not.
     */
    public boolean isDeleted() {
        return deleted == 1;
    }

    public boolean isFavourite() {
        return AppUtils.isFirstType(favourite);
    }

    public boolean isForwarded() {
        return AppUtils.isFirstType(forwarded);
    }

    public boolean isHasError() {
        return hasError;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isLiveMsg() {
        return isLiveMsg;
    }

    public boolean isRead() {
        return readStatus == READ;
    }

    public boolean isSended() {
        return sended;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAudioDuration(String duration) {
        this.audioDuration = duration;
    }

    /**
     * The stored value also drives getNameFile, which returns its last path segment.
     */
    public void setAudioUrl(String storageDomain) {
        this.audioUrl = storageDomain;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDeletedDate(String deletedDate) {
        this.deletedDate = deletedDate;
    }

    public void setDeletedUser(String deletedUser) {
        this.deletedUser = deletedUser;
    }

    public void setFileIconUrl(String fileIconUrl) {
        this.fileIconUrl = fileIconUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setImagesSizes(ArrayList<ImageSize> imagesSizes) {
        this.imagesSizes = imagesSizes;
    }

    /**
     * Stores true as 1 and false as 0, the same encoding setForwarded uses.
     */
    public void setIsFavourite(boolean favourite) {
        this.favourite = favourite ? 1 : 0;
    }

    public void setLiveMsg(boolean liveMsg) {
        isLiveMsg = liveMsg;
    }

    public void setLocationEvent(LocationEvent locationEvent) {
        this.locationEvent = locationEvent;
    }

    public void setMeetingRoomId(String meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public void setMeetingRoomName(String meetingRoomName) {
        this.meetingRoomName = meetingRoomName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPendingRemove(boolean pendingRemove) {
        this.pendingRemove = pendingRemove;
    }

    /**
     * Expects NO_READ or READ, but the value is stored unchecked.
     */
    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setReplyMsg(MsgChat replyMsg) {
        this.replyMsg = replyMsg;
    }

    public void setSended(boolean sended) {
        this.sended = sended;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(UserChat user) {
        this.user = user;
    }

    /**
     * Changes only the URL and leaves videosSizes as is, so getVideo pairs the new URL with the
     * old first size if one exists.
     */
    public void setVideoUrl(String VideoUrl) {
        videoUrl = VideoUrl;
    }

    public void setWritingStatus(int writingStatus) {
        this.writingStatus = writingStatus;
    }
}
