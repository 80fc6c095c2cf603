/*
 * Holds the startup payload that Gson maps from JSON by the SerializedName keys: surveys, legal
 * texts, processes, posts, the working-hours status and account flags. Each list getter replaces a
 * missing list with an empty one and stores it, so callers can iterate without null checks and
 * later calls share that same list. Integer flags are read either raw or through
 * AppUtils.isFirstType. The working-hours object can be replaced after parsing through its setter.
 */
package app.model;

import com.valtevel.woworker.beans.Legal;
import com.valtevel.woworker.beans.Process;
import com.valtevel.woworker.beans.WhatsupStory;
import com.valtevel.woworker.beans.WhatsupSurvey;
import com.valtevel.woworker.utils.AppUtils;

import app.data.ApiResponse;
import strings.StringDecoder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppStartupData extends ApiResponse {


    /**
     * Computed once when the class is initialised, from StringDecoder.decode.
     */
    public static final String DEFAULT_KEY = StringDecoder.decode(-568842482766444L);
    @SerializedName("surveys")
    ArrayList<WhatsupSurvey> surveys;
    /**
     * Stays 0 when the key is absent, and getPasswordExpired returns the number as is rather than
     * a boolean.
     */
    @SerializedName("password_expired")
    int passwordExpired = 0;
    @SerializedName("organization_disconnection")
    int organizationDisconnection = 0;
    @SerializedName("organization_disconnection_msg")
    String organizationDisconnectionMsg = StringDecoder.decode(-568885432439404L);
    @SerializedName("legal_texts")
    ArrayList<Legal> legalTexts;
    @SerializedName("legal_texts_final_msg")
    String legalTextsFinalMsg = StringDecoder.decode(-568838187799148L);
    @SerializedName("working_hours_status")
    WorkingHours workingHours;
    @SerializedName("processes")
    ArrayList<Process> processes;
    @SerializedName("posts")
    ArrayList<WhatsupStory> posts;

    public ArrayList<Legal> getLegalTexts() {
        if (legalTexts == null)
            legalTexts = new ArrayList<Legal>();

        return legalTexts;
    }

    public ArrayList<WhatsupStory> getPosts() {
        if (posts == null)
            posts = new ArrayList<WhatsupStory>();

        return posts;
    }

    public ArrayList<Process> getProcesses() {
        if (processes == null)
            processes = new ArrayList<Process>();

        return processes;
    }

    public ArrayList<WhatsupSurvey> getSurveys() {
        if (surveys == null)
            surveys = new ArrayList<WhatsupSurvey>();

        return surveys;
    }

    public String getLegalTextsFinalMsg() {
        return legalTextsFinalMsg;
    }

    public String getOrganizationDisconnectionMsg() {
        return organizationDisconnectionMsg;
    }

    public int getPasswordExpired() {
        return passwordExpired;
    }

    public WorkingHours getWorkingHours() {
        return workingHours;
    }

    public boolean isOrganizationDisconnected() {
        return AppUtils.isFirstType(organizationDisconnection);
    }

    public void setWorkingHours(WorkingHours workingHours) {
        this.workingHours = workingHours;
    }
}
