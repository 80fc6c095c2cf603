package app.areas;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;

/**
 * Hears the area an AreaFinder found, with the flags the search was made with: open its chat,
 * came from a link, show progress while loading.
 */
public interface AreaListener {

    /**
     * area is null when neither the session nor the server's list holds it.
     */
    void onAreaSelected(CompanyArea area, boolean loadChat, boolean fromLink, boolean showProgress);

    void onCoworkerSelected(CompanyArea area, boolean showProgress, Coworker coworker);
}
