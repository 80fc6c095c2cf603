/*
 * Holds twelve lists of Story read from the reply keys filter1 to filter12. Each getter swaps a
 * null list, as a JSON null value would leave, for a new empty list and keeps it in the field, so
 * callers never get null and repeated calls return the same list.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.valtevel.woworker.beans.Story;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * Search results with the response status: the found posts, one list for each kind of post.
 */
public class SearchResponse extends ApiResponse {
    /**
     * The number in each key matches its field and getter; these twelve keys are the whole set
     * this class reads.
     */
    @SerializedName("filter1")
    private ArrayList<Story> filter1 = new ArrayList<>();

    @SerializedName("filter2")
    private ArrayList<Story> filter2 = new ArrayList<>();

    @SerializedName("filter3")
    private ArrayList<Story> filter3 = new ArrayList<>();

    @SerializedName("filter4")
    private ArrayList<Story> filter4 = new ArrayList<>();

    @SerializedName("filter5")
    private ArrayList<Story> filter5 = new ArrayList<>();

    @SerializedName("filter6")
    private ArrayList<Story> filter6 = new ArrayList<>();

    @SerializedName("filter7")
    private ArrayList<Story> filter7 = new ArrayList<>();

    @SerializedName("filter8")
    private ArrayList<Story> filter8 = new ArrayList<>();

    @SerializedName("filter9")
    private ArrayList<Story> filter9 = new ArrayList<>();

    @SerializedName("filter10")
    private ArrayList<Story> filter10 = new ArrayList<>();

    @SerializedName("filter11")
    private ArrayList<Story> filter11 = new ArrayList<>();

    @SerializedName("filter12")
    private ArrayList<Story> filter12 = new ArrayList<>();

    /**
     * Because the replacement list is kept in the field, items a caller adds to it are seen by
     * later calls.
     */
    public ArrayList<Story> getFilter1() {
        if (filter1 == null) {
            filter1 = new ArrayList<>();
        }
        return filter1;
    }

    public ArrayList<Story> getFilter2() {
        if (filter2 == null) {
            filter2 = new ArrayList<>();
        }
        return filter2;
    }

    public ArrayList<Story> getFilter3() {
        if (filter3 == null) {
            filter3 = new ArrayList<>();
        }
        return filter3;
    }

    public ArrayList<Story> getFilter4() {
        if (filter4 == null) {
            filter4 = new ArrayList<>();
        }
        return filter4;
    }

    public ArrayList<Story> getFilter5() {
        if (filter5 == null) {
            filter5 = new ArrayList<>();
        }
        return filter5;
    }

    public ArrayList<Story> getFilter6() {
        if (filter6 == null) {
            filter6 = new ArrayList<>();
        }
        return filter6;
    }

    public ArrayList<Story> getFilter7() {
        if (filter7 == null) {
            filter7 = new ArrayList<>();
        }
        return filter7;
    }

    public ArrayList<Story> getFilter8() {
        if (filter8 == null) {
            filter8 = new ArrayList<>();
        }
        return filter8;
    }

    public ArrayList<Story> getFilter9() {
        if (filter9 == null) {
            filter9 = new ArrayList<>();
        }
        return filter9;
    }

    public ArrayList<Story> getFilter10() {
        if (filter10 == null) {
            filter10 = new ArrayList<>();
        }
        return filter10;
    }

    public ArrayList<Story> getFilter11() {
        if (filter11 == null) {
            filter11 = new ArrayList<>();
        }
        return filter11;
    }

    public ArrayList<Story> getFilter12() {
        if (filter12 == null) {
            // Stored back rather than just returned, so a second call yields the same list object
            // instead of a new empty one.
            filter12 = new ArrayList<>();
        }
        return filter12;
    }
}
