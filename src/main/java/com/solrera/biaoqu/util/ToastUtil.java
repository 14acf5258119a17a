/*
 * Shows short toasts through a single Toast that is created on first use from the application
 * context.
 */
package com.solrera.biaoqu.util;

import android.widget.Toast;

import com.solrera.biaoqu.base.BaseApplication;

/**
 * 复用同一个Toast实例的工具类
 */
public class ToastUtil {



    private static Toast toast;

    private static Toast getToast(CharSequence text, int duration) {
        if (toast == null) {
            // Created only once; later calls change the text and duration of the same instance
            // instead of building a new toast.
            toast = Toast.makeText(BaseApplication.getAppContext(), text, duration);
        } else {

            toast.setText(text);
            toast.setDuration(duration);
        }
        return toast;
    }



    //展示
    public static void show(CharSequence text) {
        getToast(text,Toast.LENGTH_SHORT).show();
    }


}
