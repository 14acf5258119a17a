/*
 * Null-safe emptiness test for strings, arrays, collections, maps and Android sparse containers;
 * isNotEmpty is its negation.
 */
package com.solrera.biaoqu.util;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判断对象字符串是为空
 *
 */
public final class ObjectUtil {

    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        if (obj instanceof String) {
            // Only the length is checked, so a string of spaces counts as not empty.
            return obj.toString().length() == 0;
        } else if (obj.getClass().isArray()) {
            // The reflective length works for arrays of any element type, including primitives.
            return Array.getLength(obj) == 0;
        } else if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        } else if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        } else if (obj instanceof SparseArray) {
            return ((SparseArray) obj).size() == 0;
        } else if (obj instanceof SparseBooleanArray) {
            return ((SparseBooleanArray) obj).size() == 0;
        } else if (obj instanceof SparseIntArray) {
            return ((SparseIntArray) obj).size() == 0;
        } else {
            // Any other object, including a number such as 0, counts as not empty. SparseLongArray
            // is checked only on API 18 and up.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0;
        }
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
