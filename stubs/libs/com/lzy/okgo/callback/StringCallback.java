/* Stand-in for OkGo 2.x (com.lzy.okgo), not served on Maven Central: only the members this app calls. */
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convert(String body) {
        return body;
    }
}
