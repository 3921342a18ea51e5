/*
 * Presenter for a nearby view whose init and requestData have empty bodies, so calling them loads
 * nothing and leaves the view untouched.
 */
package com.zalmevex.school.map.presenter;

import android.content.Intent;

import com.github.freewu.mvp.presenter.Presenter;
import com.zalmevex.school.map.viewInterface.NearByInterface;

public class NearByPresenter extends Presenter<NearByInterface> {
    public NearByPresenter(NearByInterface nearByInterface) {
        super(nearByInterface);
    }

    @Override
    public void init(Intent intent) {

    }

    public void requestData() {
    }
}
