package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import app.util.GlideRequests;

/**
 * The app's Glide module, which Glide looks up by this name: it hands out the app's GlideRequests
 * (app/util), the request manager that GlideHelper casts Glide.with(..) to. Glide's annotation
 * processor writes this class in Android's build; here it is written by hand beside the
 * GlideRequests family that the code holds.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * The context is not used; the constructor takes it only so Glide can create the module.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // With manifest parsing off, Glide reads no modules declared in the manifest, only this
        // one.
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Every request manager Glide creates is a GlideRequests, which is what lets GlideHelper
        // cast Glide.with(..).
        return GlideRequests::new;
    }
}
