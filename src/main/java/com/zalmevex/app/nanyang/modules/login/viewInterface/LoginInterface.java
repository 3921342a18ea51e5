/*
 * Contract for the login screen: the presenter reports either a successful login, with the
 * credentials used, or an error.
 */
package com.zalmevex.app.nanyang.modules.login.viewInterface;

import com.github.freewu.mvp.mvpInterface.MvpInterface;

public interface LoginInterface extends MvpInterface {
    interface ViewInterface extends MvpInterface.ViewInterface {
        void loginSuccess(String username, String password);

        void showError();
    }
}
