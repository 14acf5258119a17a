package com.solrera.biaoqu.net;

import android.os.Looper;

import com.google.gson.Gson;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.entity.Token;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login round trip against the stand-in server: a wrong code answers 601, the printed code logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    private BackendServer server;

    @Before
    public void startServer() throws IOException {
        server = new BackendServer(8080).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginWithTheSmsCode() throws Exception {
        final List<String> events = new ArrayList<>();
        final String[] data = new String[1];
        ApiRequests.getInstance().sendVerifyCode("13912345678", "+86", recorder(events, data));
        await(events, 1);
        ApiRequests.getInstance().login("13912345678", "000000x", "+86", "中国", "1", "Android", "Android 9",
                recorder(events, data));
        await(events, 2);
        ApiRequests.getInstance().login("13912345678", server.verifyCode("13912345678"), "+86", "中国", "1",
                "Android", "Android 9", recorder(events, data));
        await(events, 3);

        assertEquals("[success, codeError 601, success]", events.toString());
        Token token = new Gson().fromJson(data[0], Token.class);
        assertNotNull(token.getSing());
        assertTrue(token.getAi() > 0);
    }

    private static SimpleResultCallback<ResultBean<String>> recorder(final List<String> events, final String[] data) {
        return new SimpleResultCallback<ResultBean<String>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<String> result) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                data[0] = result.getData();
                events.add("success");
            }

            @Override
            protected void onCodeError(Call call, int errCode, Exception e) {
                events.add("codeError " + errCode);
            }

            @Override
            protected void onNetworkError(Call call, IOException e) {
                events.add("networkError");
            }
        };
    }

    private static void await(List<String> events, int count) throws InterruptedException {
        for (int i = 0; i < 400 && events.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
