/*
 * Serializable base with overridable defaults: an empty item list, enabled set to true, a decoded
 * key and a message builder.
 */
package app.base.model;

import com.valtevel.woworker.beans.BaseData;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseDataSource implements Serializable {

    protected String buildMessage(String companyName, String usersCode, String imageUrl) {
        // companyName must be non-null. Empty and non-empty names get different decoded suffixes,
        // followed by usersCode, a decoded separator and imageUrl.
        String brand = companyName.isEmpty() ? companyName + StringDecoder.decode(-328135335629420L) : companyName + StringDecoder.decode(-328126745694828L);
        return brand + usersCode + StringDecoder.decode(-328070911119980L) + imageUrl;
    }

    public ArrayList<BaseData> newItemList() {
        // Returns a new empty list on each call.
        return new ArrayList<>();
    }

    public boolean isEnabled() {
        return true;
    }

    public String getKey() {
        return StringDecoder.decode(-328131040662124L);
    }
}
