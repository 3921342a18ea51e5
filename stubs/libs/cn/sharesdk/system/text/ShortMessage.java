/* Stand-in for ShareSDK (cn.sharesdk), not on Maven Central: the platform's name only. */
package cn.sharesdk.system.text;

public class ShortMessage {

    public static final String NAME = "ShortMessage";
}
