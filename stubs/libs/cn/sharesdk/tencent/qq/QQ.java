/* Stand-in for ShareSDK (cn.sharesdk), not on Maven Central: the platform's name only. */
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
