/* Stand-in for OkGo 2.x (com.lzy.okgo), not served on Maven Central: only the members this app calls. */
package com.lzy.okgo.request;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }
}
