/*
 * Connects the categories screen to its model. load asks the model for cached categories and draws
 * them if there are any. The model's later network result arrives through showResult and redraws
 * the grid. Each draw clears the grid and keeps only types whose hide flag is 0. It then adds one
 * clickable category view per type, or shows the empty state if no type remains. Loading, error
 * and finish notifications from the model are forwarded to the view.
 */
package com.valtevel.woworker.ui.reports.list_categories;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import app.model.TicketTypesHolder;

import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import ticket2.TicketCategoryView;

import java.util.ArrayList;

class CategoriesPresenterImpl implements CategoriesPresenter
{
    private final CategoriesView view;
    private final CategoriesModel model;
    /**
     * The holder most recently loaded from cache or received from the network.
     */
    private TicketTypesHolder result;

    public CategoriesPresenterImpl(CategoriesView view, Intent intent)
    {
        this.view = view;
        // The model is built with the view's context and registered right away, so its callbacks
        // can reach this presenter.
        model = new CategoriesModelImpl(view.getContext());
        model.setPresenter(this);
    }

    /**
     * Uses a view already in the grid when one is found, setting its type; otherwise creates one
     * with the click handler. Either way the view is appended to the grid.
     */
    private void addCategoryItem(TicketCategoryView item, TypeTicket type, View.OnClickListener clickListener)
    {
        if (item == null)
        {
            item = new TicketCategoryView(this.view.getActivity(), type, clickListener);

            this.view.addCategoryView(item);
        }
        else
        {
            item.setTypeOption(type);
            this.view.addCategoryView(item);
        }
    }

    /**
     * Keeps types in their original order; for hide values 0, 1, 0 only the first and third are
     * kept.
     */
    private ArrayList<TypeTicket> filterVisible(ArrayList<TypeTicket> types)
    {
        ArrayList<TypeTicket> result = new ArrayList<>();
        for (TypeTicket type : types)
        {
            if (type.getHide() == 0)
            {
                result.add(type);
            }
        }
        return result;
    }

    private void showTickets(ArrayList<TypeTicket> types)
    {
        // Clearing first keeps a redraw from stacking a second copy of every category.
        this.view.getGrid().removeAllViews();

        ArrayList<TypeTicket> currentCategories = filterVisible(types);

        if (currentCategories.size() > 0)
        {
            this.view.showContent();
            for (final TypeTicket item : currentCategories)
            {
                // Looks up a view by the category id, giving null to addCategoryItem when none
                // exists.
                TicketCategoryView ticketCategory = (TicketCategoryView) this.findCategoryView(item.getIdTicketCategory());
                this.addCategoryItem(ticketCategory, item, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Reads the type back from the clicked view, so a reused view whose type
                        // was updated opens the current type.
                        final TypeTicket typeTicket = ((TicketCategoryView) v).getTypeTicket();
                        view.openTickets(typeTicket);
                    }
                });
            }
        }
        else
        {
            this.view.showEmpty();
        }
    }

    @Override
    public void showResult(TicketTypesHolder result)
    {
        this.result = result;
        this.showTickets(result.getTypes());
    }

    @Override
    public void load()
    {
        // An empty cache draws nothing here; the grid then waits for showResult from the network
        // callback.
        this.result = this.model.loadCategories();
        if (this.result.getTypes().size() > 0)
        {
            this.showTickets(this.result.getTypes());
        }
    }

    private LinearLayout findCategoryView(int id)
    {
        return this.view.getGrid().findViewById(id);
    }

    @Override
    public void errorService(HappyException e)
    {
        this.view.errorService(e);
    }

    @Override
    public void finishLoading()
    {
        view.finishLoading();
    }

    /**
     * The cancelable flag is not passed on; the message goes to the view's showToast, which the
     * activity uses for a modal progress dialog.
     */
    @Override
    public void startLoading(String message, boolean cancelable)
    {
        this.view.showToast(message);
    }
}
