/*
 * Request callback that shows a spinner dialog while a request runs and turns the server's result
 * code into either handleSuccess or a toast. onStart shows the dialog, while onFinish and the two
 * error hooks dismiss it. onSuccess reads the code from the parsed body, so T must be a
 * ResultBean. Code 200 goes to the subclass; 601, 401 and 500 map to fixed messages, and 401 also
 * marks the session as logged out.
 */
package com.solrera.biaoqu.net;

import android.app.ProgressDialog;
import android.content.Context;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Request;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.util.LogUtil;
import com.solrera.biaoqu.util.ToastUtil;
import com.solrera.biaoqu.widget.UserSession;

import java.io.IOException;

public abstract class LoadingResultCallback<T> extends ResultCallback<T>{
    private Context context;
    private ProgressDialog loadingDialog;

    public LoadingResultCallback(Context context,String msg){
        this.context = context;
        // The dialog is built with the given context, which has to be able to show a window when
        // onStart runs.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this.context);
            loadingDialog.setMessage(msg);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    private void showDialog() {
        // The isShowing checks make repeated show and dismiss calls harmless, which matters
        // because dismiss is reached both from the error hooks and from onFinish.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissDialog(){
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onSuccess(Call call, Response response, T t) {
        // The cast requires T to be a ResultBean or a subtype of it; any other body type throws
        // here.
        int code = ((ResultBean) t).getCode();
             if (code == 200) {
                 handleSuccess(call,response,t);
             } else if (code == 601) {
                 ToastUtil.show(BaseApplication.getAppContext().getResources().getString(R.string.code_err));
             } else if (code == 401) {
                 ToastUtil.show(BaseApplication.getAppContext().getResources().getString(R.string.need_login));
                 // Besides the toast, the login flag in the session is cleared so later checks
                 // treat the user as logged out.
                 UserSession.getInstance().setLogin(false);
             } else if (code == 500) {
                 ToastUtil.show(BaseApplication.getAppContext().getResources().getString(R.string.server_err));
             } else {
                 ToastUtil.show(BaseApplication.getAppContext().getResources().getString(R.string.unknown_error));
             }
    }

    @Override
    protected void onStart(Request request) {
        showDialog();
    }

    @Override
    protected void onNetworkError(Call call, IOException e) {
        dismissDialog();
        ToastUtil.show("与服务器连接失败");
        LogUtil.log("ok","与服务器连接失败");
    }

    @Override
    protected void onCodeError(Call call, int errCode, Exception e) {
        dismissDialog();
        // A parse exception is only logged; a bare error code is shown to the user through the
        // err_code format string.
        if (e != null) {
            LogUtil.log("ok","json解析出错："+e.getMessage());
        }else{
            ToastUtil.show(String.format(BaseApplication.getAppResources().getString(R.string.err_code),errCode+""));
        }
    }

    @Override
    protected void onNoNetwork() {
        // Only a toast is shown; the dialog is left as it is.
        ToastUtil.show(BaseApplication.getAppContext().getResources().getString(R.string.no_network));
    }

    @Override
    protected void onFinish() {
        dismissDialog();
    }

    @Override
    protected void onResponse(Response response) {

    }

    protected abstract void handleSuccess(Call call, Response response, T t);
}
