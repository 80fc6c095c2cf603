/*
 * Holds the app's menu, background and splash values plus a splash duration, read from JSON. Each
 * string getter replaces a null or empty value with a decoded fallback and stores it. isDistinct
 * compares two instances through those getters, so a blank field and the fallback count as equal.
 */
package com.valtevel.woworker.beans;

import android.text.TextUtils;

import strings.StringDecoder;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Decoration implements Serializable {

    @SerializedName("menu_app")
    private String menuApp = StringDecoder.decode(-172477130887788L);

    @SerializedName("background_app")
    private String backgroundApp = StringDecoder.decode(-172429886247532L);

    @SerializedName("splash_app")
    private String splashApp = StringDecoder.decode(-172434181214828L);

    @SerializedName("splash_app_duration")
    private int splashAppDuration = 0;

    /**
     * TextUtils.isEmpty covers both null and zero length. The fallback is written back, so a blank
     * value is replaced only on the first call.
     */
    public String getBackgroundApp() {
        if(TextUtils.isEmpty(backgroundApp)) {
            backgroundApp = StringDecoder.decode(-172425591280236L);
        }
        return backgroundApp;
    }

    public String getMenuApp() {
        if(TextUtils.isEmpty(menuApp)) {
            menuApp = StringDecoder.decode(-172421296312940L);
        }
        return menuApp;
    }

    public String getSplashApp() {
        if(TextUtils.isEmpty(splashApp)) {
            splashApp = StringDecoder.decode(-172447066116716L);
        }
        return splashApp;
    }

    public int getSplashAppDuration() {
        return splashAppDuration;
    }

    /**
     * A null argument counts as different. Example: if this menuApp is blank and the other's
     * equals the fallback, the menu fields match after the getters fill the blank, and the result
     * depends on the other three fields.
     */
    public boolean isDistinct(Decoration decoration) {
        if(decoration != null) {
            return  !this.getMenuApp().equals(decoration.getMenuApp())
                    || !this.getBackgroundApp().equals(decoration.getBackgroundApp())
                    || !this.getSplashApp().equals(decoration.getSplashApp())
                    || this.splashAppDuration != decoration.getSplashAppDuration();
        }else {
            return true;
        }
    }
}
