/*
 * Holds one group of Record entries parsed from JSON, together with an id, a name and an image
 * string.
 */
package app.model;

import com.valtevel.woworker.beans.Record;

import java.util.ArrayList;

import app.data.ApiResponse;
import strings.StringDecoder;
import com.google.gson.annotations.SerializedName;

public class RecordGroup extends ApiResponse {
    @SerializedName( value = "id" )
    private String recordGroupId = StringDecoder.decode( -556979783094892L );

    @SerializedName( value = "name" )
    private String name = StringDecoder.decode( -557001257931372L );

    @SerializedName( value = "image" )
    private String image = StringDecoder.decode( -557005552898668L );

    @SerializedName( value = "records" )
    private ArrayList<Record> records = new ArrayList<>();

    /**
     * Replaces a null list, such as one left by an explicit JSON null, with an empty list stored
     * in the field, so callers get a non-null list on every call.
     */
    public ArrayList<Record> getRecords() {
        if( records == null ) {
            records = new ArrayList<>();
        }

        return records;
    }
}
