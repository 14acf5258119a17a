/*
 * Keeps a process-wide stack of Activity instances so code can finish open screens without holding
 * its own references to them. Callers push each activity into the stack. finishActivity removes
 * one activity and finishes it, and finishActivitiesOf finishes every tracked activity of an exact
 * class. The stack is a static field, created by getInstance or by the first push.
 */
package com.solrera.biaoqu.widget;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {

    public static Stack<Activity> activities;
    private static volatile ActivityStack instance = null;

    private ActivityStack() {
    }

    /**
     * This uses double-checked locking: the volatile instance field lets other threads see the
     * fully built object once the unsynchronized null check passes.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                    activities = new Stack<>();
                }
            }
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void finishActivitiesOf(Class<?> c) {
        try {
            // iterate over a copy, finishActivity removes from the stack
            for (Activity activity : new ArrayList<>(activities)) {
                // Class.equals matches the exact runtime class only, so subclasses of c stay open.
                if (activity.getClass().equals(c)) {
                    finishActivity(activity);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
