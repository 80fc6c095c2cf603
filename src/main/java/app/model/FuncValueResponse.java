package app.model;

import app.data.ApiResponse;
import app.strings.StringDecoder;
import s9.c_2;

/**
 * Response carrying one string value under the func_value key.
 */
public class FuncValueResponse extends ApiResponse {
    @c_2( value = "func_value" )
    private String funcValue = StringDecoder.decode( -557207416361580L );

    public String getFuncValue() {
        return funcValue;
    }
}
