/*
 * Builds a settings object from a JSON file in internal storage, caches it, and answers flag
 * questions for a given email. createInstance reads two sections, one named after the app's
 * package and one under a fixed key. From each it collects developer emails and parses the config
 * object into AppConfig with Gson, and the package config gets the other section's config as its
 * fallback. The flag getters return the developer variant when the email is in the developer list.
 * getInstace caches the result in a static field, and resetInstance rebuilds it from the current
 * file.
 */
package com.valtevel.woworker.beans;

import android.content.Context;

import app.storage.InternalStorage;

import app.util.Logger;

import strings.StringDecoder;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class ServerExperiments {

    private static final String TAG = StringDecoder.decode(-173344714281580L);
    /**
     * Cached instance, set by getInstace and replaced by resetInstance.
     */
    private static ServerExperiments instance;
    private ArrayList<String> developers = new ArrayList<>();
    private AppConfig appConfig;

    /**
     * Starts with a fresh AppConfig, so appConfig is set even when no file or section is found.
     */
    public ServerExperiments(){
        this.appConfig = new AppConfig();
    }

    private static ServerExperiments createInstance(Context ctx){
        ServerExperiments serverExperiments = new ServerExperiments();


        // A null result skips all parsing and keeps the constructor's defaults.
        String json = readJson(ctx);
        if(json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject packageRoot = null;
                if (jsonObject.has(ctx.getPackageName()))
                    packageRoot = jsonObject.getJSONObject(ctx.getPackageName());

                JSONObject defaultRoot = null;
                if (jsonObject.has(StringDecoder.decode(-172889447748204L)))
                    defaultRoot = jsonObject.getJSONObject(StringDecoder.decode(-172782073565804L));

                // Stays null without the fixed-key section and is then handed to the package
                // config as a null fallback.
                AppConfig defaultConfig = null;
                if (defaultRoot != null) {
                    // getJSONObject throws JSONException when the config key is missing. That
                    // jumps to the catch, so the package section is not read either and only what
                    // was set before the throw is kept.
                    JSONObject config = defaultRoot.getJSONObject(StringDecoder.decode(-172691879252588L));
                    // setDevelopers appends, so developers from both sections accumulate in one
                    // list.
                    serverExperiments.setDevelopers(extracDevelopers(defaultRoot));

                    Type type = new TypeToken<AppConfig>() {
                    }.getType();
                    defaultConfig = new Gson().fromJson(config.toString(), type);
                    serverExperiments.setAppConfig(defaultConfig);
                }
                // The package section is handled second, so its config replaces the fixed-key
                // section's config as the active one.
                if (packageRoot != null) {
                    JSONObject config = packageRoot.getJSONObject(StringDecoder.decode(-172657519514220L));
                    serverExperiments.setDevelopers(extracDevelopers(packageRoot));

                    Type type = new TypeToken<AppConfig>() {
                    }.getType();
                    AppConfig appConfig = new Gson().fromJson(config.toString(), type);
                    // package-specific settings fall back to the shared config, if any
                    appConfig.setDefaultConfig(defaultConfig);
                    serverExperiments.setAppConfig(appConfig);
                }
            } catch (JSONException e) {
                Logger.error(StringDecoder.decode(-173722671403628L), StringDecoder.decode(-173645361992300L), e);
            }
        }
        return serverExperiments;
    }

    /**
     * Reads the developers array entry by entry as strings. On a JSONException, such as a missing
     * array, it returns what it collected so far, which is an empty list when the key is absent.
     */
    private static ArrayList<String> extracDevelopers(JSONObject parentRoot){
        ArrayList<String> developers = new ArrayList<>();
        try{
            JSONArray developersJSon = parentRoot.getJSONArray(StringDecoder.decode(-173456383431276L));
            for(int i = 0; i < developersJSon.length(); i++){
                developers.add((String) developersJSon.get(i));
            }
        }catch(JSONException e){
            Logger.error(StringDecoder.decode(-173426318660204L), StringDecoder.decode(-173349009248876L), e);
        }
        return developers;
    }

    /**
     * Creates the instance on the first call only; later calls ignore ctx and return the cached
     * object even if the file has since changed.
     */
    public static ServerExperiments getInstace(Context ctx){
        if(instance == null)
            instance = createInstance(ctx);

        return instance;
    }

    private static String readJson(Context ctx){
        InternalStorage internalStorage = new InternalStorage(ctx);
        return internalStorage.readFile(StringDecoder.decode(-173555167679084L), StringDecoder.decode(-173559462646380L));
    }

    /**
     * Every flag getter decides by isDeveloper, an exact equals() match against the developer
     * list. An email that differs only in letter case therefore counts as a non-developer.
     */
    public boolean getCacheChat(String email){
        if(!isDeveloper(email)){
            return this.appConfig.getCacheChat();
        }else{
            return this.appConfig.getCacheChatDev();
        }

    }

    public boolean getCleanCache(String email){
        if(!isDeveloper(email)){
            return this.appConfig.getCleanCache();
        }else{
            return this.appConfig.getCleanCacheDev();
        }
    }
    public boolean getErrorUser(String email){
        if(!isDeveloper(email)){
            return this.appConfig.getErrorUser();
        }else{
            return this.appConfig.getErrorUserDev();
        }
    }
    public boolean getVote(String email){
        if(!isDeveloper(email)){
            return this.appConfig.getVote();
        }else{
            return this.appConfig.getVoteDev();
        }
    }
    public boolean getWhitelist(String email){
        if(!isDeveloper(email)){
            return this.appConfig.getWhitelist();
        }else{
            return this.appConfig.getWhitelistDev();
        }
    }

    private boolean isDeveloper(String email){
        return this.developers.contains(email);
    }

    /**
     * Rebuilds from the current file and replaces the cached instance; code still holding the old
     * instance keeps the old flags.
     */
    public static ServerExperiments resetInstance(Context ctx){
        instance = createInstance(ctx);
        return instance;
    }

    /**
     * Returns the live list, so edits to it change isDeveloper results.
     */
    public ArrayList<String> getDevelopers() {
        return developers;
    }

    /**
     * Appends instead of replacing, so duplicates are kept and repeated calls merge lists. addAll
     * throws NullPointerException on a null argument.
     */
    public void setDevelopers(ArrayList<String> developers) {
        this.developers.addAll(developers);
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }
}
