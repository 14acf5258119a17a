package com.solrera.biaoqu.net;

import b.aa;
import b.y;

import com.solrera.biaoqu.util.LogUtil;
import com.solrera.biaoqu.util.ToastUtil;

import java.io.IOException;

/**
 * Callback without loading UI. Start, response and finish do nothing, and failures surface only as
 * toasts or logs.
 */
public abstract class SimpleResultCallback<T> extends ResultCallback<T>{
    @Override
    protected void onResponse(aa response) {

    }

    @Override
    protected void onStart(y request) {

    }

    @Override
    protected void onNetworkError(b.e call, IOException e) {
        ToastUtil.toast("连接失败，请检查您的网络");
    }

    @Override
    protected void onCodeError(b.e call, int errCode, Exception e) {
        // Parse errors are only logged. Error codes are logged and shown in a toast: fixed text
        // for 401, 601 and 500, the raw code for any other value.
        if (e != null) {
            LogUtil.log("ok","json解析出错："+e.getMessage());
        }else{
            LogUtil.log("ok","errCode："+errCode);
            if (errCode == 401) {
                ToastUtil.toast("需要登录");
            } else if (errCode == 601) {
                ToastUtil.toast("验证码错误");
            } else if (errCode == 500) {
                ToastUtil.toast("服务器错误");
            } else {
                ToastUtil.toast("errCode："+errCode);
            }
        }
    }

    @Override
    protected void onNoNetwork() {
        ToastUtil.toast("无网络");
    }

    @Override
    protected void onFinish() {

    }
}
