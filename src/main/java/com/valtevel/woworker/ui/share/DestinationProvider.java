/*
 * Builds the list of places the share screen can post to, as a flat list of Destination items in
 * which header Destinations, built from a localized name, introduce each section. getDestinations
 * reads the logged-in session and, if interactive use is enabled, appends in order a personal wall
 * section, the company's area tree, the stored personal groups and the stored chat areas, each
 * gated by a session config flag. The numeric type decides which areas qualify: 0 for interactive
 * or chat, 1 for areas with creatable type-5 categories, 2 for chat. getCategoryDestinations then
 * expands a picked area into its categories.
 */
package com.valtevel.woworker.ui.share;

import android.content.Context;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Destination;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.AreaResponse;
import app.model.UserSession;
import app.util.JsonResponseParser;
import app.util.Logger;
import app.util.StringUtils;
import app.areas.CompanyAreaFilter;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import strings.StringDecoder;

import java.util.ArrayList;

public class DestinationProvider implements DestinationSource {
    private final AppDatabase storage;
    private final Context context;

    private static final String DEFAULT_KEY = StringDecoder.decode(-501583294911084L);

    public DestinationProvider(Context context) {
        this.context = context;
        this.storage = AppDatabase.getInstance(context);
    }

    /**
     * Walks the area tree depth first, each parent before its children. An area is added if it is
     * interactive with a non-empty getCreateCategoriesByType(5, true), or if it has chat. isAdded
     * is threaded through the recursion, so the result is true if an area at any depth was added.
     */
    private boolean addInteractiveAreas(ArrayList<CompanyArea> areas, ArrayList<Destination> list, boolean isAdded){
        for (CompanyArea area : areas) {
            if ((area.isInteractiveEnabled() && (area.getCreateCategoriesByType(5, true).size() > 0)) || area.hasChat()) {
                list.add(new Destination(area));
                isAdded = true;
            }

            if (!area.getAreas().isEmpty()) {
                // Children are visited even when the parent itself was not added.
                isAdded = this.addInteractiveAreas(area.getAreas(), list, isAdded);
            }
        }
        return isAdded;
    }

    private boolean addChatAreas(ArrayList<CompanyArea> areas, ArrayList<Destination> list, boolean isAdded) {
        for (CompanyArea area : areas) {
            // Requires both interactivity and chat, unlike addInteractiveAreas, which accepts chat
            // alone.
            if (area.isInteractiveEnabled() && area.hasChat()) {
                list.add(new Destination(area));
                isAdded = true;
            }

            if (!area.getAreas().isEmpty()) {
                isAdded = this.addChatAreas(area.getAreas(), list, isAdded);
            }
        }
        return isAdded;
    }

    private boolean addCategoryAreas(ArrayList<CompanyArea> areas, ArrayList<Destination> list, boolean isAdded) {
        for (CompanyArea area : areas) {
            // Needs interactivity plus at least one creatable type-5 category; chat plays no part
            // here.
            if (area.isInteractiveEnabled() &&
                    area.getCreateCategoriesByType(5, true).size() > 0) {
                list.add(new Destination(area));
                isAdded = true;
            }

            if (!area.getAreas().isEmpty()) {
                isAdded = this.addCategoryAreas(area.getAreas(), list, isAdded);
            }
        }
        return isAdded;
    }

    private void addWallDestination(UserSession user, ArrayList<Destination> list){
        // CompanyArea.
        CompanyArea companyArea = new CompanyArea();
        // Id -2 marks this built-in area; ShareActivity.onDestinationPicked compares against the
        // same value to send the share to the profile screen.
        companyArea.setId(String.valueOf(-2));
        companyArea.setName(StringUtils.localize(StringDecoder.decode(-501750798635628L)));
        companyArea.setIcon(user.getAvatar());
        companyArea.setInteractiveEnabled(1);
        companyArea.setInteractiveReaction(1);
        companyArea.setType(String.valueOf(5));

        // Category.
        Category category = new Category();
        category.setName(StringUtils.localize(StringDecoder.decode(-501712143929964L)));
        category.setImage(user.getAvatar());
        category.setId(String.valueOf(-2));
        // Type 5 matches the categories that addCategoryAreas and getCategoryDestinations look
        // for.
        category.setType(5);
        category.setInteractiveEnabled(Category.ALL_INTERACTION);
        category.setCreateEnabled(1);
        category.setHelpMsg(StringUtils.localize(StringDecoder.decode(-501621949616748L)));

        // Destination.
        Destination personalWallDestination = new Destination();
        personalWallDestination.setCompanyArea(companyArea);
        personalWallDestination.setCategory(category);
        list.add(personalWallDestination);
    }

    /**
     * Adds a header followed by every area that CompanyAreaFilter.filterIndividual keeps from the
     * stored company areas. Nothing is added when no stored data could be read, but the header is
     * added even if the filter keeps no area.
     */
    private void addChatDestinations(UserSession user, ArrayList<Destination> list){
        AreaResponse companyAreas = this.loadCompanyAreas(user);

        if (companyAreas == null) return;

        list.add(new Destination(StringUtils.localize(StringDecoder.decode(-503108008301164L))));

        for (CompanyArea area : CompanyAreaFilter.filterIndividual(companyAreas.getAreas())) {
            list.add(new Destination(area));
        }
    }

    /**
     * Uses the areas that filterNotIndividual keeps and runs them through addAreaTree, so the same
     * type rules and empty-header removal apply.
     */
    private void addGroupDestinations(UserSession user, int type, ArrayList<Destination> list){
        AreaResponse groupData = this.loadGroupData(user);

        if (groupData == null) return;

        this.addAreaTree(
                type,
                StringUtils.localize(StringDecoder.decode(-503232562352748L)),
                CompanyAreaFilter.filterNotIndividual(groupData.getAreas()),
                list
        );
    }

    /**
     * Reads cached JSON for this user from the local database. A missing value or a logged parse
     * error gives null, which makes callers skip their section.
     */
    private AreaResponse loadCompanyAreas(UserSession loggedInUser){
        String json = this.storage.getValue(TextBuilder.companyAreasKey(loggedInUser.getId()));

        if (json != null) {
            try {
                return JsonResponseParser.parseCompanyAreas(json);
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(-501840992948844L), StringDecoder.decode(-501772273472108L), e);
            }
        }
        return null;
    }

    /**
     * Same as loadCompanyAreas, but reads from the groups key.
     */
    private AreaResponse loadGroupData(UserSession loggedInUser){
        String json = this.storage.getValue(TextBuilder.groupsKey(loggedInUser.getId()));
        if (json != null) {
            try {
                return JsonResponseParser.parseCompanyAreas(json);
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(-503082238497388L), StringDecoder.decode(-501914007392876L), e);
            }
        }
        return null;
    }

    private void addAreaTree(int type, String name, ArrayList<CompanyArea> areas, ArrayList<Destination> list){
        boolean isAdded = false;
        // The header is appended first; if no walk adds anything, it is still the last element,
        // which the removal below relies on.
        list.add(new Destination(name));
        // A type other than 0, 1 or 2 adds nothing, so the header is always removed.
        switch(type){
            case 0: {
                isAdded = this.addInteractiveAreas(areas, list, isAdded);
                break;
            }
            case 1: {
                isAdded = this.addCategoryAreas(areas, list, isAdded);
                break;
            }
            case 2: {
                isAdded = this.addChatAreas(areas, list, isAdded);
                break;
            }
        }
        // Drop the header when nothing was added under it.
        if (!isAdded) list.remove(list.size() - 1);
    }

    @Override
    public ArrayList<Destination> getCategoryDestinations(int type, Destination companyDestination){
        ArrayList<Category> categoryDestination = new ArrayList<>();
        switch(type) {
            case 0: {
                categoryDestination.addAll(companyDestination.getCompanyArea().getCreateCategoriesByType(5, true));
                categoryDestination.addAll(companyDestination.getCompanyArea().getCreateCategoriesByType(8, true));
                break;
            }
            case 1: {
                categoryDestination.addAll(companyDestination.getCompanyArea().getCreateCategoriesByType(5, true));
                break;
            }
            case 2: {
                categoryDestination.addAll(companyDestination.getCompanyArea().getCreateCategoriesByType(8, true));
                break;
            }
        }

        ArrayList<Destination> list = new ArrayList<>();
        for(Category category:categoryDestination){
            Destination destination = new Destination(category);
            destination.setCompanyArea(companyDestination.getCompanyArea());
            list.add(destination);
        }
        return list;
    }

    @Override
    public ArrayList<Destination> getDestinations(int type, boolean addPersonalWall) {
        UserSession loggedInUser = this.getUserData();
        ArrayList<Destination> list = new ArrayList<>();

        // A missing session or a disabled interactive config returns an empty list.
        if (loggedInUser != null && loggedInUser.getConfig().isInteractiveEnabled()) {
            // The personal wall section is skipped for type 2 and when the caller passes
            // addPersonalWall as false.
            if (loggedInUser.getConfig().isProfileEnabled() && loggedInUser.getConfig().isPersonalWallEnabled() &&
                    (type != 2) && addPersonalWall) {
                // Add Personal Wall as a Destination.
                list.add(new Destination(StringUtils.localize(StringDecoder.decode(-503275512025708L))));
                this.addWallDestination(loggedInUser, list);
            }
            // Company areas are always tried; addAreaTree drops the section header when nothing
            // qualifies.
            this.addCompanyAreas(loggedInUser, type, list);

            if(loggedInUser.getConfig().isPersonalGroupEnabled()){
                this.addGroupDestinations(loggedInUser, type, list);
            }
            // Add Chat Destinations.
            if(loggedInUser.getConfig().isChatEnabled()) {
                // Chat areas are added whatever the type is.
                this.addChatDestinations(loggedInUser, list);
            }
        }
        return list;
    }

    private void addCompanyAreas(UserSession loggedInUser, int type, ArrayList<Destination> list){
        this.addAreaTree(
                type,
                StringUtils.localize(StringDecoder.decode(-503254037189228L)),
                loggedInUser.getCompany().getAreas(),
                list
        );
    }

    @Override
    public UserSession getUserData() { return UserSession.getInstance(this.context); }
}
