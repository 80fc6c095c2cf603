package api;

import iq.g0_2;
import wr.b_2;

/**
 * Each working-hours path is prefixed /api/working_hours/.
 */
public interface WorkingHoursApi {

    /**
     * This path is distinct from MainApi.addMood's /api/add_mood.
     */
    @zr.o_2("/api/working_hours/add_mood")
    b_2<String> addWorkingHoursMood(@zr.a_2 g0_2 request);

    @zr.o_2("/api/working_hours/weekday")
    b_2<String> getWeekday(@zr.a_2 g0_2 request);

    @zr.o_2("/api/working_hours/introduction")
    b_2<String> getIntroduction(@zr.a_2 g0_2 request);

    @zr.o_2("/api/working_hours/reset_timeslots")
    b_2<String> resetTimeslots(@zr.a_2 g0_2 request);

    @zr.o_2("/api/working_hours/add_interval")
    b_2<String> addInterval(@zr.a_2 g0_2 request);

    @zr.o_2("/api/working_hours/remove_timeslot")
    b_2<String> removeTimeslot(@zr.a_2 g0_2 request);

    @zr.o_2("/api/working_hours/status")
    b_2<String> getStatus(@zr.a_2 g0_2 request);

    @zr.o_2("/api/working_hours/add_timeslots")
    b_2<String> addTimeslots(@zr.a_2 g0_2 request);

    @zr.o_2("/api/working_hours/intervals")
    b_2<String> listIntervals(@zr.a_2 g0_2 request);

    @zr.o_2("/api/working_hours/add_planned_intervals")
    b_2<String> addPlannedIntervals(@zr.a_2 g0_2 request);

    @zr.o_2("/api/working_hours/remove_interval")
    b_2<String> removeInterval(@zr.a_2 g0_2 request);

}
