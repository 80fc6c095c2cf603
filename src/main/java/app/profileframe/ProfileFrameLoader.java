/*
 * Fetches the available profile frames for the current user from ProfileFrameService and passes
 * them to the registered ProfileFrameListener. loadFrames builds a request body from the session
 * id, the app version code and a stored setting. The service then calls onFramesLoaded or
 * failureCall on this object, and both do nothing until setView has been called.
 */
package app.profileframe;

import android.content.Context;

import app.model.UserSession;
import app.storage2.AppDatabase;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import com.valtevel.woworker.beans.ProfileFrame;
import com.valtevel.woworker.utils.exceptions.HappyException;
import strings.StringDecoder;
import service.ProfileFrameService;

import java.util.ArrayList;

public class ProfileFrameLoader implements
        ProfileFrameSource,
        ProfileFrameService.ProfileFrameRequestListener{

    private static final String TAG = StringDecoder.decode(-508489602323052L);

    private final Context context;
    private final AppDatabase session;

    private ProfileFrameListener view;

    public ProfileFrameLoader(Context context){
        this.context = context;

        this.session = AppDatabase.getInstance(context);
    }

    @Override
    public void setView(ProfileFrameListener view) {
        this.view = view;
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

    @Override
    public void loadFrames() {
        UserSession user = getUserData();

        // Without a session no request is made, so neither callback fires.
        if(user!=null){
            String versionCode = AppHelper.getVersionCode(context);
            String body = JsonBodyBuilder.buildPairBody(
                    user.getSessionId(), versionCode, AppHelper.getStoredSetting(context));

            ProfileFrameService.load(body, this);
        }
    }

    @Override
    public void onFramesLoaded(ArrayList<ProfileFrame> frames) {
        // An empty result is not forwarded, so the listener is never told that no frames exist.
        if(view!=null && frames.size() > 0 ){
            view.showFrames(frames);
        }
    }

    @Override
    public void failureCall(HappyException exception) {
        if(view!=null){
            view.errorService(exception);
        }
    }

}
