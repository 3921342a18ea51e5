/* Stand-in for ShareSDK (cn.sharesdk), not on Maven Central: no sharing client exists here. */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
