/*
 * Declares a GET with no body for /maintenance.json at the host root.
 */
package api;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MaintenanceApi {

    @GET("/maintenance.json")
    Call<String> getMaintenance();

}
