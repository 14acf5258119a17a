package com.solrera.biaoqu.net;

import android.app.ProgressDialog;
import android.content.Context;

import b.aa;
import b.y;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.util.LogUtil;
import com.solrera.biaoqu.util.ToastUtil;
import com.solrera.biaoqu.widget.UserSession;

import java.io.IOException;

/**
 * Shows a spinner between onStart and onFinish, onNetworkError or onCodeError, and turns server
 * codes into toasts.
 */
public abstract class LoadingResultCallback<T> extends ResultCallback<T>{
    private Context context;
    private ProgressDialog loadingDialog;

    /**
     * context must be able to host a dialog, so pass an Activity rather than the application
     * context.
     */
    public LoadingResultCallback(Context context,String msg){
        this.context = context;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this.context);
            loadingDialog.setMessage(msg);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    private void showDialog() {
        // Both helpers check isShowing, so repeated show or dismiss calls are harmless.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissDialog(){
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is not dismissed here; onFinish does that.
     */
    @Override
    protected void onSuccess(b.e call, aa response, ResultBean<T> t) {
        // Only code 200 reaches handleSuccess. 401 also marks the session as logged out, while
        // 601, 500 and any other code only show a toast.
        int errCode = t.getCode();
             if (errCode == 200) {
                 handleSuccess(call,response,t);
             } else if (errCode == 601) {
                 ToastUtil.toast(BaseApplication.getAppContext().getResources().getString(R.string.code_err));
             } else if (errCode == 401) {
                 ToastUtil.toast(BaseApplication.getAppContext().getResources().getString(R.string.need_login));
                 UserSession.getInstance().setLogin(false);
             } else if (errCode == 500) {
                 ToastUtil.toast(BaseApplication.getAppContext().getResources().getString(R.string.server_err));
             } else {
                 ToastUtil.toast(BaseApplication.getAppContext().getResources().getString(R.string.unknown_error));
             }
    }

    @Override
    protected void onStart(y request) {
        showDialog();
    }

    @Override
    protected void onNetworkError(b.e call, IOException e) {
        dismissDialog();
        ToastUtil.toast("与服务器连接失败");
        LogUtil.log("ok","与服务器连接失败");
    }

    @Override
    protected void onCodeError(b.e call, int errCode, Exception e) {
        dismissDialog();
        // A parse exception is only logged. A plain error code is shown through the err_code
        // format string.
        if (e != null) {
            LogUtil.log("ok","json解析出错："+e.getMessage());
        }else{
            ToastUtil.toast(String.format(BaseApplication.getAppResources().getString(R.string.err_code),errCode+""));
        }
    }

    @Override
    protected void onNoNetwork() {
        ToastUtil.toast(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
    }

    @Override
    protected void onFinish() {
        dismissDialog();
    }

    @Override
    protected void onResponse(aa response) {

    }

    protected abstract void handleSuccess(b.e call, aa response, ResultBean<T> t);
}
