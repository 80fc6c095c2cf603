/*
 * Lets the presenter colour the action bar, list ticket types with their filter items, attach a
 * CalendarAdapter, open a ticket by guid and show messages or errors.
 */
package vacationrequest;

import android.app.Activity;
import android.content.Context;

import com.hlab.fabrevealmenu.model.CategoryFilterItem;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.signature.view.CalendarAdapter;

/**
 * The vacation request screen (ListVacationsRequestActivity), driven by VacationRequestPresenter.
 */
public interface VacationRequestView {
    void openTicket(String guid);

    void showToast(String message);

    void setupActionBar(int color);

    void showTypes(ArrayList<TypeTicket> types, ArrayList<CategoryFilterItem> positions);

    void setCalendarAdapter(CalendarAdapter adapter);

    void errorService(HappyException ex);

    void finishLoading();

    /**
     * Exposes the Activity as well as getContext, for calls that need an Activity rather than any
     * Context.
     */
    Activity getActivity();

    Context getContext();
}
