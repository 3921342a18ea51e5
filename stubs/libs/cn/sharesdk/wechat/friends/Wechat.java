/* Stand-in for ShareSDK (cn.sharesdk), not on Maven Central: the platform's name only. */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
