/*
 * Models a user's profile as Gson maps it from JSON: identity strings, collections such as skills,
 * competences, areas, documents and cards, and many int flags. Most flags are exposed as booleans
 * through AppUtils.isFirstType. blockType, userAvailability and the counts come back raw, and
 * disablePrivateChat is offered both ways. The collection getters use three styles: most create
 * and store an empty list when the field is null; getUserInfoList returns a throwaway empty list
 * without storing it; getCards and getDocuments return the field as is.
 */
package app.model;

import com.valtevel.woworker.beans.Competence;
import com.valtevel.woworker.beans.DocumentProfile;
import com.valtevel.woworker.beans.ExternalContent;
import com.valtevel.woworker.beans.ProfileCard;
import com.valtevel.woworker.beans.ScoreProfile;
import com.valtevel.woworker.beans.Skill;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.beans.UserInfoLog;
import com.valtevel.woworker.utils.AppUtils;

import app.data.ApiResponse;
import strings.StringDecoder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserProfile extends ApiResponse {


    @SerializedName("id")
    private String id = StringDecoder.decode(-568863957602924L);
    @SerializedName("guest")
    private int guest = 0;
    @SerializedName("name")
    private String name = StringDecoder.decode(-568868252570220L);
    @SerializedName("lastname")
    private String lastname = StringDecoder.decode(-568889727406700L);
    @SerializedName("image")
    private String image = StringDecoder.decode(-568894022373996L);
    @SerializedName("header")
    private String header = StringDecoder.decode(-568881137472108L);
    /**
     * Initialised to an empty list, and getSkills still replaces a null value, so callers get a
     * non-null list whatever the parsed data held.
     */
    @SerializedName("skills")
    private ArrayList<Skill> skills = new ArrayList<>();
    @SerializedName("competences")
    private ArrayList<Competence> competences = new ArrayList<>();
    @SerializedName("areas")
    private ArrayList<String> areas = new ArrayList<>();
    @SerializedName("user_info")
    private ArrayList<UserInfo> userInfo = new ArrayList<>();
    @SerializedName("follows_me")
    private int followsMe = 0;
    @SerializedName("follow")
    private int follow = 0;
    @SerializedName("num_follows_me")
    private int numFollowsMe = 0;
    @SerializedName("num_follow")
    private int numFollow = 0;
    @SerializedName("documents")
    private ArrayList<DocumentProfile> documents = new ArrayList<>();
    @SerializedName("disable_private_chat")
    private int disablePrivateChat = 0;
    @SerializedName("labor_enable")
    private int laborEnable = 0;
    @SerializedName("convertibles_enabled")
    private int convertiblesEnabled = 0;

    /** Whether the user may reset their digital signature pin (1) or must ask for it by ticket. */
    @SerializedName("enabled")
    private int enabled = 0;
    @SerializedName("has_assigned_awards")
    private int hasAssignedAwards = 0;
    @SerializedName("security_pin")
    private int securityPin = 0;
    /**
     * Starts null, unlike most other lists; getExternalContents creates and stores an empty list
     * on first access.
     */
    @SerializedName("external_content")
    private ArrayList<ExternalContent> externalContent;
    @SerializedName("evaluated_enable")
    private int evaluatedEnable = 0;
    @SerializedName("evaluator_enable")
    private int evaluatorEnable = 0;
    @SerializedName("reviewer_enable")
    private int reviewerEnable = 0;
    @SerializedName("cards")
    private ArrayList<ProfileCard> cards = new ArrayList<>();
    /**
     * Defaults to 1, not 0, so canChangeName and canChangePhoto pass 1 to AppUtils.isFirstType
     * when the JSON omits these keys.
     */
    @SerializedName("can_change_name")
    private int canChangeName = 1;
    @SerializedName("can_change_photo")
    private int canChangePhoto = 1;
    @SerializedName("block_type")
    private int blockType = 0;
    @SerializedName("blocked_me")
    private int blockedMe = 0;
    @SerializedName("user_availability")
    private int userAvailability = 0;
    @SerializedName("num_sign")
    private int numSign = 0;
    @SerializedName("expenses")
    private int expenses = 0;
    @SerializedName("user_has_mail")
    private int userHasMail = 0;
    @SerializedName("user_info_log")
    private ArrayList<UserInfoLog> userInfoLog;
    /**
     * Created eagerly, so getScoreDetail returns an object even when the key is absent.
     */
    @SerializedName("score_detail")
    private ScoreProfile scoreDetail = new ScoreProfile();
    /**
     * Scans every entry without stopping early, so the last entry of type 10 or 11 wins. For types
     * [10, 5, 11] the third entry is returned. It returns null when no entry matches or the list
     * is empty.
     */
    public UserInfo getMainUserInfo() {
        UserInfo main = null;
        for (UserInfo userInf : getUserInfoList()) {
            if (userInf.getType() == 10 || userInf.getType() == 11) {
                main = userInf;
            }
        }

        return main;
    }

    public ArrayList<String> getAreas() {
        if (areas == null)
            areas = new ArrayList<>();

        return areas;
    }

    public ArrayList<Competence> getCompetences() {
        if (competences == null)
            competences = new ArrayList<>();

        return competences;
    }

    public ArrayList<ExternalContent> getExternalContents() {
        if (externalContent == null)
            externalContent = new ArrayList<>();

        return externalContent;
    }

    public ArrayList<Skill> getSkills() {
        if (skills == null)
            skills = new ArrayList<>();

        return skills;
    }

    /**
     * When the field is null, each call returns a new empty list and the field stays null, so
     * additions made to that list do not reach the profile; getMainUserInfo relies on this getter
     * to loop without a null check.
     */
    public ArrayList<UserInfo> getUserInfoList() {
        if (userInfo == null)
            return new ArrayList<>();

        return userInfo;
    }

    /**
     * Creates and stores the list on the first access that finds null, so repeated calls share one
     * list.
     */
    public ArrayList<UserInfoLog> getUserInfoLogs() {
        if (userInfoLog == null)
            userInfoLog = new ArrayList<>();

        return userInfoLog;
    }

    /**
     * Reads the same field as getDisablePrivateChat, as a boolean instead of the raw int.
     */
    public boolean isPrivateChatDisabled() {
        return AppUtils.isFirstType(disablePrivateChat);
    }

    public boolean isEvaluatedEnable() {
        return AppUtils.isFirstType(evaluatedEnable);
    }

    public boolean isEvaluatorEnable() {
        return AppUtils.isFirstType(evaluatorEnable);
    }

    public boolean isFollow() {
        return AppUtils.isFirstType(follow);
    }

    public boolean isFollowsMe() {
        return AppUtils.isFirstType(followsMe);
    }

    public boolean isGuest() {
        return AppUtils.isFirstType(guest);
    }

    public boolean isLaborEnable() {
        return AppUtils.isFirstType(laborEnable);
    }

    public boolean isReviewerEnable() {
        return AppUtils.isFirstType(reviewerEnable);
    }

    /**
     * This is the only setter in the class, and it changes what isSecurityPin reports for this
     * object.
     */
    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }

    public boolean canChangeName() {
        return AppUtils.isFirstType(canChangeName);
    }

    public boolean canChangePhoto() {
        return AppUtils.isFirstType(canChangePhoto);
    }

    public int getBlockType() {
        return blockType;
    }

    /**
     * Returned without a null check, unlike the lazily created lists.
     */
    public ArrayList<ProfileCard> getCards() {
        return cards;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getUserAvailability() {
        return userAvailability;
    }

    public int getDisablePrivateChat() {
        return disablePrivateChat;
    }

    public ArrayList<DocumentProfile> getDocuments() {
        return documents;
    }

    public String getHeader() {
        return header;
    }

    public String getImage() {
        return image;
    }

    public String getLastname() {
        return lastname;
    }

    public int getNumFollow() {
        return numFollow;
    }

    public int getNumFollowsMe() {
        return numFollowsMe;
    }

    public int getNumSign() {
        return numSign;
    }

    public ScoreProfile getScoreDetail() {
        return scoreDetail;
    }

    public boolean hasAssignedAwards() {
        return AppUtils.isFirstType(hasAssignedAwards);
    }

    public boolean hasExpenses() {
        return AppUtils.isFirstType(expenses);
    }

    public boolean hasUserMail() {
        return AppUtils.isFirstType(userHasMail);
    }

    public boolean isSecurityPin() {
        return AppUtils.isFirstType(securityPin);
    }

    public boolean isBlockedMe() {
        return AppUtils.isFirstType(blockedMe);
    }

    public boolean isConvertiblesEnabled() {
        return AppUtils.isFirstType(convertiblesEnabled);
    }

    public boolean isEnabled() {
        return AppUtils.isFirstType(enabled);
    }
}
