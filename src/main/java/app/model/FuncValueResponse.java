/*
 * Wraps one string parsed from the func_value key, which keeps a StringDecoder default when the
 * key is absent.
 */
package app.model;

import app.data.ApiResponse;
import strings.StringDecoder;
import com.google.gson.annotations.SerializedName;

public class FuncValueResponse extends ApiResponse {
    @SerializedName( value = "func_value" )
    private String funcValue = StringDecoder.decode( -557207416361580L );

    public String getFuncValue() {
        return funcValue;
    }
}
