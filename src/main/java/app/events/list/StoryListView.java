package app.events.list;

import com.valtevel.woworker.beans.Story;

import java.util.ArrayList;

import app.base.SessionHolder;

/**
 * Contract for the story list data operations.
 */
public interface StoryListView extends SessionHolder {

    /**
     * Configura el presentador.
     *
     * @param storyView presenter.
     */
    void attachPresenter(StoryView storyView);

    /**
     * Requests the stories.
     *
     * @param eventId id of the story's event.
     * @param type request type.
     * @param position position of the story, handed back with the reply.
     */
    void loadStories(String eventId, int type, int position);

    /**
     * Devuelve la lista de historias.
     *
     * @param companyId identifier of the company.
     * @param page page.
     * @param pageSize size of the page.
     * @param reload reload flag.
     * @return lista de historias.
     */
    ArrayList<Story> getStories(String companyId, int page, int pageSize, boolean reload);
}
