package com.zalmevex.app.nanyang.modules.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面, 退出登录时一起关闭(进程不退出)
 */
public class ScreenManager {
    private static ScreenManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭所有记录的页面
     */
    public void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
