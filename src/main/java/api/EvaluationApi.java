/*
 * Declares Retrofit POST calls for evaluation periods: previews, listings by user, reviewer or
 * evaluator, block question and response updates, notes, and sending, finishing, cancelling or
 * rejecting a period. Each returns a Call with the reply as a String.
 */
package api;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EvaluationApi {

    /**
     * The returned Call sends nothing until it is executed or enqueued, and it can run only once;
     * clone it to retry.
     */
    @POST("/api/evaluations/preview")
    Call<String> preview(@Body RequestBody body);

    @POST("/api/evaluations/user_evaluations")
    Call<String> userEvaluations(@Body RequestBody body);

    @POST("/api/evaluations/reviewer_evaluations")
    Call<String> reviewerEvaluations(@Body RequestBody body);

    @POST("/api/evaluations/user_period")
    Call<String> userPeriod(@Body RequestBody body);

    @POST("/api/evaluations/update_block_questions")
    Call<String> updateBlockQuestions(@Body RequestBody body);

    /**
     * The body is posted unchanged and the server's reply comes back unparsed, as with every
     * method here.
     */
    @POST("/api/evaluations/send_period")
    Call<String> sendPeriod(@Body RequestBody body);

    @POST("/api/evaluations/update_block_responses")
    Call<String> updateBlockResponses(@Body RequestBody body);

    @POST("/api/evaluations/finish_period")
    Call<String> finishPeriod(@Body RequestBody body);

    @POST("/api/evaluations/save_evaluator_notes")
    Call<String> saveEvaluatorNotes(@Body RequestBody body);

    @POST("/api/evaluations/period")
    Call<String> period(@Body RequestBody body);

    @POST("/api/evaluations/evaluator_evaluations")
    Call<String> evaluatorEvaluations(@Body RequestBody requestBody);

    @POST("/api/evaluations/cancel_period")
    Call<String> cancelPeriod(@Body RequestBody body);

    @POST("/api/evaluations/reject_period")
    Call<String> rejectPeriod(@Body RequestBody body);

}
