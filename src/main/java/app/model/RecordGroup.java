package app.model;

import com.valtevel.woworker.beans.Record;

import java.util.ArrayList;

import app.data.ApiResponse;
import app.strings.StringDecoder;
import s9.c_2;

/**
 * Group of records with id, name and image, as parsed from the response.
 */
public class RecordGroup extends ApiResponse {
    @c_2( value = "id" )
    private String recordGroupId = StringDecoder.decode( -556979783094892L );

    @c_2( value = "name" )
    private String name = StringDecoder.decode( -557001257931372L );

    @c_2( value = "image" )
    private String image = StringDecoder.decode( -557005552898668L );

    @c_2( value = "records" )
    private ArrayList<Record> records = new ArrayList<>();

    /**
     * Replaces a null list, so callers always get a list to iterate.
     */
    public ArrayList<Record> getRecords() {
        if( records == null ) {
            records = new ArrayList<>();
        }

        return records;
    }
}
