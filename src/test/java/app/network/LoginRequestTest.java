/*
 * Sends LoginRequest and RequestSender to a local server process. The class starts that process
 * once, unless something already listens at the client's base URL. Class setup sets api.base.url
 * to port 8088 when it is unset, launches the server on the client's port and polls until it
 * accepts connections. Class teardown stops the process only when this class started it. The first
 * test checks that the login answer reaches the listener. The second shows that the raw login
 * status goes from 0 to 1 once RequestSender has registered the same credentials.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.OrganizationInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import api.MainApi;
import app.data.ApiResponse;
import okhttp3.HttpUrl;
import org.json.JSONObject;
import requests.RequestSender;
import support.AppStatics;

/**
 * Sends the login through ApiClient to the stand-in server (stubs/server, started here unless it
 * already runs) and back into JsonResponseParser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginRequestTest {

    /**
     * Stays null when a server that was already running is reused, which is how teardown knows to
     * leave it alone.
     */
    private static Process server;

    @BeforeClass
    public static void startStandInServer() throws Exception {
        // The default is set only when no URL is configured, so a URL set earlier, for example by
        // a LocalServer rule in another class, still applies.
        if (System.getProperty("api.base.url") == null) {
            System.setProperty("api.base.url", "http://127.0.0.1:8088/");
        }
        // The client is built once per run, so the server goes where it points.
        HttpUrl base = ApiClient.getClient().baseUrl();
        // If something already listens on that host and port, it is used as the server and no
        // process is started.
        if (listening(base)) {
            return;
        }
        // This is the java launcher of the JVM running the tests. Given a .java file, it runs that
        // file from source.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The port comes from the client's base URL, not from the property, so the server listens
        // where requests will go. inheritIO sends its output to the test console.
        server = new ProcessBuilder(java, "stubs/server/StandInServer.java", String.valueOf(base.port()))
                .inheritIO().start();
        // Polls up to 300 times at 100 ms each, about 30 seconds. If the server never listens, the
        // loop simply ends and the tests fail on their own waits.
        for (int i = 0; i < 300 && !listening(base); i++) {
            Thread.sleep(100);
        }
    }

    @AfterClass
    public static void stopStandInServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            // Frees the port for the next class's LocalServer.
            server.waitFor();
        }
    }

    /**
     * Makes one connection attempt with a 200 ms timeout. Any exception, refused or timed out,
     * counts as not listening, and try-with-resources closes the socket either way.
     */
    private static boolean listening(HttpUrl base) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(base.host(), base.port()), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void loginReachesTheServerAndItsAnswerIsParsed() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<ApiResponse> parsed = new AtomicReference<>();
        AtomicReference<HappyException> failed = new AtomicReference<>();

        // failureCall forwards to onRequestError, so both failure paths set failed and release the
        // latch.
        LoginRequest.execute("{\"user\":\"ana\"}", true, new LoginRequest.LoginRequestListener() {
            @Override
            public void onLoginResponse(ApiResponse response, boolean doLogin) {
                parsed.set(response);
                done.countDown();
            }

            @Override
            public void onRequestError(HappyException e, boolean hideLoading) {
                failed.set(e);
                done.countDown();
            }

            @Override
            public void failureCall(HappyException e) {
                onRequestError(e, true);
            }
        });

        // Thirty seconds allows for a server process that is slow to answer.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // No failure may arrive: the login must come back through onLoginResponse.
        assertNull(failed.get());
        // The parser looks for the status under a hidden key, which the answer can't hold, so it
        // goes on with an empty response: where the hidden strings stop the login.
        assertEquals(0, parsed.get().getStatus());
    }

    @Test
    public void theServerLetsInOnlyCredentialsThatTheAppRegisteredBefore() throws Exception {
        // System.nanoTime makes the user name unique on every run, so a registration left on the
        // server by an earlier run cannot make the first check pass.
        String credentials = "{\"user\":\"ana" + System.nanoTime() + "\",\"password\":\"secret\"}";
        // Before registration the server refuses these credentials with status 0.
        assertEquals(0, loginStatus(credentials));

        CountDownLatch registered = new CountDownLatch(1);
        // Both callbacks count down because the test only needs registration to have finished. The
        // second loginStatus call checks its effect.
        RequestSender.send(credentials, new RequestSender.Callback() {
            @Override
            public void onResponse(OrganizationInfo profile) {
                registered.countDown();
            }

            @Override
            public void failureCall(HappyException exception) {
                registered.countDown();
            }
        });
        assertTrue(registered.await(30, TimeUnit.SECONDS));

        // After registration the same credentials get status 1.
        assertEquals(1, loginStatus(credentials));
    }

    /** The status of the server's answer to the login that LoginRequest sends, before the parser reads it. */
    private static int loginStatus(String body) throws Exception {
        // Calls MainApi.login directly and reads the raw body, without LoginRequest's parser, so
        // "status" is read by its plain key. This throws if the body is null or is not JSON.
        String answer = ApiClient.getClient().create(MainApi.class).login(ApiClient.createJsonBody(body)).execute().body();
        return new JSONObject(answer).getInt("status");
    }
}
