/*
 * Carries a list of GenericField entries and two integer permissions parsed from JSON. The list
 * can be replaced through setFields, and FIELDS_KEY exposes a decoded string constant.
 */
package app.model;

import com.valtevel.woworker.beans.GenericField;

import java.util.ArrayList;

import app.data.ApiResponse;
import strings.StringDecoder;
import com.google.gson.annotations.SerializedName;

public class GenericFieldsResponse extends ApiResponse {
    public static final String FIELDS_KEY = StringDecoder.decode( -556550286365292L );

    @SerializedName( value = "fields" )
    private ArrayList<GenericField> fields = new ArrayList<>();

    /**
     * Both values stay 0 when their keys are absent, and the getters return them as raw ints
     * without turning them into booleans.
     */
    @SerializedName( value = "can_ask" )
    private int canAsk = 0;

    @SerializedName( value = "can_validate" )
    private int canValidate = 0;

    public int getCanAsk() {
        return canAsk;
    }

    public int getCanValidate() {
        return canValidate;
    }

    public ArrayList<GenericField> getFields() {
        return fields;
    }

    public void setFields( ArrayList<GenericField> fields ) {
        this.fields = fields;
    }
}
