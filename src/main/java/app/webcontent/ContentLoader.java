/*
 * Wraps RequestController and passes the context, email, token and user session unchanged to its
 * constructor.
 */
package app.webcontent;

import android.content.Context;

import app.model.UserSession;

import web.RequestController;

public class ContentLoader extends RequestController {

    public ContentLoader(Context context, String email, String token, UserSession userSession) {
        super(context, email, token, userSession);
    }
}
