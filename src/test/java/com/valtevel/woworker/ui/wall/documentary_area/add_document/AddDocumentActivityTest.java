/*
 * Two checks on adding a document. Building ExpenseCreatePresenter for an AddDocumentActivity
 * throws from AppDatabase.initKey, reached from ExpenseCreateModel's constructor.
 * ExpenseCreateApi.create sends its JSON to the add-document path as a POST. The LocalServer rule
 * answers each test's requests and keeps the last one in lastRequest.
 */
package com.valtevel.woworker.ui.wall.documentary_area.add_document;

import android.content.Intent;

import com.valtevel.woworker.utils.exceptions.HappyException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.data.ApiResponse;
import app.network.LocalServer;
import expense.create.ExpenseCreatePresenter;
import support.AppStatics;
import support.Stops;
import webapi.ExpenseCreateApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Adding a document to a category: the screen runs through ExpenseCreatePresenter, whose model
 * saves through ExpenseCreateApi.create.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddDocumentActivityTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void freshApp() {
        AppStatics.reset();
    }

    @Test
    public void theScreensPresenterStopsAtTheDatabaseKey() {
        AddDocumentActivity screen = Robolectric.buildActivity(AddDocumentActivity.class).get();

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> new ExpenseCreatePresenter(screen, new Intent(screen, AddDocumentActivity.class)));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "expense.create.ExpenseCreateModel.<init>"));
    }

    @Test
    public void theSavedDocumentGoesToTheAddDocumentEndpoint() throws Exception {
        // The latch is released on success and on failure alike. The test waits for whichever
        // callback comes, then judges by the recorded request rather than by the callback.
        CountDownLatch done = new CountDownLatch(1);
        ExpenseCreateApi.create("{\"title\":\"t\"}", new ExpenseCreateApi.ResponseListener() {
            @Override
            public void onSaveSuccess(ApiResponse response) {
                done.countDown();
            }

            @Override
            public void failureCall(HappyException exception) {
                done.countDown();
            }
        });

        // The wait is bounded at five seconds. If neither callback arrives, await returns false
        // and the test fails before lastRequest is read.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("POST /api/document/add_document {\"title\":\"t\"}", server.lastRequest);
    }
}
