/* Stand-in for ShareSDK (cn.sharesdk), not on Maven Central: no sharing client exists here, so show()
   shares nothing and reports an error to the callback. The content setters are accepted and unused. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    /** The action code of a share. */
    private static final int ACTION_SHARE = 9;

    private String platform;
    private PlatformActionListener callback;

    public void setSilent(boolean silent) {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setText(String text) {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setUrl(String url) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setAddress(String address) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (callback == null) {
            return;
        }
        PlatformActionListener listener = callback;
        String name = platform;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(ShareSDK.getPlatform(name), ACTION_SHARE,
                new UnsupportedOperationException("no " + name + " client on this device")));
    }
}
