/*
 * Thin wrappers over Context.startActivity and Activity.startActivityForResult. Every overload
 * builds an explicit Intent for cls, copies the bundle's extras when one is given, and starts the
 * intent. start and startActivityWithBundle only forward to the three-argument startActivity, so
 * the new-task flag is decided in one place.
 */
package com.solrera.biaoqu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转工具类
 * <p>
 * Two operations under the names the callers use: open a screen (startActivity, start,
 * startActivityWithBundle) and open a screen for a result (startActivityForResult,
 * startForResult). Extras are put on the intent as given and read back with
 * getIntent().getExtras().
 */
public class IntentUtils {

    /**
     * Passes a null bundle, so no extras are added.
     */
    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    /**
     * Opens cls with the bundle as extras; a null bundle adds none. A context that is not an
     * Activity (the application) starts the screen in a new task, as the platform requires.
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Only an Activity context has a task to join. From any other context the platform refuses
        // the start unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivityWithBundle(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    /**
     * Opens cls through the activity's own startActivityForResult, so the result comes back to
     * that activity's onActivityResult with requestCode. A null bundle adds no extras.
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        // No new-task flag is added here, since the caller is always an Activity.
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Forwards the same four arguments unchanged.
     */
    public static void startForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        startActivityForResult(activity, cls, requestCode, bundle);
    }
}
