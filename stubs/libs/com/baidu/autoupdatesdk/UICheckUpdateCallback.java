/* Stand-in for Baidu auto-update (com.baidu.autoupdatesdk), not on Maven Central: the callback type only
   (the app never starts a Baidu update check). */
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {

    void onNoUpdateFound();

    void onCheckComplete();
}
