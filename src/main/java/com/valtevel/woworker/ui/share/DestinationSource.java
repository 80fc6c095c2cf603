package com.valtevel.woworker.ui.share;

import com.valtevel.woworker.beans.Destination;

import java.util.ArrayList;

import app.model.UserSession;

/**
 * Source of the places content can be shared to, implemented by DestinationProvider.
 */
interface DestinationSource {
    ArrayList<Destination> getCategoryDestinations(int type, Destination companyDestination);

    ArrayList<Destination> getDestinations(int type, boolean addPersonalWall);

    UserSession getUserData();
}
