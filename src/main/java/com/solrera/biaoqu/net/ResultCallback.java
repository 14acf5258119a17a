/*
 * Base for request callbacks typed by the response body class T. The constructor reads T from the
 * subclass's generic superclass and stores it in responseType for whatever parses the response.
 * The abstract hooks cover request start, success, network failure, code or parse error, missing
 * network, finish and the raw response.
 */
package com.solrera.biaoqu.net;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Request;


import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResultCallback<T> {
    public Type responseType;

    public ResultCallback() {
        responseType = parseResponseType(getClass());
    }

    /**
     * Works only when the runtime class's direct superclass is parameterized: with class Y extends
     * SimpleResultCallback<Foo>, new Y() yields Foo, but new Y(){} sees the plain class Y and
     * throws. canonicalize turns the type argument into Gson's canonical form.
     */
    static Type parseResponseType(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return com.google.gson.internal.$Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    protected abstract void onStart(Request request);

    protected abstract void onSuccess(Call call, Response response, T t);

    protected abstract void onNetworkError(Call call,IOException e);

    /**
     * 返回错误码
     * @param call
     * @param errCode 错误码
     * @param e 解析异常
     */
    protected abstract void onCodeError(Call call,int errCode,Exception e);

    protected abstract void onNoNetwork();

    protected abstract void onFinish();

    protected abstract void onResponse(Response response);
}
