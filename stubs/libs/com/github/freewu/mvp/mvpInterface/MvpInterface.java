/* Stand-in for com.github.freewu mvp (not on Maven Central): only the members this app calls. */
package com.github.freewu.mvp.mvpInterface;

import android.app.Activity;
import android.content.Context;

import com.github.freewu.mvp.view.StatusController;

public interface MvpInterface {

    interface ViewInterface {
        Context getContext();

        Activity getActivity();

        StatusController getStatusController();
    }
}
