/*
 * Opens the profile editor from the Me tab, saves without changing anything, and checks that sex
 * "M" and star "3" survive. Both the local UserSession and the server's copy are checked, the
 * latter read back through getUserDetail. A save that sent other values for the untouched fields
 * fails one of the two checks. The editor is opened only after the user name has appeared, so it
 * starts from profile data that has already arrived.
 */
package com.solrera.biaoqu.ui.setting;

import android.view.View;
import android.widget.TextView;

import com.solrera.biaoqu.JobTestBase;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.MainActivity;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.entity.UserInfo;
import com.solrera.biaoqu.net.ApiRequests;
import com.solrera.biaoqu.net.SimpleResultCallback;
import com.solrera.biaoqu.widget.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingInfoActivityTest extends JobTestBase {

    /** Saving the profile untouched keeps the user's sex (M) and sign (3). */
    @Test
    public void savingUntouchedProfileKeepsSexAndSign() {
        loginAs(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_me));
        View me = main.getSupportFragmentManager().findFragmentByTag("MeFragment").getView();
        // contentEquals is used because getText returns a CharSequence, not a String.
        waitUntil("profile", () -> "小表哥".contentEquals(((TextView) me.findViewById(R.id.user_name)).getText()));
        click(me.findViewById(R.id.btn_set_info));
        SettingInfoActivity info = next(main, SettingInfoActivity.class);
        click(info.findViewById(R.id.brn_save));
        waitUntil("saved", () -> "资料保存成功".equals(toast()));

        assertEquals("M", UserSession.getInstance().getSex());
        // A one-element array for the callback to fill. It stays null until the reply has been
        // parsed.
        final UserInfo[] onServer = new UserInfo[1];
        ApiRequests.getInstance().getUserDetail(1, new SimpleResultCallback<ResultBean<UserInfo>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<UserInfo> result) {
                onServer[0] = result.getData();
            }
        });
        waitUntil("profile read back", () -> onServer[0] != null);
        assertEquals("M", onServer[0].getSex());
        // The "3" that the doc comment calls the sign is read from the star field.
        assertEquals("3", onServer[0].getStar());
    }
}
