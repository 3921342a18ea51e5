/* Stand-in for com.github.freewu mvp (not on Maven Central): only the members this app calls. */
package com.github.freewu.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BaseFragment extends Fragment {

    protected View mView;
    protected Context mContext;
    private StatusController statusController;

    public abstract int getLayout();

    public abstract void initView(View view);

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // The layout sits in a frame so the status overlay can cover it.
        FrameLayout frame = new FrameLayout(mContext);
        mView = inflater.inflate(getLayout(), frame, false);
        frame.addView(mView);
        statusController = new StatusController(frame, this::OnReloadViewClick, this::OnErrorViewClick);
        initView(mView);
        initData();
        return frame;
    }

    /** The host activity's intent. */
    public Intent getIntent() {
        return getActivity().getIntent();
    }

    public StatusController getStatusController() {
        return statusController;
    }

    /** Tap on the reload overlay; subclasses reload. */
    public void OnReloadViewClick(View view) {
    }

    /** Tap on the error overlay; subclasses retry. */
    public void OnErrorViewClick(View view) {
    }
}
