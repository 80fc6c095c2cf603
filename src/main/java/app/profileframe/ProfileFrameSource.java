/*
 * Loads profile frames and reports them to the listener given to setView.
 */
package app.profileframe;

import app.base.SessionHolder;

public interface ProfileFrameSource extends SessionHolder{
    void loadFrames();
    void setView(ProfileFrameListener view);
}
