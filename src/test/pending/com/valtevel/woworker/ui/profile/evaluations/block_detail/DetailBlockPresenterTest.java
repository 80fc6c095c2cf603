package com.valtevel.woworker.ui.profile.evaluations.block_detail;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.UserPeriodComplete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import contracts.EvaluationView;
import strings.StringDecoder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A block opens from the period with its index; a new question is refused once the block holds
 * its maximum of custom questions, and only edits count as changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetailBlockPresenterTest {

    private final Map<String, Object[]> calls = new HashMap<>();

    private DetailBlockPresenter open(String block) {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        EvaluationView view = (EvaluationView) Proxy.newProxyInstance(EvaluationView.class.getClassLoader(),
                new Class[]{EvaluationView.class}, (proxy, method, args) -> {
                    calls.put(method.getName(), args);
                    return method.getName().equals("getContext") || method.getName().equals("getActivity") ? activity : null;
                });
        Bundle extras = new Bundle();
        extras.putInt(StringDecoder.decode(-284425453458028L), 207);
        extras.putInt(StringDecoder.decode(-284339554112108L), 0);
        extras.putSerializable(StringDecoder.decode(-284279424569964L),
                new Gson().fromJson("{\"id\":5,\"blocks\":[" + block + "]}", UserPeriodComplete.class));
        DetailBlockPresenter presenter = new DetailBlockPresenter(view);
        presenter.restoreState(extras);
        return presenter;
    }

    @Test
    public void blockOpensAndAcceptsANewQuestion() {
        DetailBlockPresenter presenter = open("{\"title\":\"Goals\",\"max_question\":2,\"questions\":[{\"custom\":1}]}");

        assertTrue(calls.containsKey("showPeriodBlock"));
        presenter.addNewQuestion();

        assertTrue(calls.containsKey("openAddQuestion"));
        assertFalse(presenter.hasChanges());
    }

    @Test
    public void fullBlockRefusesNewQuestions() {
        DetailBlockPresenter presenter = open("{\"max_question\":1,\"questions\":[{\"custom\":1},{\"custom\":0}]}");

        presenter.addNewQuestion();

        assertFalse(calls.containsKey("openAddQuestion"));
        assertTrue(calls.containsKey("showToast"));
    }
}
