/*
 * Stores and reads single values in the private share_data preferences file, choosing the typed
 * call from the value's runtime type. putValue writes through EditorCompat, which prefers the
 * asynchronous apply and otherwise commits synchronously. getValue picks the typed getter from the
 * type of the default value.
 */
package com.solrera.biaoqu.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 保存数据到SharedPreferences文件上。保存文件：share_data
 *
 */
public class SharedPrefsUtil {

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Types are tested in order. A String, Integer, Boolean, Float or Long keeps its type, and
        // null is written as a null string. Anything else is stored as its toString text, so it
        // can only be read back as a String.
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else if (value == null) {
            edit.putString(key, null);
        } else {
            edit.putString(key, value.toString());
        }
        SharedPrefsUtil.EditorCompat.applyOrCommit(edit);
    }

    public static Object getValue(Context context, String key, Object defValue) {
        Object value = null;
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        // The default's type chooses the getter and must match the stored type, because
        // SharedPreferences throws ClassCastException on a mismatch. A null default, or one of
        // another type, returns null without reading anything.
        if (defValue instanceof String) {
            value = sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        }
        return value;
    }


    private static class EditorCompat {
        /**
         * Looked up once when the class loads; null if Editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            if (applyMethod != null) {
                try {
                    // apply updates memory at once and writes to disk in the background; returning
                    // here skips commit.
                    applyMethod.invoke(editor);
                    return;
                } catch (IllegalArgumentException e) {
                    //ignore
                } catch (IllegalAccessException e) {
                    //ignore
                } catch (InvocationTargetException e) {
                    //ignore
                }
            }
            // Reached when apply is missing or its reflective call threw, so the write is
            // committed synchronously instead.
            editor.commit();
        }
    }

}
