/*
 * Reads three process lists from the keys first_tab, second_tab and third_tab, one list for each
 * tab, each returned as held with no merging or sorting.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Process;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * The processes of the user, split over the three tabs of the process list.
 */
public class FormData extends ApiResponse {

    /**
     * Field names differ from the reply keys, so renaming a key means changing only the
     * SerializedName value.
     */
    @SerializedName("first_tab")
    private ArrayList<Process> firstTabItems = new ArrayList<>();

    @SerializedName("second_tab")
    private ArrayList<Process> secondTabItems = new ArrayList<>();

    @SerializedName("third_tab")
    private ArrayList<Process> thirdTabItems = new ArrayList<>();

    public ArrayList<Process> getFirstTabItems() {
        return firstTabItems;
    }

    public ArrayList<Process> getSecondTabItems() {
        return secondTabItems;
    }

    public ArrayList<Process> getThirdTabItems() {
        return thirdTabItems;
    }
}
