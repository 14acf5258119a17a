/*
 * Request callback with quiet defaults: start, raw response and finish do nothing, while network
 * errors, missing network and code errors are reported by toast. Subclasses only need to implement
 * onSuccess.
 */
package com.solrera.biaoqu.net;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Request;

import com.solrera.biaoqu.util.LogUtil;
import com.solrera.biaoqu.util.ToastUtil;

import java.io.IOException;

public abstract class SimpleResultCallback<T> extends ResultCallback<T>{
    @Override
    protected void onResponse(Response response) {

    }

    @Override
    protected void onStart(Request request) {

    }

    @Override
    protected void onNetworkError(Call call, IOException e) {
        ToastUtil.show("连接失败，请检查您的网络");
    }

    @Override
    protected void onCodeError(Call call, int errCode, Exception e) {
        // Parse errors are only logged; codes 401, 601 and 500 get fixed messages, and any other
        // code is shown as a number, so a 404 toasts errCode：404.
        if (e != null) {
            LogUtil.log("ok","json解析出错："+e.getMessage());
        }else{
            LogUtil.log("ok","errCode："+errCode);
            if (errCode == 401) {
                ToastUtil.show("需要登录");
            } else if (errCode == 601) {
                ToastUtil.show("验证码错误");
            } else if (errCode == 500) {
                ToastUtil.show("服务器错误");
            } else {
                ToastUtil.show("errCode："+errCode);
            }
        }
    }

    @Override
    protected void onNoNetwork() {
        ToastUtil.show("无网络");
    }

    @Override
    protected void onFinish() {

    }
}
