/* Stand-in for com.github.freewu mvp (not on Maven Central): only the members this app calls. */
package com.github.freewu.mvp.presenter;

import android.content.Intent;

import com.github.freewu.mvp.mvpInterface.MvpInterface;

public abstract class Presenter<V extends MvpInterface.ViewInterface> {

    private final V view;

    public Presenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /** Called by BaseActivity.addPresenter with the screen's intent. */
    public abstract void init(Intent intent);

    /** Called when the screen that added this presenter is destroyed. */
    public void onDestroy() {
    }
}
