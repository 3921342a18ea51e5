/* Stand-in for ShareSDK (cn.sharesdk), not on Maven Central: no sharing client exists here. */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
