/*
 * Holds one step of a process as a Serializable value: process and action ids, type id, status,
 * start date, action detail and name. Every field except actionDetail is final. getDisplayName
 * uses the type id to choose between the detail's name and the plain name.
 */
package app.process;

import com.valtevel.woworker.beans.ProcessActionDetail;

import java.io.Serializable;

import strings.StringDecoder;

/**
 * Because the class is Serializable, every field type it holds, ProcessActionDetail included, must
 * be serializable for an instance to be written.
 */
public class ProcessStep implements Serializable{
    public final static String KEY = StringDecoder.decode(-568773763289708L);

    private final String processId;
    private final String actionId;
    private final int typeId;
    private final int status;
    private final String startDate;
    private ProcessActionDetail actionDetail;
    private final String name;

    public ProcessStep(String processId, String actionId, int typeId, int status, String startDate, ProcessActionDetail actionDetail, String name) {
        this.processId = processId;
        this.actionId = actionId;
        this.typeId = typeId;
        this.status = status;
        this.startDate = startDate;
        this.actionDetail = actionDetail;
        this.name = name;
    }

    public String getDisplayName() {
        // Any type id other than -1 takes the name from the action detail, which must then be
        // non-null; -1 falls back to the plain name.
        return  getTypeId() != -1 ? actionDetail.getName() : name;
    }

    public String getActionId() {
        return actionId;
    }

    public ProcessActionDetail getDetail() {
        return actionDetail;
    }

    public String getProcessId() {
        return processId;
    }

    public int getStatus() {
        return status;
    }

    public int getTypeId() {
        return typeId;
    }
}
