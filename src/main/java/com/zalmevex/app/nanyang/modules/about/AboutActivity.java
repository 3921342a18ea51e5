/*
 * Drives a settings screen that shows the installed version name and image cache size, and routes
 * clicks on its bound rows to cache clearing, logout, feedback, an update check, a share sheet and
 * a share QR dialog. The ACache instance opened in initData and the CacheManager created in
 * initView are shared by the clear-cache and logout handlers. The update check fetches version
 * info over HTTP and compares it with the installed version code before offering an update dialog.
 * Sharing goes from a popup of platform buttons into OnekeyShare, with this activity registered as
 * the callback that receives the share result.
 */
package com.zalmevex.app.nanyang.modules.about;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.github.freewu.commons.http.HttpCallBack;
import com.github.freewu.commons.http.HttpUtils;
import com.github.freewu.commons.utils.ToastUtil;
import com.github.freewu.mvp.view.BaseActivity;
import com.zalmevex.app.nanyang.R;
import com.zalmevex.app.nanyang.modules.login.LoginActivity;
import com.zalmevex.app.nanyang.modules.menu.activity.bean.UpdateBean;
import com.zalmevex.app.nanyang.modules.network.CachePreferences;
import com.zalmevex.app.nanyang.modules.tools.GlideUtils;
import com.zalmevex.app.nanyang.modules.tools.NetworkUtil;
import com.zalmevex.app.nanyang.modules.tools.ScreenManager;
import com.zalmevex.mapbox.utils.ACache;
import com.zalmevex.school.map.utils.PreferenceImpl;
import com.zalmevex.school.map.utils.UserUtils;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

public class AboutActivity extends BaseActivity implements UICheckUpdateCallback, PlatformActionListener {
    /**
     * These fields are injected by ButterKnife.bind in initView and stay null until it runs.
     */
    @BindView(R.id.exitbtn)
    Button btnOut;
    @BindView(R.id.versionText)
    TextView versionText;
    @BindView(R.id.rela_update)
    RelativeLayout relaUpdate;
    @BindView(R.id.clear_cache)
    LinearLayout clearCache;

    @BindView(R.id.cache_size)
    TextView cacheSize;
    @BindView(R.id.feed_back)
    RelativeLayout feedBack;
    @BindView(R.id.share_app)
    LinearLayout shareApp;
    @BindView(R.id.share_app_qr)
    LinearLayout shareAppQR;
    /**
     * A new popup is stored here on each share click, so the cancel listener dismisses the current
     * one.
     */
    private PopupWindow popupWindow;
    /**
     * Built on the first QR request and reused afterwards, so showShareQR only re-shows it.
     */
    private Dialog dialog;
    private TextView cancel;
    /**
     * Created in initView; its map data is deleted after the image cache is cleared.
     */
    private CacheManager cacheManager;
    /**
     * Opened in initData; its modelBean entry is removed on both cache clear and logout.
     */
    private ACache cache;

    @Override
    public void initView(View view) {
        // Binding must come before setText, which writes into the bound versionText.
        ButterKnife.bind(this);
        cacheManager = new CacheManager(this);
        setTitle("系统设置");
        setText();
    }

    private void setText() {
        // Reads the versionName of this app's own package. A lookup exception is swallowed,
        // leaving the label as the layout set it.
        try {
            String version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).
                    versionName;
            // For example, versionName 2.1.0 is shown as V2.1.0.
            versionText.setText("V" + version);
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        // GlideUtils returns the size already formatted as a String, which is shown as-is.
        cacheSize.setText(GlideUtils.getCacheSize(getContext()));
        cache = ACache.get(getContext());
    }


    /**
     * Both this callback and onCheckComplete from the update SDK fall through to the server check
     * in updateApp.
     */
    @Override
    public void onNoUpdateFound() {
        updateApp();
    }

    @Override
    public void onCheckComplete() {
        updateApp();
    }

    private void updateApp() {
        // Asynchronous GET. The response body is parsed as an UpdateBean, and an update is offered
        // only when its versionCode, parsed as an int, exceeds the installed one.
        HttpUtils.getInstance().get("http://mob.campus.example/eas/service/appVersion!update", new HttpCallBack() {
            @Override
            public void onSuccess(Call call, String msg) {
                try {
                    UpdateBean updateBean = JSON.parseObject(msg, UpdateBean.class);
                    String versionCode = updateBean.getVersionCode();//版本号
                    // For example, a server value of 12 against an installed 11 opens the dialog,
                    // while 11 or lower shows the up-to-date toast. A non-numeric versionCode
                    // throws NumberFormatException, which the catch below absorbs, so nothing is
                    // shown.
                    if (Integer.parseInt(versionCode) > NetworkUtil.getVersionCode(getContext())) {
                        //更新对话框
                        if (updateBean.getNeedUpdate().equals("Y")) {
                            // A needUpdate of exactly Y passes true to updateDialog, and any other
                            // value passes false. A null needUpdate throws and is caught.
                            NetworkUtil.updateDialog(getActivity(), updateBean, true);
                        } else {
                            NetworkUtil.updateDialog(getActivity(), updateBean, false);
                        }
                    } else {
                        ToastUtil.showShort(getContext(), "已经是最新版");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int errorCode) {
                // Network or server failures only show a toast; no retry is scheduled.
                ToastUtil.showShort(getContext(), "检查更新失败，请稍后重试");
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_about;
    }

    /**
     * One ButterKnife handler serves all six clickable rows and dispatches by view id.
     */
    @OnClick({R.id.clear_cache, R.id.exitbtn, R.id.feed_back, R.id.rela_update, R.id.share_app, R.id.share_app_qr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_cache:
                //清除修改信息
                cache.remove("modelBean");
                //清除缓存
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Disk cache clearing runs on a worker thread. The label update, map data
                        // deletion and toast are posted back through handler, because views may
                        // only be touched on the main thread.
                        GlideUtils.GuideClearDiskCache(getContext());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The size is re-read after clearing so the label reflects the
                                // emptied cache.
                                cacheSize.setText(GlideUtils.getCacheSize(getContext()));
                                cacheManager.deleteMapData();
                                ToastUtil.showShort(getContext(), "缓存清除成功");
                            }
                        });
                    }
                }).start();
                break;
            case R.id.exitbtn:
                // Logout runs only after the user confirms; the negative button has no listener
                // and just closes the dialog.
                new AlertDialog.Builder(getActivity()).setTitle("提示")
                        .setMessage("是否确定退出当前用户？")
                        .setNegativeButton("取消", null).setPositiveButton("确定", (dialogInterface, i) -> {
                    //清除缓存
                    CachePreferences.clearAllData();
                    // Stored profile data, the saved user entries and the push alias are cleared
                    // before the screens are closed, so the next login starts from empty state.
                    cache.remove("modelBean");
                    //移除全局的用户参数
                    PreferenceImpl.getPreference(getContext()).remove("userBean");
                    PreferenceImpl.getPreference(getContext()).remove("user_code");
                    UserUtils.clearUser(getContext());
                    //解除个性化推送
                    JPushInterface.deleteAlias(getApplicationContext(), 1);
                    //退出app
                    ScreenManager.getInstance().exit();
                    //用于处理webView的sessionId
                    CookieSyncManager.createInstance(getApplicationContext());
                    // removeAllCookies, removeSessionCookies and flush exist only from API 21.
                    // Older devices rely only on the CookieSyncManager calls below.
                    if (Build.VERSION.SDK_INT >= 21) {
                        CookieManager.getInstance().removeAllCookies(null);
                        CookieManager.getInstance().removeSessionCookies(null);
                        CookieManager.getInstance().flush();
                    }
                    // Sync pushes the cookie removal to persistent storage, and startSync resumes
                    // periodic syncing.
                    CookieSyncManager.getInstance().sync();
                    CookieSyncManager.getInstance().startSync();
                    //登录
                    Intent intent2 = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent2);
                    // Finishing this screen means Back from the login screen does not return here.
                    finish();
                }).create().show();

                break;
            case R.id.feed_back:
                startActivity(new Intent(getContext(), FeedBackActivity.class));
                break;
            case R.id.rela_update://系统更新功能
                // A manual tap goes straight to the server check without the update SDK step.
                updateApp();
                break;
            case R.id.share_app:
                showShareWindows(view);
                break;
            case R.id.share_app_qr:
                showShareQR();
                break;
        }
    }

    /**
     * Builds a OnekeyShare request for one platform. Every caller passes true, so setSilent
     * receives false. Results come back to this activity's onComplete, onError and onCancel.
     */
    private void showShare(Context context, String platformToShare, boolean silent) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!silent);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // Weibo and SMS get a single text with the site URL appended, for example shareText + " "
        // + shareSiteUrl. Other platforms get a title, links, text, an image URL and an address
        // from string resources.
        if (platformToShare.equals(SinaWeibo.NAME)) {
            oks.setText(getContext().getString(R.string.shareText) + " " + getContext().getString(R.string.shareSiteUrl));
        } else if (platformToShare.equals(ShortMessage.NAME)) {
            oks.setText(getContext().getString(R.string.shareText) + " " + getContext().getString(R.string.shareSiteUrl));
        } else {
            oks.setTitle(getContext().getString(R.string.shareTitle));
            oks.setTitleUrl(getContext().getString(R.string.shareTitleUrl));
            oks.setText(getContext().getString(R.string.shareText));
            oks.setUrl(getContext().getString(R.string.shareUrl));
            oks.setSite(getContext().getString(R.string.shareSite));
            oks.setSiteUrl(getContext().getString(R.string.shareSiteUrl));
            oks.setImageUrl(getContext().getString(R.string.shareImageUrl));
            oks.setAddress(getContext().getString(R.string.shareAddress));
        }
        oks.setCallback(this);
        oks.show(getContext());
    }

/**
 * 利用弹窗进行分享操作
 * @param view
 */
private void showShareWindows(View view) {
    // A new popup and new listeners are built on every call.
    View inflate = View.inflate(getContext(), R.layout.dialog_share_layout, null);
    popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    TextView cannel = inflate.findViewById(R.id.pop_cannel);
    LinearLayout sina = inflate.findViewById(R.id.sina);
    LinearLayout wechat = inflate.findViewById(R.id.wechat);
    LinearLayout wechatmoments = inflate.findViewById(R.id.wechatmoments);
    LinearLayout qq = inflate.findViewById(R.id.qq);
    LinearLayout qzone = inflate.findViewById(R.id.qzone);
    LinearLayout shortmessage = inflate.findViewById(R.id.shortmessage);
    // A background drawable, here fully transparent, is set so that with focusable true the popup
    // closes on an outside touch or Back.
    ColorDrawable cd = new ColorDrawable(0);
    // 设置弹出窗体的背景
    popupWindow.setBackgroundDrawable(cd);
    popupWindow.setFocusable(true);
    // 设置弹出窗体动画效果
    popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
    // Dims the activity window to half opacity while the popup shows. Because onDismiss restores
    // alpha to 1, any way of closing the popup undoes the dimming.
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.alpha = 0.5f;
    getWindow().setAttributes(lp);
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    });
    cannel.setOnClickListener(view1 -> popupWindow.dismiss());
    sina.setOnClickListener(v -> showShare(getContext(), SinaWeibo.NAME, true));
    wechat.setOnClickListener(v -> showShare(getContext(), Wechat.NAME, true));
    wechatmoments.setOnClickListener(v -> showShare(getContext(), WechatMoments.NAME, true));
    // QQ sharing first checks that the client app is installed and otherwise only shows a toast;
    // the other buttons go straight to showShare.
    qq.setOnClickListener(v -> {
        if (ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
            showShare(getContext(), QQ.NAME, true);
        } else {
            ToastUtil.showShort(mContext, "请安装QQ客户端");
        }
    });
    qzone.setOnClickListener(v -> showShare(getContext(), QZone.NAME, true));
    shortmessage.setOnClickListener(v -> showShare(getContext(), ShortMessage.NAME, true));
    // Shown at the bottom of the window at full width, as the MATCH_PARENT width requests.
    popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
}

/**
 * 显示分享二维码
 */
private void showShareQR() {
    if (dialog != null) {
        dialog.show();
    } else {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_qr, null);
        cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setCancelable(true);
        // Back can close the dialog but an outside touch cannot; the cancel view also dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}


/**
 * Called by the share library when a share succeeds on any platform.
 */
@Override
public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
    ToastUtil.showShort(getContext(), "分享成功,积分+1");
}

/**
 * Share errors and cancellations are ignored with no user feedback.
 */
@Override
public void onError(Platform platform, int i, Throwable throwable) {

}

@Override
public void onCancel(Platform platform, int i) {

}

/**
 * Created when the activity is instantiated, so it is tied to the main thread's looper; the
 * clear-cache worker posts its UI work through it.
 */
Handler handler = new Handler();

/**
 * Clears session and persistent cookies, the whole app cache directory, and the appcache and
 * webviewCache directories.
 */
public void clearWebViewCache() {
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.removeSessionCookie();
    cookieManager.removeAllCookie();
    deleteFile(getApplicationContext().getCacheDir().getAbsoluteFile());

    //WebView 缓存文件
    File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/appcache");
    // webviewCache sits under the cache directory deleted just above, so its exists check normally
    // finds nothing; appcache lives under the files directory and is removed separately.
    File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");

    //删除webview 缓存目录
    if (webviewCacheDir.exists()) {
        deleteFile(webviewCacheDir);
    }
    //删除webview 缓存 缓存目录
    if (appCacheDir.exists()) {
        deleteFile(appCacheDir);
    }
}

/**
 * 递归删除 文件/文件夹
 *
 * @param file
 */
public void deleteFile(File file) {

    // A missing path is skipped. Directories are emptied depth-first before the final delete,
    // since File.delete removes only empty directories. Plain files reach delete twice, and the
    // second call just returns false.
    if (file.exists()) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                this.deleteFile(files[i]);
            }
        }
        file.delete();
    }
}


}
