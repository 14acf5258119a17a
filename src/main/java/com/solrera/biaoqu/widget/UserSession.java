/*
 * Stores the signed-in user's session and profile as separate keys in shared preferences through
 * SharedPrefsUtil, always with the application context, so any screen can read or change them.
 * Each setter writes one key, and each getter reads one key back with a default for when it is
 * absent. requireLogin gates screens on the login flag, and clearUserInfo resets the session keys.
 * The single instance holds no fields of its own.
 */
package com.solrera.biaoqu.widget;

import android.app.Activity;

import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.util.IntentUtils;
import com.solrera.biaoqu.util.SharedPrefsUtil;
import com.solrera.biaoqu.ui.setting.LoginActivity;

/**
 * 用户登录信息管理类
 */

public class UserSession {

    private UserSession() {
    }

    public static UserSession getInstance() {
        // The holder class loads on the first call, so the instance is built lazily, and class
        // initialization makes this thread-safe without locking.
        return InstanceHolder.INSTANCE;
    }

    public void setLanguage(String lan) {
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "language", lan);

    }

    public void setToken(String token) {
        // The key is "Token" with a capital T. getToken and clearUserInfo use the same spelling,
        // and the keys are case-sensitive.
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "Token", token);
    }

    public void setTel(String tel) {
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "tel", tel);
    }

    public void setAreaCode(String areaCode) {
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "area_code", areaCode);
    }

    public void setLogin(boolean isLogin) {
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "isLogin", isLogin);
    }

    public void setUserId(int userId) {
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "user_id", userId);
    }

    public void setUserIcon(String userIcon) {
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "user_icon", userIcon);
    }

    public void setUserName(String userName) {
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "user_name", userName);
    }

    public void setSex(String sex) {
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "sex", sex);
    }

    public void setCountry(String country) {
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "country", country);
    }

    public void setConstellation(String constellation) {
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "constellation", constellation);
    }

    public void setAge(int age) {
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "age", age);
    }


    public String getToken() {
        // Each getter casts the returned Object to the type of the default it passes; here a
        // missing token falls back to "".
        return (String) SharedPrefsUtil.getValue(BaseApplication.getAppContext(), "Token", "");
    }

    public int getUserId() {
        // A default of -1 stands for no user. clearUserInfo writes the same -1 back, so a cleared
        // session reads like one that was never set.
        return (Integer) SharedPrefsUtil.getValue(BaseApplication.getAppContext(), "user_id", -1);
    }

    public String getUserIcon() {
        return (String) SharedPrefsUtil.getValue(BaseApplication.getAppContext(), "user_icon", "");
    }

    public String getUserName() {
        return (String) SharedPrefsUtil.getValue(BaseApplication.getAppContext(), "user_name", "");
    }

    public Boolean isLogin() {
        return (Boolean) SharedPrefsUtil.getValue(BaseApplication.getAppContext(), "isLogin", false);
    }

    public String getSex() {
        return (String) SharedPrefsUtil.getValue(BaseApplication.getAppContext(), "sex", "");
    }

    public String getCountry() {
        return (String) SharedPrefsUtil.getValue(BaseApplication.getAppContext(), "country", "");
    }

    public String getConstellation() {
        return (String) SharedPrefsUtil.getValue(BaseApplication.getAppContext(), "constellation", "");
    }

    public int getAge() {
        return (Integer) SharedPrefsUtil.getValue(BaseApplication.getAppContext(), "age", 0);
    }

    public boolean requireLogin(Activity activity) {
        // A null from isLogin is handled the same as false: both open LoginActivity and return
        // false. Only a stored true returns true without navigating.
        Boolean logined = isLogin();
        if (logined != null) {
            if (logined) {
                return true;
            } else {
                IntentUtils.startActivity(activity, LoginActivity.class);
                return false;
            }
        } else {
            IntentUtils.startActivity(activity, LoginActivity.class);
            return false;
        }
    }

    public void clearUserInfo() {
        // Besides the keys this class writes, clearUserInfo also resets uuid, xmpp_user_pwd,
        // xmpp_user_name and secret, which no method here sets.
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "uuid", "");
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "Token", "");
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "tel", "");
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "area_code", "");
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "isLogin", false);
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "xmpp_user_pwd", "");
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "xmpp_user_name", "");

        // user_id and age go back to the same -1 and 0 that their getters use as defaults.
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "user_id", -1);
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "user_name", "");
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "secret", "");
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "user_icon", "");
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "sex", "");
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "age", 0);
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "country", "");
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "constellation", "");

        // The language keys are not blanked but set back to "en". to_language, which this class
        // touches nowhere else, is reset along with language.
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "language", "en");
        SharedPrefsUtil.putValue(BaseApplication.getAppContext(), "to_language", "en");
    }

    private static class InstanceHolder {
        private static final UserSession INSTANCE = new UserSession();
    }
}
