/*
 * Declares four Retrofit POST endpoints under /api/survey/, each taking a caller-built RequestBody
 * and returning an unsent Call whose reply arrives as a String.
 */
package api;

import okhttp3.RequestBody;
import retrofit2.Call;

public interface SurveyApi {

    @retrofit2.http.POST("/api/survey/advanced_survey")
    Call<String> getAdvancedSurvey(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/survey/survey_list")
    Call<String> listSurveys(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/survey/add_survey")
    Call<String> addSurvey(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/survey/start_survey")
    Call<String> startSurvey(@retrofit2.http.Body RequestBody request);

}
