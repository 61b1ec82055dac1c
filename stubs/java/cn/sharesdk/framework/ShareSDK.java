/* Stand-in for the ShareSDK share SDK (not served): only the members the app calls; it shares nothing. */
package cn.sharesdk.framework;

public final class ShareSDK {
    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        // Any name gives a new generic Platform; the real SDK returns the platform registered
        // under that name.
        return new Platform();
    }
}
