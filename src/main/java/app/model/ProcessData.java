package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Process;

import app.data.ApiResponse;

/**
 * One process with its steps, as the process screen loads it.
 */
public class ProcessData extends ApiResponse {

    /**
     * Null when the reply has no process key.
     */
    @SerializedName("process")
    private Process process;

    public Process getProcess() {
        return process;
    }
}
