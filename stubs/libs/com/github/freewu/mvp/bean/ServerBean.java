/* Stand-in for com.github.freewu mvp (not on Maven Central): the plain reply {status, code, message}. */
package com.github.freewu.mvp.bean;

public class ServerBean extends ServerBaseBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
