package app.areas;

import com.valtevel.woworker.beans.CompanyArea;

/**
 * Listener per notificar la selecció d'una àrea d'empresa.
 */
public interface AreaSelectListener {

    /**
     * Es crida quan s'ha seleccionat una àrea.
     *
     * @param area Àrea seleccionada.
     */
    void onAreaSelected(CompanyArea area);
}
