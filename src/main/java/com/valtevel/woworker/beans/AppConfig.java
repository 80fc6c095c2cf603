/*
 * Server feature flags, each kept as an int where -1 means the JSON did not set it. Each getter
 * resolves a -1 once, either from a fallback AppConfig given through setDefaultConfig or to 0. It
 * writes that result back into the field and then turns it into a boolean with
 * AppUtils.isFirstType. Because the first read fixes the value, setDefaultConfig has to be called
 * before any getter for the fallback to take effect.
 */
package com.valtevel.woworker.beans;

import com.valtevel.woworker.utils.AppUtils;

import com.google.gson.annotations.SerializedName;

public class AppConfig {

    /**
     * -1 is the marker every getter checks; a flag the JSON sets to -1 explicitly is treated
     * exactly like a missing one.
     */
    @SerializedName("clean_cache")
    protected int cleanCache = -1;

    @SerializedName("clean_cache_dev")
    protected int cleanCacheDev = -1;

    @SerializedName("error_user")
    protected int errorUser = -1;

    @SerializedName("error_user_dev")
    protected int errorUserDev = -1;

    @SerializedName("whitelist")
    protected int whitelist = -1;

    @SerializedName("whitelist_dev")
    protected int whitelistDev = -1;

    @SerializedName("cache_chat")
    protected int cacheChat = -1;

    @SerializedName("cache_chat_dev")
    protected int cacheChatDev = -1;

    /**
     * Fallback source. The getters copy its raw fields rather than calling its getters, so its own
     * 0 fallback is not applied.
     */
    private AppConfig defaultConfig;

    /**
     * Example: cacheChat is -1 and defaultConfig.cacheChat is 1, so cacheChat becomes 1 and stays
     * 1 for later calls; with no defaultConfig it becomes 0. If the default also holds -1, -1 is
     * copied and the next call looks again.
     */
    public boolean getCacheChat() {
        if (cacheChat == -1) {
            if (defaultConfig != null) {
                cacheChat = defaultConfig.cacheChat;
            } else {
                cacheChat = 0;
            }
        }
        return AppUtils.isFirstType(cacheChat);
    }

    public boolean getCacheChatDev() {
        if (cacheChatDev == -1) {
            if (defaultConfig != null) {
                cacheChatDev = defaultConfig.cacheChatDev;
            } else {
                cacheChatDev = 0;
            }
        }
        return AppUtils.isFirstType(cacheChatDev);
    }

    public boolean getCleanCache() {
        if (cleanCache == -1) {
            if (defaultConfig != null) {
                cleanCache = defaultConfig.cleanCache;
            } else {
                cleanCache = 0;
            }
        }
        return AppUtils.isFirstType(cleanCache);
    }

    public boolean getCleanCacheDev() {
        if (cleanCacheDev == -1) {
            if (defaultConfig != null) {
                cleanCacheDev = defaultConfig.cleanCacheDev;
            } else {
                cleanCacheDev = 0;
            }
        }
        return AppUtils.isFirstType(cleanCacheDev);
    }

    public boolean getErrorUser() {
        if (errorUser == -1) {
            if (defaultConfig != null) {
                errorUser = defaultConfig.errorUser;
            } else {
                errorUser = 0;
            }
        }
        return AppUtils.isFirstType(errorUser);
    }

    public boolean getErrorUserDev() {
        if (errorUserDev == -1) {
            if (defaultConfig != null) {
                errorUserDev = defaultConfig.errorUserDev;
            } else {
                errorUserDev = 0;
            }
        }
        return AppUtils.isFirstType(errorUserDev);
    }

    /**
     * vote and voteDev are declared at the bottom of the class, but field initializers run at
     * construction, so they start at -1 like the other flags before any getter runs.
     */
    public boolean getVote() {
        if (vote == -1) {
            if (defaultConfig != null) {
                vote = defaultConfig.vote;
            } else {
                vote = 0;
            }
        }
        return AppUtils.isFirstType(vote);
    }

    public boolean getVoteDev() {
        if (voteDev == -1) {
            if (defaultConfig != null) {
                voteDev = defaultConfig.voteDev;
            } else {
                voteDev = 0;
            }
        }
        return AppUtils.isFirstType(voteDev);
    }

    public boolean getWhitelist() {
        if (whitelist == -1) {
            if (defaultConfig != null) {
                whitelist = defaultConfig.whitelist;
            } else {
                whitelist = 0;
            }
        }
        return AppUtils.isFirstType(whitelist);
    }

    public boolean getWhitelistDev() {
        if (whitelistDev == -1) {
            if (defaultConfig != null) {
                whitelistDev = defaultConfig.whitelistDev;
            } else {
                whitelistDev = 0;
            }
        }
        return AppUtils.isFirstType(whitelistDev);
    }

    public void setDefaultConfig(AppConfig defaultConfig) {
        this.defaultConfig = defaultConfig;
    }

    @SerializedName("vote")
    private int vote = -1;

    @SerializedName("vote_dev")
    private int voteDev = -1;
}
