/*
 * Declares Retrofit POST calls for expenses and settlements: adding, fetching, listing and
 * removing them, user and manager actions on each, cost centers and a resume. Every method posts a
 * body the caller built and returns a Call with a String reply.
 */
package api;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ExpenseApi {

    /**
     * The RequestBody goes out byte for byte, with no Retrofit converter applied, so its media
     * type must be set by whoever builds it.
     */
    @POST("/api/expenses/expense_user_action")
    Call<String> expenseUserAction(@Body RequestBody requestBody);

    @POST("/api/expenses/add_expense")
    Call<String> addExpense(@Body RequestBody requestBody);

    @POST("/api/expenses/add_settlement")
    Call<String> addSettlement(@Body RequestBody requestBody);

    @POST("/api/expenses/costcenters")
    Call<String> costcenters(@Body RequestBody requestBody);

    @POST("/api/expenses/expense")
    Call<String> expense(@Body RequestBody requestBody);

    @POST("/api/expenses/settlement")
    Call<String> settlement(@Body RequestBody requestBody);

    @POST("/api/expenses/list_settlements")
    Call<String> listSettlements(@Body RequestBody body);

    @POST("/api/expenses/expense_manager_action")
    Call<String> expenseManagerAction(@Body RequestBody body);

    @POST("/api/expenses/settlement_manager_action")
    Call<String> settlementManagerAction(@Body RequestBody body);

    @POST("/api/expenses/settlement_user_action")
    Call<String> settlementUserAction(@Body RequestBody body);

    @POST("/api/expenses/list_expenses")
    Call<String> listExpenses(@Body RequestBody body);

    @POST("/api/expenses/remove_expense")
    Call<String> removeExpense(@Body RequestBody body);

    @POST("/api/expenses/resume")
    Call<String> resume(@Body RequestBody body);
}
