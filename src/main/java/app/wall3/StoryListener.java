/*
 * Callbacks for opening or dismissing a story, plus attaching a CategoryListener.
 */
package app.wall3;

import com.valtevel.woworker.beans.Story;

public interface StoryListener {
    void onStoryOpened(Story details);
    void setListener(CategoryListener categoryListener);

    void onDismissed();
}
