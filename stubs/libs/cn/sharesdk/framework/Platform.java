/* Stand-in for ShareSDK (cn.sharesdk), not on Maven Central: no sharing client exists here. */
package cn.sharesdk.framework;

public class Platform {

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Whether the platform's client app is installed: never, here. */
    public boolean isClientValid() {
        return false;
    }
}
