package app.signature;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import model.TypeTicketResponse;

import static org.junit.Assert.assertEquals;

/**
 * The signature requests: status "1" is signed, anything else pending; the screen opens on the
 * pending tab unless only signed ones exist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignaturePresenterTest {

    private final Map<String, Object[]> calls = new HashMap<>();

    private TicketsScreen screen() {
        Context context = RuntimeEnvironment.getApplication();
        return (TicketsScreen) Proxy.newProxyInstance(TicketsScreen.class.getClassLoader(),
                new Class[]{TicketsScreen.class}, (proxy, method, args) -> {
                    calls.put(method.getName(), args);
                    return method.getName().equals("getContext") ? context : null;
                });
    }

    private void show(String signatures) {
        new SignaturePresenter(screen()).showTicketTypes(
                new Gson().fromJson("{\"signs\":" + signatures + "}", TypeTicketResponse.class));
    }

    @Test
    public void pendingSignaturesAreShownFirst() {
        show("[{\"status\":\"1\"},{\"status\":\"0\"},{\"status\":\"2\"}]");

        assertEquals(0, calls.get("highlightTab")[0]);
        assertEquals(2, ((SignatureAdapter) calls.get("setAdapter")[0]).getItemCount());
        assertEquals(false, calls.get("showEmptyState")[0]);
    }

    @Test
    public void onlySignedOpensTheSignedTab() {
        show("[{\"status\":\"1\"}]");
        assertEquals(1, calls.get("highlightTab")[0]);

        show("[]");
        assertEquals(0, calls.get("highlightTab")[0]);
        assertEquals(true, calls.get("showEmptyState")[0]);
    }
}
