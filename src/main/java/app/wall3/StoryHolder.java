/*
 * Mutable holder for one Story and a StoriesAdapter listener; both stay null until their setters
 * run.
 */
package app.wall3;

import com.valtevel.woworker.beans.Story;

import stories.StoriesAdapter;

public class StoryHolder {

    private StoriesAdapter.Listener listener;
    private Story story;

    public Story getStory() {
        return story;
    }

    public void setListener(StoriesAdapter.Listener listener) {
        this.listener = listener;
    }

    public void setStory(Story story) {
        this.story = story;
    }
}
