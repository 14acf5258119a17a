package com.solrera.biaoqu.ui.setting;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solrera.biaoqu.JobTestBase;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.widget.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends JobTestBase {

    /** Issue 8.4: logging in stores the chosen dial code (+86) as the area code, not the SMS code. */
    @Test
    public void loginStoresTheDialCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.ll_country));
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, 507,
                new Intent().putExtra("name", "中国").putExtra("areaCode", "+86"));
        ((EditText) login.findViewById(R.id.et_tel)).setText("13800000001");
        click(login.findViewById(R.id.tv_get_code));
        waitUntil("SMS code", () -> server.verifyCode("13800000001") != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.verifyCode("13800000001"));
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login.findViewById(R.id.btn_submit));
        waitUntil("login", () -> UserSession.getInstance().isLogin());

        assertEquals("+86", login.getSharedPreferences("share_data", 0).getString("area_code", null));
    }

    /** A tap, then what it posted to the main looper (ButterKnife's debouncer re-arms there). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
