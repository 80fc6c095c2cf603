/*
 * Describes a main tab by a type code and a menu-visibility flag. Two tabs count as equal when
 * their types match and AppUtils.isFirstType gives the same answer for both flags.
 */
package com.valtevel.woworker.beans;

import com.valtevel.woworker.utils.AppUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TabMain implements Serializable {

    @SerializedName("type")
    private int type;

    @SerializedName("visible_in_menu")
    private int menuVisibility;

    public TabMain(int type, int menuVisibility) {
        this.type = type;
        this.menuVisibility = menuVisibility;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a subclass instance never equals a plain TabMain.
        if (getClass() != obj.getClass()) {
            return false;
        }
        TabMain other = (TabMain) obj;
        if (type != other.getType())
            return false;
        // Compares the derived visibility, not the raw flag values.
        if (hasMenuVisibility() != other.hasMenuVisibility()) {
            return false;
        }
        return true;
    }

    public int getType() {
        return type;
    }

    public boolean hasMenuVisibility() {
        return AppUtils.isFirstType(menuVisibility);
    }

    @Override
    public int hashCode() {
        // Sums 31, the type and the raw flag: type 2 with flag 1 gives 34.
        return 31 + type + menuVisibility;
    }
}
