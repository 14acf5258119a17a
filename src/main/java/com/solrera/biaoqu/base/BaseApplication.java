/*
 * Sets up process-wide services. As soon as the class loads, a static block installs
 * SmartRefreshLayout's default header and footer creators. onCreate stores the singleton instance
 * and then configures Bugly, filling the Beta upgrade toast, notification, network-tip and dialog
 * strings from app resources before calling Bugly.init. The static getters give code without a
 * Context of its own access to the stored instance, its context and its resources.
 */
package com.solrera.biaoqu.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.solrera.biaoqu.R;

public class BaseApplication extends Application {

    /**
     * Assigned in onCreate; until then getInstance returns null and the other static getters throw
     * NullPointerException.
     */
    private static BaseApplication instance;

    static {
        // 设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Every SmartRefreshLayout without its own header gets a ClassicsHeader whose
                // spinner uses the Translate style, moving together with the content.
                ClassicsHeader header= new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
                return header;
            }
        });
        // 设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // Footer counterpart of the header creator, also built with the Translate spinner
            // style.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为平移
                ClassicsFooter footer= new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
                return footer;
            }
        });
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initBugly, which reads resources through getInstance; in the reverse
        // order getInstance would still return null there.
        instance = this;
        //初始化Bugly
        initBugly();
    }

    /**
     * 初始化Bugly
     */
    private void initBugly(){
        /*************************************
         * 异常捕获 * 版本更新
         ************************************/
        Beta.strToastYourAreTheLatestVersion = BaseApplication.getInstance().getResources().getString(R.string.app_update_last_version);
        // Toast texts for the upgrade check results; like every assignment here, the value is
        // looked up from app string resources through the stored instance.
        Beta.strToastCheckUpgradeError = BaseApplication.getInstance().getResources().getString(R.string.app_check_update_failed);
        Beta.strToastCheckingUpgrade = BaseApplication.getInstance().getResources().getString(R.string.app_check_update);

        // Texts shown in the download notification for its different states.
        Beta.strNotificationDownloading = BaseApplication.getInstance().getResources().getString(R.string.app_update_downloading);
        Beta.strNotificationClickToView = BaseApplication.getInstance().getResources().getString(R.string.app_update_look);

        Beta.strNotificationClickToInstall = BaseApplication.getInstance().getResources().getString(R.string.app_update_click_install);
        Beta.strNotificationClickToRetry = BaseApplication.getInstance().getResources().getString(R.string.app_update_click_again);
        Beta.strNotificationClickToContinue = BaseApplication.getInstance().getResources().getString(R.string.app_update_click_continue);
        Beta.strNotificationDownloadSucc = BaseApplication.getInstance().getResources().getString(R.string.app_update_download_success);
        Beta.strNotificationDownloadError = BaseApplication.getInstance().getResources().getString(R.string.app_update_download_err);
        Beta.strNotificationHaveNewVersion = BaseApplication.getInstance().getResources().getString(R.string.app_update_new_version);

        // Title, message and both buttons of the network tip shown before downloading.
        Beta.strNetworkTipsMessage = BaseApplication.getInstance().getResources().getString(R.string.app_update_network_tip_msg);
        Beta.strNetworkTipsTitle =  BaseApplication.getInstance().getResources().getString(R.string.app_update_network_tip);
        Beta.strNetworkTipsConfirmBtn = BaseApplication.getInstance().getResources().getString(R.string.app_update_continue_download);
        Beta.strNetworkTipsCancelBtn = BaseApplication.getInstance().getResources().getString(R.string.app_update_cancel);

        // Labels in the upgrade dialog for version, file size, update time and feature notes.
        Beta.strUpgradeDialogVersionLabel =  BaseApplication.getInstance().getResources().getString(R.string.app_version);
        Beta.strUpgradeDialogFileSizeLabel =  BaseApplication.getInstance().getResources().getString(R.string.app_size);
        Beta.strUpgradeDialogUpdateTimeLabel =  BaseApplication.getInstance().getResources().getString(R.string.app_update_time);
        Beta.strUpgradeDialogFeatureLabel =  BaseApplication.getInstance().getResources().getString(R.string.app_update_explain);

        // Captions of the upgrade dialog buttons; together with the strings above, all of these
        // are filled before Bugly.init.
        Beta.strUpgradeDialogUpgradeBtn = BaseApplication.getInstance().getResources().getString(R.string.app_update_now);
        Beta.strUpgradeDialogInstallBtn = BaseApplication.getInstance().getResources().getString(R.string.app_update_install);
        Beta.strUpgradeDialogRetryBtn = BaseApplication.getInstance().getResources().getString(R.string.app_update_retry);
        Beta.strUpgradeDialogContinueBtn = BaseApplication.getInstance().getResources().getString(R.string.app_update_continue);
        Beta.strUpgradeDialogCancelBtn =BaseApplication.getInstance().getResources().getString(R.string.app_update_later);
        // Runs last, after every Beta text field above has been assigned.
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Only delegates to the superclass; no extra context wrapping is done.
        super.attachBaseContext(base);
    }

    /**
     * 获取应用上下文
     * @return
     */
    public static Context getAppContext(){
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    /**
     * 获取应用资源
     * @return
     */
    public static Resources getAppResources(){
        // Returns the Application's resources, which are not reset to a default configuration the
        // way the activities' resources are.
        return instance.getResources();
    }

    /**
     * 获取应用实例
     * @return
     */
    public static BaseApplication getInstance() {
        // Returns null before the Application's onCreate has run.
        return instance;
    }
}
