/*
 * Wraps an androidx activity-result launcher so callers pass the result callback when they launch
 * instead of when they register. The constructor registers the contract once with the caller and
 * sends every result to dispatchResult, which forwards it to whichever callback is stored at that
 * moment. launch replaces the stored callback only when it is given a non-null one, so passing
 * null keeps the previous callback. The factories chain create to createWithContract to
 * createWithCallback. Registration happens in the constructor, so an instance must be built while
 * the caller may still register, such as in a field initializer.
 */
package com.valtevel.woworker;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Helper que centraliza {@link androidx.activity.result.ActivityResult}
 * sin necesidad de registrar ni manejar callbacks en cada clase hija.
 */
public class ActivityResultHelper<Input, Result> {
    /**
     * There is a single slot, read only when a result arrives, so the result goes to the callback
     * in place at delivery time, not the one given at that launch.
     */
    private ResultCallback<Result> callback;
    private final ActivityResultLauncher<Input> launcher;

    private ActivityResultHelper(androidx.activity.result.ActivityResultCaller caller, ActivityResultContract<Input, Result> contract, ResultCallback<Result> initial_callback) {
        callback = initial_callback;
        launcher = caller.registerForActivityResult(contract, this::dispatchResult);
    }

    /**
     * Lanza el launcher; si se indica un callback, sustituye al actual.
     *
     * @param intent   la entrada del launcher
     * @param callback el callback que recibe el resultado
     */
    public void launch(Input intent, ResultCallback<Result> callback) {
        if (callback != null) this.callback = callback;
        launcher.launch(intent);
    }

    public void launch(Input intent, ResultCallback<Result> callback, androidx.core.app.ActivityOptionsCompat options) {
        if (callback != null) this.callback = callback;
        launcher.launch(intent, options);
    }

    /**
     * A result that arrives while no callback is stored is dropped.
     */
    private void dispatchResult(Result result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public static ActivityResultHelper<Intent, androidx.activity.result.ActivityResult> create(androidx.activity.result.ActivityResultCaller caller) {
        return createWithContract(caller, new ActivityResultContracts.StartActivityForResult());
    }

    public static <Input, Result> ActivityResultHelper<Input, Result> createWithContract(androidx.activity.result.ActivityResultCaller caller, ActivityResultContract<Input, Result> contract) {
        return createWithCallback(caller, contract, null);
    }

    public static <Input, Result> ActivityResultHelper<Input, Result> createWithCallback(androidx.activity.result.ActivityResultCaller caller, ActivityResultContract<Input, Result> contract, ResultCallback<Result> callback) {
        return new ActivityResultHelper<>(caller, contract, callback);
    }

    public interface ResultCallback<O> {
        void onResult(O result);
    }
}
