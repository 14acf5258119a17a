/*
 * Helpers that hide the soft keyboard for an EditText and keep it from appearing when the field
 * gains focus.
 */
package com.solrera.biaoqu.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

/**
 * 键盘工具类
 * 
 */
public class KeyboardUtil {

	/**
	 * 隐藏键盘
	 * 
	 * @param editText
	 *            输入框对象
	 * @param context
	 *            上下文
	 */
	public static void hideKeyboard(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the field's window token, so the field must be attached to a window; flag 0 places
		// no condition on hiding.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

	}

	/**
	 * 不显示键盘
	 * 
	 * @param activity
	 *            Activity 实例
	 * @param edit
	 *            EditText 实例
	 */
	public static void disableSoftInput(Activity activity, EditText edit) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			// TYPE_NULL removes the text input type, so no keyboard is requested for the field.
			edit.setInputType(InputType.TYPE_NULL);
		} else {
			// Newer API levels keep the input type, hide the keyboard at window level and turn off
			// show-on-focus through reflection. Any reflection failure is printed and ignored,
			// which leaves only the window setting in effect.
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Method method = EditText.class.getMethod(
						"setShowSoftInputOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(edit, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
