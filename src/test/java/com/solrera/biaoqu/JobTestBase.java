/*
 * Gives each job test a fresh backend and a clean process. Before every test it resets static
 * singletons left by earlier tests and starts a BackendServer on the port taken from
 * R.string.server_url; after the test it stops that server. Tests then seed a session with
 * loginAs, drive screens with click and next, and use waitUntil to pump the main looper until
 * answers that OkHttp delivers from its own threads have landed. post talks to the same server
 * directly and synchronously, both for setup and for checking server state.
 */
package com.solrera.biaoqu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.database.SearchHistoryDao;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.widget.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-in server, freshly seeded, on the port of R.string.server_url;
 * a seeded user's session; and polling of the main looper while answers come back from OkHttp's
 * threads.
 */
public abstract class JobTestBase {

    /**
     * Replaced by serveSeed and by any later startServer call, so stopServer always stops the
     * latest instance.
     */
    protected BackendServer server;

    /**
     * Process-wide state outlives a test: ButterKnife's click debouncer is one static flag that a
     * runnable on the main looper turns back on, the search history DAO keeps the context it was
     * first made with, EventBus and LocalBroadcastManager keep the receivers of earlier tests'
     * activities, and FileProvider the folders of the first test.
     */
    @Before
    public void resetProcessState() throws Exception {
        // Reset to true so the first click of a test is not swallowed by a debounce that was left
        // disabled when the previous test ended.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // Nulling these singleton fields makes the next access build a fresh instance, bound to
        // this test's application and holding no old subscribers.
        setStatic(SearchHistoryDao.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        // FileProvider caches its path roots in a static map; clearing it forces them to be read
        // again for this test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Writes a static field by reflection, private ones included; a wrong field name throws
     * NoSuchFieldException and fails the test setup.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Before
    public void startServer() throws IOException {
        String serverUrl = BaseApplication.getAppContext().getString(R.string.server_url);
        // Uri.getPort returns -1 when the URL has no explicit port, so server_url must name one
        // for the app and the server to meet.
        server = new BackendServer(Uri.parse(serverUrl).getPort()).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The stand-in's seed, as text. */
    protected static String seedText() throws IOException {
        // The path is resolved against the working directory, so tests must run from the directory
        // that holds stubs/backend.
        return new String(Files.readAllBytes(new File("stubs/backend/seed.json").toPath()), StandardCharsets.UTF_8);
    }

    /** Restarts the server, on its port, from this seed instead of stubs/backend's. */
    protected void serveSeed(String seed) throws IOException {
        // The new seed goes into a fresh temporary directory, which the two-argument BackendServer
        // constructor reads instead of the default one.
        File dir = Files.createTempDirectory("seed").toFile();
        Files.write(new File(dir, "seed.json").toPath(), seed.getBytes(StandardCharsets.UTF_8));
        // Stopped before the new instance starts because both bind the same port.
        server.stop();
        String serverUrl = BaseApplication.getAppContext().getString(R.string.server_url);
        server = new BackendServer(Uri.parse(serverUrl).getPort(), dir).start();
    }

    /** The session LoginActivity leaves behind, for seed user {@code userId} (token seed-token-N). */
    protected static void loginAs(int userId) {
        UserSession session = UserSession.getInstance();
        // The token follows the seed-token-N pattern, so user 3 gets seed-token-3; no login
        // request is made.
        session.setToken("seed-token-" + userId);
        session.setUserId(userId);
        session.setLogin(true);
    }

    /** Runs the main looper until {@code condition} holds, for at most 10 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // 500 rounds of an idle plus a 20 ms sleep give the 10 s ceiling. The condition is checked
        // after each idle, so callbacks posted by network threads have run before it is read.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the activity {@code from} asked for, checking it is {@code type}. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so consecutive calls
        // on the same activity see its starts in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the recorded intent, so its extras reach the
        // new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A tap, then the main looper's turn (ButterKnife takes one click per turn). */
    protected static void click(View view) {
        view.performClick();
        // Idling after the tap runs the runnable that re-enables ButterKnife's debouncer, so the
        // next click is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the adapter's data rather than the laid-out rows, so it counts items even before they
     * are bound; any adapter other than a BaseQuickAdapter fails the cast.
     */
    protected static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /**
     * The data of the server's answer, checked to be code 200, to a form POST sent with the
     * session's token as ApiRequests sends it.
     */
    protected static JsonElement post(String path, String form) {
        try {
            String serverUrl = BaseApplication.getAppContext().getString(R.string.server_url);
            // Runs on the test thread and blocks, unlike the app's requests, so the result is
            // ready when the method returns.
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String token = UserSession.getInstance().getToken();
            // A null or empty token sends no header, as for a logged-out session.
            if (token != null && !token.isEmpty()) {
                connection.setRequestProperty(ApiRequests.TOKEN_HEADER, token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error status makes getInputStream throw, which ends as the AssertionError
            // below.
            try (InputStream in = connection.getInputStream()) {
                JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject();
                // The whole answer is the failure message, so a rejected call shows what the
                // server said.
                assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
                return answer.get("data");
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static String toast() {
        // Returns the text of the most recent toast, which may come from an earlier step of the
        // same test, so waits check for the exact text they expect.
        return ShadowToast.getTextOfLatestToast();
    }
}
