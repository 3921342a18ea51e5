/*
 * Holds the one boolean result of the unified-authentication check, false until set; it is
 * Serializable, so it can travel inside an Intent or Bundle.
 */
package com.zalmevex.app.nanyang.modules.login.bean;

import java.io.Serializable;

/**
 * 统一认证校验结果：账号密码是否正确
 */
public class UserInfoBean implements Serializable {
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
