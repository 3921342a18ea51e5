/* Stand-in for com.github.freewu mvp (not on Maven Central): the reply {status, message}. */
package com.github.freewu.mvp.bean;

import java.io.Serializable;

public class ServerBaseBean implements Serializable {

    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
