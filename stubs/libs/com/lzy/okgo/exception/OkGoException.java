/* Stand-in for OkGo 2.x (com.lzy.okgo), not served on Maven Central: the error for a non-2xx answer
   (its toString() is the string network/HttpUrl.HOST_DATA_EXCEPTION keeps). */
package com.lzy.okgo.exception;

public class OkGoException extends Exception {

    public OkGoException(String message) {
        super(message);
    }
}
