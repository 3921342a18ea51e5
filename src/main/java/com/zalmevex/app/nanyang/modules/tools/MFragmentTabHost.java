package com.zalmevex.app.nanyang.modules.tools;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 底部选项卡: 每个 Tab 对应一个 Fragment, 显示在 setup 时给出的容器里
 */
public class MFragmentTabHost extends FragmentTabHost {

    public MFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
