package api;

import iq.g0_2;
import wr.b_2;

/**
 * Paths here all sit under /api/survey/, so a changed base path must be updated in each
 * annotation.
 */
public interface SurveyApi {

    @zr.o_2("/api/survey/advanced_survey")
    b_2<String> getAdvancedSurvey(@zr.a_2 g0_2 request);

    @zr.o_2("/api/survey/survey_list")
    b_2<String> listSurveys(@zr.a_2 g0_2 request);

    @zr.o_2("/api/survey/add_survey")
    b_2<String> addSurvey(@zr.a_2 g0_2 request);

    @zr.o_2("/api/survey/start_survey")
    b_2<String> startSurvey(@zr.a_2 g0_2 request);

}
