/*
 * Keeps a process-wide list of activities that callers add themselves. On the first add it hooks
 * the application's lifecycle callbacks so destroyed activities drop out of the list, and exit
 * finishes every listed activity and empties the list.
 */
package com.zalmevex.app.nanyang.modules.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面, 退出登录时一起关闭(进程不退出)
 */
public class ScreenManager {
    private static ScreenManager instance;
    private final List<Activity> activities = new ArrayList<>();
    private boolean callbacksRegistered;

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Registered only once, through the first activity's Application, which then covers all
        // later activities.
        if (!callbacksRegistered) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Removes only the first matching entry, so an activity added twice leaves one
                    // entry behind.
                    activities.remove(a);
                }
            });
            callbacksRegistered = true;
        }
        activities.add(activity);
    }

    /**
     * 关闭所有记录的页面
     */
    public void exit() {
        // finish only schedules destruction, so the callback's remove runs later and not while
        // this loop is iterating.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
