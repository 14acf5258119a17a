/*
 * Runs real requests through ApiRequests with the callbacks built below, plus direct calls for
 * codes no request here produces. Every callback records into the shared seen list, and waitUntil
 * polls its size. Counts therefore add up across one test: the second request waits for a larger
 * size than the first. After each step the text the callback showed is read through JobTestBase's
 * toast().
 */
package com.solrera.biaoqu.net;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solrera.biaoqu.JobTestBase;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.widget.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The request callbacks: a subclass without a reply type, a reply that does not fit it, and what
 * SimpleResultCallback and LoadingResultCallback make of each envelope code.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultCallbackTest extends JobTestBase {

    /**
     * An instance field, so each test starts empty. Entries are "finished", "handled CODE" or
     * "CODE true/false" from the parse-error check.
     */
    private final List<String> seen = new ArrayList<>();

    @Test
    public void aRawSubclassIsRefusedAndAReplyThatDoesNotFitTheTypeIsACodeError() {
        try {
            // A raw anonymous subclass. Its constructor must throw with exactly this message
            // before fail is reached.
            new SimpleResultCallback() {
                @Override
                protected void onSuccess(Call call, Response response, Object result) {
                }
            };
            fail("a raw subclass was accepted");
        } catch (RuntimeException e) {
            assertEquals("Missing type parameter.", e.getMessage());
        }

        // A reply that does not fit the type is a parse error: onCodeError with it, logged only.
        loginAs(1);
        // The followers reply carries a list in data, which Gson can't read as the Integer that
        // ResultBean<Integer> declares. Gson's JsonSyntaxException is expected to arrive in
        // onCodeError with code 200.
        ApiRequests.getInstance().listFollowers(1, 30, 1, new SimpleResultCallback<ResultBean<Integer>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<Integer> result) {
                fail("a list was parsed as a number");
            }

            @Override
            protected void onCodeError(Call call, int errCode, Exception e) {
                // super runs so the default handling still happens. The null toast below shows
                // that this handling shows nothing to the user.
                super.onCodeError(call, errCode, e);
                seen.add(errCode + " " + (e instanceof JsonSyntaxException));
            }
        });
        waitUntil("the parse error", () -> seen.size() == 1);
        assertEquals("200 true", seen.get(0));
        assertNull(toast());
    }

    @Test
    public void simpleCallbackSaysWhatEachCodeMeans() {
        loginAs(1);
        // "000000" is not a code this test asked for, so the reply is envelope 601, and the
        // callback shows its fixed text for 601.
        ApiRequests.getInstance().updatePhone("+86", "13900000001", "000000", simple());
        waitUntil("the 601", () -> seen.size() == 1);
        assertEquals("验证码错误", toast());
        // 9999 names no picture, giving envelope 404. A code without its own text is shown as
        // "errCode：" followed by the number.
        ApiRequests.getInstance().praiseGirlImage(9999, simple());
        waitUntil("the 404", () -> seen.size() == 2);
        assertEquals("errCode：404", toast());
        // The stand-in answers 500 only when it breaks: the code as ApiRequests passes it on.
        simple().onCodeError(null, 500, null);
        assertEquals("服务器错误", toast());

        // An unknown token makes the request fail with 401. userId -1 asks for the caller's own
        // profile, so the outcome rests on the token alone.
        UserSession.getInstance().setToken("expired-token");
        ApiRequests.getInstance().getUserDetail(-1, simple());
        // Each simple() callback records only "finished", so three requests give three entries.
        waitUntil("the 401", () -> seen.size() == 3);
        assertEquals("需要登录", toast());
    }

    @Test
    public void loadingCallbackHandlesOnlyCode200AndSaysWhatTheOthersMean() {
        loginAs(1);
        // A plain Activity is enough as the context for the loading dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiRequests.getInstance().listFollowers(1, 30, 1, loading(activity));
        // The dialog is already showing right after the call, before any reply has been handled.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // Two entries, in order: handleSuccess for code 200, then onFinish. By then the dialog has
        // been closed.
        waitUntil("the 200", () -> seen.size() == 2);
        assertEquals("[handled 200, finished]", seen.toString());
        assertFalse(spinner.isShowing());

        // (Its 601 is the login's wrong code, its 401 the session expiry.)
        ApiRequests.getInstance().praiseGirlImage(9999, loading(activity));
        waitUntil("the 404", () -> seen.size() == 3);
        // Unlike SimpleResultCallback, the loading callback shows a fixed text for 404 rather than
        // the number.
        assertEquals("未知错误", toast());
        // Codes the stand-in never sends: an envelope 500, and an HTTP error code.
        loading(activity).onSuccess(null, null, new Gson().fromJson("{\"code\":500,\"msg\":\"x\"}", ResultBean.class));
        assertEquals("服务器错误", toast());
        // An HTTP-level failure goes to onCodeError and is shown with its number, 502.
        loading(activity).onCodeError(null, 502, null);
        assertEquals("请求失败，错误码：502", toast());
        assertEquals(3, seen.size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // None of the codes handled here ends the session.
        assertTrue(UserSession.getInstance().isLogin());
    }

    /** Records onFinish; a reply reaching onSuccess fails the test. */
    private SimpleResultCallback<ResultBean> simple() {
        return new SimpleResultCallback<ResultBean>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
                fail("code " + result.getCode() + " reached onSuccess");
            }

            @Override
            protected void onFinish() {
                seen.add("finished");
            }
        };
    }

    /** Records handleSuccess and onFinish. */
    private LoadingResultCallback<ResultBean> loading(Activity activity) {
        return new LoadingResultCallback<ResultBean>(activity, "加载中") {
            @Override
            protected void handleSuccess(Call call, Response response, ResultBean result) {
                seen.add("handled " + result.getCode());
            }

            @Override
            protected void onFinish() {
                // super.onFinish keeps the base class's finishing step, which the spinner
                // assertions above rely on.
                super.onFinish();
                seen.add("finished");
            }
        };
    }
}
