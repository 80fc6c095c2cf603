package app.areas;

import com.valtevel.woworker.beans.CompanyArea;

import java.util.ArrayList;

/**
 * Filtres per a la llista d'àrees d'empresa.
 *
 * Separa les àrees en dos grups:
 *   - àrees de tipus "individual"
 *   - àrees que no són individuals
 */
public class CompanyAreaFilter {

    /**
     * Retorna només les àrees marcades com a "individual".
     *
     * @param source llista original d'àrees
     * @return llista filtrada amb només àrees individuals
     */
    public static ArrayList<CompanyArea> filterIndividual(ArrayList<CompanyArea> source) {

        // A new list is always returned, never the source itself, so callers may change it without
        // touching the source. An empty source gives an empty list.
        ArrayList<CompanyArea> output = new ArrayList<>();

        // Source order is kept. A null source list or a null element throws.
        for (CompanyArea area : source) {
            if (area.isIndividual()) {
                output.add(area);
            }
        }

        return output;
    }

    /**
     * Retorna només les àrees que NO són individuals.
     *
     * @param source llista original d'àrees
     * @return llista filtrada amb les àrees no individuals
     */
    public static ArrayList<CompanyArea> filterNotIndividual(ArrayList<CompanyArea> source) {

        // Together with filterIndividual, each area lands in exactly one of the two results.
        ArrayList<CompanyArea> output = new ArrayList<>();

        for (CompanyArea area : source) {
            if (!area.isIndividual()) {
                output.add(area);
            }
        }

        return output;
    }
}
