/*
 * Declares the working-hours endpoints as a Retrofit interface. Each method POSTs a caller-built
 * RequestBody to a path under /api/working_hours/ and returns an unsent Call whose String reply
 * the caller parses. The interface keeps no state and enforces no order between calls.
 */
package api;

import okhttp3.RequestBody;
import retrofit2.Call;

public interface WorkingHoursApi {

    /**
     * Not the same endpoint as MainApi.addMood, which posts to /api/add_mood.
     */
    @retrofit2.http.POST("/api/working_hours/add_mood")
    Call<String> addWorkingHoursMood(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/working_hours/weekday")
    Call<String> getWeekday(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/working_hours/introduction")
    Call<String> getIntroduction(@retrofit2.http.Body RequestBody request);

    /**
     * resetTimeslots, removeTimeslot and addTimeslots post to separate paths, and nothing in this
     * interface ties them together.
     */
    @retrofit2.http.POST("/api/working_hours/reset_timeslots")
    Call<String> resetTimeslots(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/working_hours/add_interval")
    Call<String> addInterval(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/working_hours/remove_timeslot")
    Call<String> removeTimeslot(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/working_hours/status")
    Call<String> getStatus(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/working_hours/add_timeslots")
    Call<String> addTimeslots(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/working_hours/intervals")
    Call<String> listIntervals(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/working_hours/add_planned_intervals")
    Call<String> addPlannedIntervals(@retrofit2.http.Body RequestBody request);

    @retrofit2.http.POST("/api/working_hours/remove_interval")
    Call<String> removeInterval(@retrofit2.http.Body RequestBody request);

}
