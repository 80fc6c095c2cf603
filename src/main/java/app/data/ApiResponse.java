/*
 * Holds a Gson-mapped reply with a numeric status and a message, exposed through plain getters and
 * setters. isStatusOk counts only status 1 as success, so the default 0, or any other code, reads
 * as not OK.
 */
package app.data;

import java.io.Serializable;

import strings.StringDecoder;
import com.google.gson.annotations.SerializedName;

/**
 * Base response model for API responses
 */
public class ApiResponse implements Serializable {

    @SerializedName("status")
    private int status = 0;

    @SerializedName("msg")
    private String msg = StringDecoder.decode(-568717928714860L);

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Check if response has successful status (1)
     */
    public boolean isStatusOk() {
        return status == 1;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
