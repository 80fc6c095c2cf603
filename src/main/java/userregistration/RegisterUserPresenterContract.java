/*
 * Serves the form screen with its title, subtitle and name and surname answers. It is also the
 * type that RegisterUserApiContract.setView takes, so the sending side reports back to it.
 */
package userregistration;

import android.os.Bundle;

import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * Presenter of the user-registration form: fills the form and sends it.
 */
public interface RegisterUserPresenterContract {

    void onRegistered();

    void onSubmit();

    ArrayList<GenericFieldAnswer> getNameAnswers();

    ArrayList<GenericFieldAnswer> getSurnameAnswers();

    void bindUser();

    String getTitle();

    void restoreState(Bundle savedInstanceState);

    String getSubtitle();

    boolean hasExtraFields();

    void errorService(HappyException e);

    void finishLoading();

    void startLoading(String message, boolean cancellable);
}
