/*
 * Describes the newest app release as given by the server: version code and name, whether the
 * update is mandatory, the release notes and the download address.
 */
package com.zalmevex.app.nanyang.modules.menu.activity.bean;

/**
 * 版本更新: versionCode 最新版本号, needUpdate "Y" 为强制更新
 */
public class UpdateBean {
    /**
     * Kept as a string, so comparing it with the installed numeric version needs parsing first.
     */
    private String versionCode;
    private String versionName;
    /**
     * A flag string rather than a boolean, so it is checked by its text.
     */
    private String needUpdate;
    private String content;//更新说明
    private String url;//下载地址

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(String needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
