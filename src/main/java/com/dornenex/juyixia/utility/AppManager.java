/*
 * A single lazily created instance holds a stack of activities. Activities add and remove
 * themselves through addActivity and removeActivity, and finishAllActivity finishes each one and
 * empties the stack.
 */
package com.dornenex.juyixia.utility;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The open activities, in the order they were created.
 */
public class AppManager {

    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    /**
     * Created on the first call and kept for the life of the process.
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates over a copy so that removeActivity calls caused by finishing cannot change the
        // collection being looped over.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            activity.finish();
        }
        // Cleared afterwards because finished activities may not yet have removed themselves.
        activityStack.clear();
    }
}
